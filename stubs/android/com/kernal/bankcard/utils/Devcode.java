/*
 * Stand-in for com.kernal.bankcard.utils.Devcode of the Kernal bank-card OCR SDK (not served by
 * any registry here): the developer code (licence key) the SDK is used under. There is no key
 * here; the code is empty and every licence check refuses it.
 */
package com.kernal.bankcard.utils;

public final class Devcode {

    public static String devCode = "";

    private Devcode() {
    }
}
