/*
 * Supplies the ASCII digit range 0 to 9 as a class fragment.
 */
package com.drabelix.app.widget.filter.rule;

public class DigitRule implements CharRule {
    @Override
    public String getRegex(){
        return "0-9";
    }
}
