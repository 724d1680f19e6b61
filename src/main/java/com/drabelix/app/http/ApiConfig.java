/*
 * Builds and keeps the OkHttp client and Retrofit builder that ApiServices uses, letting
 * subclasses set defaults and callers add changes on top. Each configure call reuses the stored
 * builders and creates them through the abstract customize hooks only on first use, then rebuilds
 * the client. One of the two configure methods has to run before the config is given to
 * ApiServices.setConfig, which rejects a config whose client or Retrofit builder is still null.
 */
package com.drabelix.app.http;

import okhttp3.OkHttpClient;

/**
 * Holds the http client and the Retrofit builder that {@link ApiServices} creates services with.
 */
@SuppressWarnings("WeakerAccess")
public abstract class ApiConfig {

    public ApiConfig(ApiStrategy apiStrategy) {
        strategy = apiStrategy;
    }

    public abstract OkHttpClient.Builder customizeClientBuilder(OkHttpClient.Builder clientBuilder);

    public abstract retrofit2.Retrofit.Builder customizeRetrofitBuilder(retrofit2.Retrofit.Builder retrofitBuilder);

    private OkHttpClient.Builder clientBuilder;
    private OkHttpClient client;
    private retrofit2.Retrofit.Builder retrofitBuilder;
    private ApiStrategy strategy;

    public OkHttpClient getClient() {
        return client;
    }

    public retrofit2.Retrofit.Builder getRetrofitBuilder() {
        return retrofitBuilder;
    }

    public ApiStrategy getStrategy() {
        return strategy;
    }

    public void configureClient(ClientBuilderCustomizer customizer) {
        // Customizers stack: a second call receives the builder already changed by the first, and
        // the client is rebuilt from it each time.
        clientBuilder = customizer.customize(clientBuilder != null ? clientBuilder : customizeClientBuilder(new OkHttpClient.Builder()));
        client = clientBuilder.build();
        // The Retrofit builder is created only once, with the strategy's base URL, so the strategy
        // must be non-null by now.
        retrofitBuilder = retrofitBuilder != null ? retrofitBuilder : customizeRetrofitBuilder(new retrofit2.Retrofit.Builder().baseUrl(strategy.getBaseUrl()));
    }

    public void configureRetrofit(RetrofitBuilderCustomizer customizer) {
        clientBuilder = clientBuilder != null ? clientBuilder : customizeClientBuilder(new OkHttpClient.Builder());
        client = clientBuilder.build();
        retrofitBuilder = customizer.customize(retrofitBuilder != null ? retrofitBuilder : customizeRetrofitBuilder(new retrofit2.Retrofit.Builder().baseUrl(strategy.getBaseUrl())));
    }


    public interface ClientBuilderCustomizer {

        OkHttpClient.Builder customize(OkHttpClient.Builder builder);
    }

    public interface RetrofitBuilderCustomizer {

        retrofit2.Retrofit.Builder customize(retrofit2.Retrofit.Builder builder);
    }
}
