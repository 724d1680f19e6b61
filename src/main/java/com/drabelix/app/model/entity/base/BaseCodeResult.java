/*
 * Response body parsed from an int code and a result string. Success means code is 0, which is
 * also the default value of an int field.
 */
package com.drabelix.app.model.entity.base;

/**
 * Description: 代表使用 'code', 'result' 来解析响应数据的API响应实体
 */
public class BaseCodeResult {

  public int code;

  public String result;

  public boolean isSuccess() {
    return 0 == code;
  }

  @Override
  public String toString() {
    return "BaseCodeResult{"
        + "code=" + code
        + ", result='" + result + '\''
        + '}';
  }
}
