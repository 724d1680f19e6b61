/*
 * Generic response wrapper that pairs a payload of type T with a status, a message, a numeric code
 * and OkHttp headers. Only code, data and headers have setters; status and message are exposed
 * read-only.
 */
package com.drabelix.app.model.entity.base;

import com.drabelix.app.util.StringHelper;

import okhttp3.Headers;

/**
 * Description: 通用API Response Entity
 */
public class GResponse<T> {

  private String status;
  private String message;
  private T data;

  /** 响应码 */
  private int code;

  /** header 参数 */
  private Headers headers;

  public int getCode() {
    return code;
  }

  public T getData() {
    return data;
  }

  public Headers getHeaders() {
    return headers;
  }

  public String getMessage() {
    return message;
  }

  public String getStatus() {
    return status;
  }

  /**
   * Decided by status alone, through StringHelper.equalsNonNull against "success"; code and data
   * are not consulted.
   */
  public boolean isSuccess() {
    return StringHelper.equalsNonNull(status, "success");
  }

  public void setCode(final int code) {
    this.code = code;
  }

  public void setData(final T data) {
    this.data = data;
  }

  public void setHeaders(final Headers headers) {
    this.headers = headers;
  }

  @Override
  public String toString() {
    return "GResponse{"
        + "code=" + code
        + ", status='" + status + '\''
        + ", message='" + message + '\''
        + ", data=" + data
        + '}';
  }
}
