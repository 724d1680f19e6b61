/*
 * Declares one Retrofit GET to auth/login, returning only status and headers.
 */
package com.drabelix.app.api;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.Response;

public interface AuthApi {
    @GET("auth/login")
    Single<Response<Void>> login();

}
