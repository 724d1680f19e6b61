package com.drabelix.app.http;

import d.ad;
import d.v;

import java.io.IOException;

/**
 * Adds the given value as the Authorization header on every request.
 */
public class AuthorizationInterceptor implements v {
    private final String token;

    public AuthorizationInterceptor(String token) {
        this.token = token;
    }

    @Override
    public ad a(v.a_2 chain) throws IOException {
        return chain.a(chain.a().e().a("Authorization", token).b());
    }
}
