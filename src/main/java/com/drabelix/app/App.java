package com.drabelix.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.drabelix.app.api.PanKuCache;
import com.drabelix.app.data.remote.LocalDataCache;
import com.drabelix.app.http.ApiServices;
import com.drabelix.app.http.ApiStrategy;
import com.drabelix.app.http.ErrorDialogInterceptor;
import com.drabelix.app.http.UserAgentInterceptor;
import com.drabelix.app.util.ActivityTracker;
import com.json.annotation.JsonFieldAdapterFactory;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import timber.log.Timber;

/**
 * The application: holds the one local cache and sets up the network before any api provider is
 * used.
 */
public class App extends Application {

    private static App instance;
    private static LocalDataCache localCache;

    public static App getInstance() {
        return instance;
    }

    /**
     * The same as getInstance(); LoanFragment calls it under this name.
     */
    public static App a() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static PanKuCache getCache() {
        return localCache;
    }

    public static LocalDataCache getLocalCache() {
        return localCache;
    }

    public static PanKuCache getPanKuCache() {
        return localCache;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActivityTracker.register(this);
        Timber.plant(new Timber.DebugTree());
        // Many subscriptions pass RxJavaPlugins.getErrorHandler() as their error consumer, which
        // must not be null.
        RxJavaPlugins.setErrorHandler(throwable -> Timber.e(throwable));

        Moshi moshi = new Moshi.Builder().add(new JsonFieldAdapterFactory()).build();
        SharedPreferences preferences = getSharedPreferences("app_cache", Context.MODE_PRIVATE);
        localCache = new LocalDataCache(Single.just(preferences), moshi);

        setupNetwork(moshi);
    }

    private void setupNetwork(final Moshi moshi) {
        String baseUrl = com.drabelix.app.config.ApiConfig.getBaseUrl();
        com.drabelix.app.http.ApiConfig config = new UserAgentInterceptor(new ApiStrategy(baseUrl));
        final HttpUrl base = HttpUrl.get(baseUrl);
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Timber.tag("OkHttp").d(message));
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        config.configureClient(builder -> builder
                .addInterceptor(placeholderHosts(base))
                .addInterceptor(new ErrorDialogInterceptor())
                .addInterceptor(logging));
        config.configureRetrofit(builder -> builder
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()));
        ApiServices.setConfig(config);
    }

    /**
     * SystemApi and PanKuApi name two placeholder hosts of their own; their requests go to the
     * host of the base URL.
     */
    private static Interceptor placeholderHosts(final HttpUrl base) {
        return chain -> {
            Request request = chain.request();
            String host = request.url().host();
            if ("api.company.example".equals(host) || "api.lender.example".equals(host)) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(base.scheme())
                        .host(base.host())
                        .port(base.port())
                        .build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        };
    }
}
