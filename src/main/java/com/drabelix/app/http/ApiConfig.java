package com.drabelix.app.http;

import d.y;

/**
 * Holds the http client and the Retrofit builder that {@link ApiServices} creates services with.
 */
@SuppressWarnings("WeakerAccess")
public abstract class ApiConfig {

    /**
     * ApiServices.setConfig rejects this config until configureClient or configureRetrofit has
     * built the client and the retrofit builder.
     */
    public ApiConfig(ApiStrategy apiStrategy) {
        strategy = apiStrategy;
    }

    public abstract y.a_2 customizeClientBuilder(y.a_2 clientBuilder);

    public abstract f.n.a_2 customizeRetrofitBuilder(f.n.a_2 retrofitBuilder);

    private y.a_2 clientBuilder;
    private y client;
    private f.n.a_2 retrofitBuilder;
    private ApiStrategy strategy;

    public y getClient() {
        return client;
    }

    public f.n.a_2 getRetrofitBuilder() {
        return retrofitBuilder;
    }

    public ApiStrategy getStrategy() {
        return strategy;
    }

    /**
     * Reuses an existing client builder, or builds one through customizeClientBuilder. The client
     * is rebuilt on every call, but the retrofit builder is created only if none exists yet.
     */
    public void configureClient(ClientBuilderCustomizer customizer) {
        clientBuilder = customizer.customize(clientBuilder != null ? clientBuilder : customizeClientBuilder(new y.a_2()));
        client = clientBuilder.a();
        retrofitBuilder = retrofitBuilder != null ? retrofitBuilder : customizeRetrofitBuilder(new f.n.a_2().a(strategy.getBaseUrl()));
    }

    /**
     * Applies the customizer to the retrofit builder, creating one from the strategy's base url
     * when none exists. The client is rebuilt from the current client builder.
     */
    public void configureRetrofit(RetrofitBuilderCustomizer customizer) {
        clientBuilder = clientBuilder != null ? clientBuilder : customizeClientBuilder(new y.a_2());
        client = clientBuilder.a();
        retrofitBuilder = customizer.customize(retrofitBuilder != null ? retrofitBuilder : new f.n.a_2().a(strategy.getBaseUrl()));
    }


    public interface ClientBuilderCustomizer {

        y.a_2 customize(y.a_2 builder);
    }

    public interface RetrofitBuilderCustomizer {

        f.n.a_2 customize(f.n.a_2 builder);
    }
}
