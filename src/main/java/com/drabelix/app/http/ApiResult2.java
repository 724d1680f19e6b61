package com.drabelix.app.http;

import android.text.TextUtils;

import d.ae;

import java.io.IOException;

/**
 * Result of an http request: the status code and either the body or an error message.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ApiResult2<T> {

    final String message;
    final T data;
    final int code;

    public ApiResult2(f.m<T> response) {
        code = response.a();
        if (response.d()) {
            data = response.e();
            message = null;
        } else {
            ae errorBody = response.f();
            String error = null;
            if (errorBody != null) {
                try {
                    error = errorBody.f();
                } catch (IOException e) {
                    h.a.a_2.d("error while parsing response", e);
                }
            }
            // Falls back to response.b() when the error body is missing, unreadable or empty.
            if (TextUtils.isEmpty(error)) {
                error = response.b();
            }
            message = error;
            data = null;
        }
    }

    public boolean isSuccess() {
        // Only 2xx codes count as success: 204 is a success, 304 is not.
        return code >= 200 && code < 300;
    }

}
