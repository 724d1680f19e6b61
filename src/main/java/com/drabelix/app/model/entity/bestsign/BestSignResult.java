package com.drabelix.app.model.entity.bestsign;

import com.g.a.f_2;

/**
 * Description: BestSign 请求结果
 */
public abstract class BestSignResult<T> {

  /** 错误码 */
  @f_2(a = "errno")
  public int errNo;

  /** 花费的时间 */
  public int cost;

  /** 数据 */
  public T data;

  /** 错误信息 */
  @f_2(a = "errmsg")
  public String errMsg;

  /**
   * T is left to each subclass. errNo stays 0 when it is never assigned.
   */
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
