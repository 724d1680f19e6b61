/*
 * Response body parsed from status and message fields. isSuccess holds only when status is exactly
 * the string "0", so a null status or "00" fails.
 */
package com.drabelix.app.model.entity.base;

import android.text.TextUtils;

/**
 * Description: 代表使用 'status', 'message' 来解析响应数据的API响应实体
 */
public class ApiResult {

  public String status;
  public String message;

  public boolean isSuccess() {
    return TextUtils.equals("0", status);
  }

  @Override
  public String toString() {
    return "ApiResult{"
        + "status='" + status + '\''
        + ", message='" + message + '\''
        + '}';
  }
}
