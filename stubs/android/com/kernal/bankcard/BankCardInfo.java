/*
 * Stand-in for com.kernal.bankcard.BankCardInfo of the Kernal bank-card OCR SDK (not served by any
 * registry here). getBankInfo(devcode, number) looks a card number up in the SDK's bank table,
 * which it opens only under a valid developer code; none is valid here, so it answers {"-1",
 * message}, the failed lookup.
 */
package com.kernal.bankcard;

import android.content.Context;

public class BankCardInfo {

    public BankCardInfo(Context context) {
    }

    public String[] getBankInfo(String devcode, String cardNumber) {
        return new String[]{"-1", "银行卡识别未授权", "", ""};
    }
}
