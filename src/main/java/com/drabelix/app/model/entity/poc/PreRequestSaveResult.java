/*
 * Holds the outcome of saving a pre-request: a status code, a message and the returned request id.
 */
package com.drabelix.app.model.entity.poc;

import android.text.TextUtils;

public class PreRequestSaveResult {
    /**
     * 这条记录的执行状态码，"0"表示成功
     */
    public String status;

    /**
     * 返回信息
     */
    public String message;

    /**
     * 返回信息带出的预约订单号
     */
    public Long reqId;

    public boolean isSuccess() {
        // Success only when status is exactly the string 0; a null status gives false.
        return TextUtils.equals("0", status);
    }

    @Override
    public String toString() {
        return "PreRequestSaveResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", reqId=" + reqId +
                '}';
    }
}
