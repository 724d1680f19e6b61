package com.drabelix.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.drabelix.app.api.PanKuCache;
import com.drabelix.app.data.remote.LocalDataCache;
import com.drabelix.app.http.ApiServices;
import com.drabelix.app.http.ApiStrategy;
import com.drabelix.app.http.ErrorDialogInterceptor;
import com.drabelix.app.http.UpgradeRequiredInterceptor;
import com.drabelix.app.http.UserAgentInterceptor;
import com.drabelix.app.util.ActivityTracker;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.json.annotation.JsonFieldAdapterFactory;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;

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
        // SimpleDraweeView needs Fresco; its pipeline keeps images in Java memory and decodes them
        // with the platform decoder, so that it needs none of Fresco's native libraries; SoLoader
        // then gets its source that loads none instead of looking for the app's library folder.
        SoLoader.setInTestMode();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());

        // The server writes Date fields as ISO 8601 with an offset (2017-06-02T20:05:32+08:00).
        Moshi moshi = new Moshi.Builder().add(new JsonFieldAdapterFactory())
                .add(java.util.Date.class, new Rfc3339DateJsonAdapter().nullSafe()).build();
        SharedPreferences preferences = getSharedPreferences("app_cache", Context.MODE_PRIVATE);
        localCache = new LocalDataCache(Single.just(preferences), moshi);

        setupNetwork(moshi);
    }

    private void setupNetwork(final Moshi moshi) {
        String baseUrl = com.drabelix.app.config.ApiConfig.getBaseUrl();
        ApiStrategy strategy = new ApiStrategy(baseUrl);
        strategy.setAppVersionName(versionName());
        com.drabelix.app.http.ApiConfig config = new UserAgentInterceptor(strategy);
        final HttpUrl base = HttpUrl.get(baseUrl);
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Timber.tag("OkHttp").d(message));
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        config.configureClient(builder -> builder
                .addInterceptor(placeholderHosts(base))
                .addInterceptor(new ErrorDialogInterceptor())
                .addInterceptor(new UpgradeRequiredInterceptor())
                .addInterceptor(logging));
        config.configureRetrofit(builder -> builder
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()));
        ApiServices.setConfig(config);
    }

    /** The versionName of the manifest, which the User-Agent names. */
    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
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
