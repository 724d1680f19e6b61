/*
 * Response body parsed from a status field alone. isSuccess holds only when status equals "0", so
 * a null status fails.
 */
package com.drabelix.app.model.entity.base;

import android.text.TextUtils;

/**
 * Description: 代表使用 'status' 来解析响应数据的API响应实体
 */
public class StatusResult {

  public String status;

  public boolean isSuccess() {
    return TextUtils.equals("0", status);
  }

  @Override
  public String toString() {
    return "StatusResult{"
        + "status='" + status + '\''
        + '}';
  }
}
