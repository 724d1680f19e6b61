/*
 * Sets a fixed Authorization value, given at construction, on every request. header() replaces any
 * Authorization header the request already has instead of adding a second one.
 */
package com.drabelix.app.http;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class AuthorizationInterceptor implements Interceptor {
    private final String token;

    public AuthorizationInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Authorization", token).build());
    }
}
