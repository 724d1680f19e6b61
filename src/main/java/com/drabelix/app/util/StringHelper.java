/*
 * Null-tolerant string checks: null becomes the empty string, and null never counts as equal to
 * anything or as non-empty.
 */
package com.drabelix.app.util;

public class StringHelper {

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    public static boolean equalsNonNull(String value1, String value2) {
        return value1 != null && value2 != null && value1.equals(value2);
    }

    public static boolean isNotEmpty(String string) {
        return string != null && !string.equals("");
    }
}
