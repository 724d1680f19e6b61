/*
 * Builds OkHttp clients from the client held by ApiServices, and each one adds its own request
 * interceptors: body signing, a per-request token header, or basic credentials. ApiServices must
 * be configured first, since every builder starts from its client.
 */
package com.drabelix.app.http;

import android.text.TextUtils;

import okhttp3.OkHttpClient;

public class ApiClients {


    /**
     * 默认的http请求客户端
     *
     * @return http client
     */
    public static OkHttpClient createDefaultClient() {
        return ApiServices.getClient().newBuilder().addInterceptor(new SignatureInterceptor()).build();
    }

    public static OkHttpClient createTokenClient(io.reactivex.Single<String> tokenSource) {
        return ApiServices.getClient().newBuilder()
                .addInterceptor(HeaderInterceptor.create()
                        .addHeaderProvider(new HeaderInterceptor.HeaderProvider() {
                            @Override
                            public android.support.v4.util.Pair<String, String> provideHeader() {
                                // Runs once per request and blocks that request's thread until the
                                // token arrives. A failing token source gives an empty value,
                                // which is non-null and so is still sent as the header.
                                return new android.support.v4.util.Pair<>("x-auth-token", tokenSource.onErrorReturnItem("").blockingGet());
                            }
                        })).addInterceptor(new UnauthorizedInterceptor())
                .build();
    }


    public static OkHttpClient createSignedClient(String accessKey, String apiSecret) {
        OkHttpClient.Builder builder = ApiServices.getClient().newBuilder();
        // With either credential empty, no Authorization header is added and the client behaves
        // like the base one.
        if (!TextUtils.isEmpty(accessKey) && !TextUtils.isEmpty(apiSecret)) {
            String signature = okhttp3.Credentials.basic(accessKey, apiSecret);
            builder.addInterceptor(new AuthorizationInterceptor(signature));
        }
        return builder.build();
    }
}
