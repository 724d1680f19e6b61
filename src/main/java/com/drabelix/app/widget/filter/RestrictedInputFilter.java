/*
 * Builds Android input filters that delete every character outside an allowed set made from
 * CharRule fragments, with an optional length cap. The Builder collects the rules and the cap, the
 * private constructor compiles them into one negated character class, and getFilters wraps that
 * pattern in a filter that strips the input and keeps its spans when nothing was removed.
 */
package com.drabelix.app.widget.filter;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.drabelix.app.widget.filter.rule.CharRule;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 限制EditText输入的InputFilter。
 * 根据规则支持英文、中文、数字、标点等输入，其余的都会被过滤掉。
 * 同时还支持选择性支持复制时样式。
 */
public class RestrictedInputFilter {

    /**
     * 静态工厂
     */
    public static RestrictedInputFilter create(Builder builder){
        return new RestrictedInputFilter(builder);
    }

    /**
     * 限制长度的规则
     */
    private InputFilter.LengthFilter lengthFilter = null;
    private Pattern pattern = null;

    private RestrictedInputFilter(Builder builder){
        List<CharRule> rules = new ArrayList<>();
        // The length cap is copied only when at least one rule was added, so a builder that only
        // called setMaxLength yields no length filter.
        if(builder != null && builder.rules.size()>0){
            rules.addAll(builder.rules);
            lengthFilter = builder.lengthFilter;
        }
        pattern = compilePattern(rules);
    }

    private String clean(String source){
        Matcher m = pattern.matcher(source);
        // Deletes every disallowed character and then trims leading and trailing whitespace; with
        // only LetterRule, "a1-b" becomes "ab".
        return m.replaceAll("").trim();
    }

    /**
     * 将传入的规则，编译为Java正则表达式。
     */
    private Pattern compilePattern(List<CharRule> rules){
        // Fragments are concatenated inside "[^...]", so the pattern matches any character that no
        // rule allows; LetterRule plus DigitRule gives "[^a-zA-Z0-9]".
        StringBuilder sb = new StringBuilder("[^");
        for(CharRule rule : rules)
            sb.append(rule.getRegex());
        sb.append("]");
        return Pattern.compile(sb.toString());
    }

    public InputFilter[] getFilters(){
        List<InputFilter> filters = new ArrayList<>();
        // The length filter comes first in the array and runs on the raw input before cleaning;
        // with a cap of 3 on an empty field, pasting "a!!b" is cut to "a!!" and then cleaned to
        // "a".
        if(lengthFilter != null)
            filters.add(lengthFilter);
        filters.add(new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend){
                String result = clean(source.toString());
                // When the changed range is the whole source, this length test passes only if
                // nothing was removed, so the copied span offsets still line up; otherwise a plain
                // String is returned and styling is dropped.
                if(source instanceof Spanned && (end <= source.length()) && result.length() >= end - start){
                    SpannableString sp;
                    sp = new SpannableString(result);
                    TextUtils.copySpansFrom((Spanned)source, start, end, null, sp, 0);
                    return sp;
                }
                return result;
            }
        });
        InputFilter[] arrFilters = new InputFilter[filters.size()];
        return filters.toArray(arrFilters);
    }

    public static class Builder{
        private InputFilter.LengthFilter lengthFilter;
        List<CharRule> rules = new ArrayList<>();

        /**
         * Values of zero or less are ignored, and a later call replaces an earlier cap.
         */
        public Builder setMaxLength(int maxlength){
            if(maxlength > 0)
                lengthFilter = new InputFilter.LengthFilter(maxlength);
            return this;
        }

        public Builder addRule(CharRule rule){
            // Null rules and rules with an empty fragment are skipped, while duplicates are kept
            // in insertion order.
            if(rule != null && !TextUtils.isEmpty(rule.getRegex()))
                rules.add(rule);
            return this;
        }
    }


}
