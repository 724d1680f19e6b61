/*
 * Supplies the upper- and lower-case ASCII letter ranges as a class fragment.
 */
package com.drabelix.app.widget.filter.rule;

public class LetterRule implements CharRule {
    @Override
    public String getRegex(){
        return "a-zA-Z";
    }
}
