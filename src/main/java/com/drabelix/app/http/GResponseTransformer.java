/*
 * Lets a Retrofit response through only when its GResponse body reports success. Otherwise the
 * stream gets an error built from the HTTP status message.
 */
package com.drabelix.app.http;

import io.reactivex.Observable;

import com.drabelix.app.model.entity.base.GResponse;

/**
 * Turns a response whose GResponse body is not successful into an error.
 *
 * @param <T> subClass of GResponse
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class GResponseTransformer<T extends GResponse> implements io.reactivex.ObservableTransformer<retrofit2.Response<T>, retrofit2.Response<T>> {

    @Override
    public io.reactivex.ObservableSource<retrofit2.Response<T>> apply(Observable<retrofit2.Response<T>> upstream) {
        return upstream.flatMap(new io.reactivex.functions.Function<retrofit2.Response<T>, io.reactivex.ObservableSource<retrofit2.Response<T>>>() {
            @Override
            public io.reactivex.ObservableSource<retrofit2.Response<T>> apply(retrofit2.Response<T> response) {
                GResponse entity = response.body();
                // With no body, as on a failed HTTP status, a GResponse is built from the status
                // code and headers so isSuccess can still decide.
                if (entity == null) {
                    entity = new GResponse();
                    entity.setCode(response.code());
                    entity.setHeaders(response.headers());
                }
                if (entity.isSuccess()) {
                    return Observable.just(response);
                } else {
                    // The error carries the HTTP reason text, not any message from the body.
                    return Observable.error(new Throwable(response.message()));
                }
            }
        });
    }
}
