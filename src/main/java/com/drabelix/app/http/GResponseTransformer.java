package com.drabelix.app.http;

import c.a.j_2;

import com.drabelix.app.model.entity.base.GResponse;

/**
 * Turns a response whose GResponse body is not successful into an error.
 *
 * @param <T> subClass of GResponse
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class GResponseTransformer<T extends GResponse> implements c.a.n<f.m<T>, f.m<T>> {

    @Override
    public c.a.m<f.m<T>> a(j_2<f.m<T>> upstream) {
        return upstream.a(new c.a.e.g_2<f.m<T>, c.a.m<f.m<T>>>() {
            @Override
            public c.a.m<f.m<T>> apply(f.m<T> response) {
                GResponse entity = response.e();
                // A response without a parsed body is judged by its http code and headers instead.
                if (entity == null) {
                    entity = new GResponse();
                    entity.setCode(response.a());
                    entity.setHeaders(response.c());
                }
                if (entity.isSuccess()) {
                    return j_2.b(response);
                } else {
                    // The error carries the response.b() text, not the body's own message.
                    return j_2.b(new Throwable(response.b()));
                }
            }
        });
    }
}
