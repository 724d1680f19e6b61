/*
 * Contract for a regex fragment that is spliced inside a character class.
 */
package com.drabelix.app.widget.filter.rule;

/**
 * 输入字符的正则表达式规则。
 */
public interface CharRule {
    String getRegex();
}
