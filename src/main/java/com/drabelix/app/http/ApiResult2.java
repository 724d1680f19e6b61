/*
 * Reduces a Retrofit response to its status code plus either the body on success or an error text
 * otherwise.
 */
package com.drabelix.app.http;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * Result of an http request: the status code and either the body or an error message.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ApiResult2<T> {

    final String message;
    final T data;
    final int code;

    public ApiResult2(retrofit2.Response<T> response) {
        code = response.code();
        if (response.isSuccessful()) {
            data = response.body();
            message = null;
        } else {
            // Reading the error body consumes it; a read failure is logged and handled like an
            // empty body.
            ResponseBody errorBody = response.errorBody();
            String error = null;
            if (errorBody != null) {
                try {
                    error = errorBody.string();
                } catch (IOException e) {
                    timber.log.Timber.e("error while parsing response", e);
                }
            }
            // Example: a 404 with an empty error body gets the status line's reason text as its
            // message.
            if (TextUtils.isEmpty(error)) {
                error = response.message();
            }
            message = error;
            data = null;
        }
    }

    // Covers the same 200 to 299 range as Retrofit's isSuccessful, so it agrees with the branch
    // the constructor took.
    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

}
