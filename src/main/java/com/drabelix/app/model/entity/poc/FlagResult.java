/*
 * Holds a flag string and an error message from a call, and reports success through isSuccess.
 */
package com.drabelix.app.model.entity.poc;

import android.text.TextUtils;

public class FlagResult {
    /**
     * "0" means success
     */
    public String flag;
    public String errMsg;

    /**
     * Requires an exact match on "0"; a null flag gives false.
     */
    public boolean isSuccess() {
        return TextUtils.equals("0", flag);
    }

    @Override
    public String toString() {
        return "FlagResult{" +
                "flag='" + flag + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
