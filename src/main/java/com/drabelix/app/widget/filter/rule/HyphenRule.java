/*
 * Supplies a single hyphen as a fragment for the character class.
 */
package com.drabelix.app.widget.filter.rule;

public class HyphenRule implements CharRule {
    @Override
    public String getRegex(){
        return "-";
    }
}
