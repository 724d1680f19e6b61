/*
 * Contract for a response that exposes its code, data, message and status.
 */
package com.drabelix.app.http;

public interface Response<T> {

    int getCode();

    T getData();

    String getMessage();

    String getStatus();

}
