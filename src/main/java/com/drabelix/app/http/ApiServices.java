package com.drabelix.app.http;

import d.y;

@SuppressWarnings("WeakerAccess")
public final class ApiServices {


    private static ApiConfig config;
    private static ApiStrategy strategy;

    public static ApiConfig getConfig() {
        return config;
    }

    public static <S> S createService(y client, f.n.a_2 retrofitBuilder, Class<S> clazz) {
        // Fails fast when setConfig has not run or the strategy has no base url.
        validateStrategy();
        f.n.a_2 builder = retrofitBuilder;
        return builder.a(client).a()
                .a(clazz);
    }

    public static <S> S createServiceWithDefaults(y client, Class<S> clazz) {
        return createService(client, getRetrofitBuilder(), clazz);
    }

    public static <S> S createServiceFromConfig(Class<S> clazz) {
        return createService(getClient(), getRetrofitBuilder(), clazz);
    }

    public static void setConfig(ApiConfig apiConfig) {
        // A config is accepted only after one of its configure methods has filled in the client
        // and the retrofit builder.
        if (apiConfig.getRetrofitBuilder() == null || apiConfig.getClient() == null || apiConfig.getStrategy() == null) {
            throw new IllegalArgumentException("ApiConfig not applied");
        }
        ApiServices.config = apiConfig;
        ApiServices.strategy = apiConfig.getStrategy();
    }

    /**
     * Both getters throw NullPointerException if setConfig has not been called.
     */
    public static f.n.a_2 getRetrofitBuilder() {
        return getConfig().getRetrofitBuilder();
    }

    public static y getClient() {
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
