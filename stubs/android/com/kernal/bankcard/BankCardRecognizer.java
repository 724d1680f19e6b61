/*
 * Stand-in for com.kernal.bankcard.BankCardRecognizer of the Kernal bank-card OCR SDK (not served
 * by any registry here). prepareDevcode(devcode) checks the developer code and gives the options
 * for recognize; no developer code is valid here, so recognize reads nothing from any frame: it
 * marks no card edge as found (suggestion stays 0) and answers {code, card number, error, expiry}
 * = {"-10601", "", "", ""}, the licence error with no card number.
 */
package com.kernal.bankcard;

import android.content.Context;

public class BankCardRecognizer {

    /** recognize's code for a refused developer code. */
    public static final int LICENCE_REFUSED = -10601;

    public BankCardRecognizer(Context context) {
    }

    /** The recognition options for this developer code; empty: the code is refused. */
    public String prepareDevcode(String devcode) {
        return "";
    }

    public String[] recognize(byte[] frame, int width, int height, int[] suggestion, int[] side,
            int[] num, String options) {
        return new String[]{String.valueOf(LICENCE_REFUSED), "", "", ""};
    }
}
