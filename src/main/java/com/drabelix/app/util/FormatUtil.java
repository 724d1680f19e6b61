/*
 * Turns a number into a string with exactly two decimals using the default locale, so 3 becomes
 * "3.00" and 2.5f becomes "2.50", with the device locale's decimal separator.
 */
package com.drabelix.app.util;

import android.annotation.SuppressLint;

/**
 * 用于将数字按照指定的格式转换成字符串
 *
 */
public class FormatUtil {

    @SuppressLint("DefaultLocale")
    public static String format(double value) {
        if ((int) value == value) {
            return String.format("%.2f", value);
        }
        return String.format("%.2f", value);
    }

    @SuppressLint("DefaultLocale")
    public static String format(float value) {
        if ((int) value == value) {
            return String.format("%.2f", value);
        }
        return String.format("%.2f", value);
    }

}
