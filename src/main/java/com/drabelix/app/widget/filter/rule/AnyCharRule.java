/*
 * Supplies ".", which inside the filter's character class matches only a literal period.
 */
package com.drabelix.app.widget.filter.rule;

public class AnyCharRule implements CharRule {
    @Override
    public String getRegex(){
        return ".";
    }
}
