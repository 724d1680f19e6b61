package com.drabelix.app.http;

import android.text.TextUtils;

import d.y;

public class ApiClients {


    /**
     * 默认的http请求客户端
     *
     * @return http client
     */
    public static y createDefaultClient() {
        // Requires ApiServices.setConfig to have run first, since getConfig() is dereferenced.
        // SignatureInterceptor is added on top of the shared client.
        return ApiServices.getClient().y().a(new SignatureInterceptor()).a();
    }

    public static y createTokenClient(c.a.q<String> tokenSource) {
        return ApiServices.getClient().y()
                .a(HeaderInterceptor.create()
                        .addHeaderProvider(new HeaderInterceptor.HeaderProvider() {
                            @Override
                            public android.support.v4.h.j<String, String> provideHeader() {
                                return new android.support.v4.h.j<>("x-auth-token", tokenSource.c("").c());
                            }
                        })).a(new UnauthorizedInterceptor())
                .a();
    }


    public static y createSignedClient(String accessKey, String apiSecret) {
        y.a_2 builder = ApiServices.getClient().y();
        // Unless both values are non-empty, the client is built with no Authorization header.
        if (!TextUtils.isEmpty(accessKey) && !TextUtils.isEmpty(apiSecret)) {
            String signature = d.n.a(accessKey, apiSecret);
            builder.a(new AuthorizationInterceptor(signature));
        }
        return builder.a();
    }
}
