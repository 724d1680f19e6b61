/*
 * Abstract base for BestSign replies, carrying an error number, a cost, a payload of type T and an
 * error message. Moshi maps errNo and errMsg from the JSON keys errno and errmsg.
 */
package com.drabelix.app.model.entity.bestsign;

import com.squareup.moshi.Json;

/**
 * Description: BestSign 请求结果
 */
public abstract class BestSignResult<T> {

  /** 错误码 */
  @Json(name = "errno")
  public int errNo;

  /** 花费的时间 */
  public int cost;

  /** 数据 */
  public T data;

  /** 错误信息 */
  @Json(name = "errmsg")
  public String errMsg;

  @Override
  public String toString() {
    return "BestSignResult{"
        + "errNo=" + errNo
        + ", cost=" + cost
        + ", data=" + data
        + ", errMsg='" + errMsg + '\''
        + '}';
  }
}
