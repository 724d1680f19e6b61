package com.drabelix.app.api;

import c.a.q;

import f.m;

/**
 * Declares a single login call with no parameters.
 */
public interface AuthApi {
    @f.c.f_2(a = "auth/login")
    q<m<Void>> login();

}
