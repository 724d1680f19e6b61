/*
 * Supplies the Unicode punctuation category \p{P} as a class fragment.
 */
package com.drabelix.app.widget.filter.rule;

public class PunctuationRule implements CharRule {
    @Override
    public String getRegex(){
        return "\\p{P}";
    }
}
