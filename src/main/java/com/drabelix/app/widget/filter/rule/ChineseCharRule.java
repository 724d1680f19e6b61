/*
 * Supplies the CJK ideograph range U+4E00 to U+9FA5 as a class fragment.
 */
package com.drabelix.app.widget.filter.rule;

public class ChineseCharRule implements CharRule {
    @Override
    public String getRegex(){
        return "\\u4E00-\\u9FA5";
    }
}
