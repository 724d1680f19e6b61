/*
 * Acts as an ApiConfig that adds a HeaderInterceptor setting User-Agent on every client it
 * customizes, while leaving the Retrofit builder as it is.
 */
package com.drabelix.app.http;

import android.os.Build;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class UserAgentInterceptor extends ApiConfig {
  /**
   * This field initializer runs after super(strategy), so getStrategy is already set. Example:
   * version 1.2 on Android 13 gives "app/1.2 (android; 13; 33)".
   */
  private String userAgent = buildUserAgent(getStrategy());

  public UserAgentInterceptor(ApiStrategy strategy) {
    super(strategy);
  }

  private String buildUserAgent(ApiStrategy strategy) {
    return "app/" + strategy.getAppVersionName()
        + " (android; " + Build.VERSION.RELEASE + "; " +  Build.VERSION.SDK_INT + ")";
  }

  @Override public OkHttpClient.Builder customizeClientBuilder(OkHttpClient.Builder builder) {
    return builder.addInterceptor(HeaderInterceptor.create().addHeader("User-Agent", userAgent));
  }

  @Override
  public Retrofit.Builder customizeRetrofitBuilder(Retrofit.Builder builder) {
    return builder;
  }
}
