/*
 * Holds a response's status string, message and one EpbocEntity. isSuccess() is true only for the
 * exact status "0"; a null status gives false.
 */
package com.drabelix.app.model.entity.epboc;

import android.text.TextUtils;

public class EpbocDetailResult {

    public String status;

    public String message;

    public EpbocEntity epboc;

    public boolean isSuccess() {
        return TextUtils.equals("0", status);
    }

    @Override
    public String toString() {
        return "EpbocDetailResult{"
            + "status='" + status + '\''
            + ", message='" + message + '\''
            + ", epboc=" + epboc
            + '}';
    }

}
