/*
 * Static holder for the active ApiConfig and factory for Retrofit service interfaces. setConfig
 * must be called with a configured ApiConfig before anything else here, because the getters
 * dereference the stored config. createService also checks the stored strategy and its base URL
 * before building. Each createService call builds a new Retrofit instance from the given builder
 * with the given client.
 */
package com.drabelix.app.http;

import okhttp3.OkHttpClient;

@SuppressWarnings("WeakerAccess")
public final class ApiServices {


    private static ApiConfig config;
    private static ApiStrategy strategy;

    public static ApiConfig getConfig() {
        return config;
    }

    public static <S> S createService(OkHttpClient client, retrofit2.Retrofit.Builder retrofitBuilder, Class<S> clazz) {
        validateStrategy();
        retrofit2.Retrofit.Builder builder = retrofitBuilder;
        return builder.client(client).build()
                .create(clazz);
    }

    public static <S> S createServiceWithDefaults(OkHttpClient client, Class<S> clazz) {
        return createService(client, getRetrofitBuilder(), clazz);
    }

    public static <S> S createServiceFromConfig(Class<S> clazz) {
        return createService(getClient(), getRetrofitBuilder(), clazz);
    }

    public static void setConfig(ApiConfig apiConfig) {
        // Only a config on which configureClient or configureRetrofit has run has both a client
        // and a Retrofit builder, so a bare one is rejected here.
        if (apiConfig.getRetrofitBuilder() == null || apiConfig.getClient() == null || apiConfig.getStrategy() == null) {
            throw new IllegalArgumentException("ApiConfig not applied");
        }
        ApiServices.config = apiConfig;
        ApiServices.strategy = apiConfig.getStrategy();
    }

    public static retrofit2.Retrofit.Builder getRetrofitBuilder() {
        return getConfig().getRetrofitBuilder();
    }

    public static OkHttpClient getClient() {
        return getConfig().getClient();
    }

    private static void validateStrategy() {
        if (strategy == null) {
            throw new IllegalArgumentException("apiStrategy == null");
        }

        if (strategy.getBaseUrl() == null) {
            throw new IllegalArgumentException("Illegal baseURL: url == null");
        }
    }
}
