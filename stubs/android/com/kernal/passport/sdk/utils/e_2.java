/*
 * Stand-in for the developer-code holder of the Kernal ID-card OCR SDK that the code names
 * com.kernal.passport.sdk.utils.e_2 (not served by any registry here; obfuscated names kept): a is
 * the developer code (licence key) the SDK is used under. There is no key here; it is empty and
 * every licence check refuses it.
 */
package com.kernal.passport.sdk.utils;

public final class e_2 {

    public static String a = "";

    private e_2() {
    }
}
