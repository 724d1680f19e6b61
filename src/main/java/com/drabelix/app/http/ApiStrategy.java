/*
 * Holds the base URL that ApiConfig and ApiServices build on, plus the app version name, channel
 * and debug flag that toString reports.
 */
package com.drabelix.app.http;

/**
 * Api strategies: which RESTful api with which channel, version name etc.
 */
public final class ApiStrategy {

    private String baseUrl;
    private String appVersionName;
    private String appChannel;
    /**
     * No method here assigns it, so isDebug returns true.
     */
    private boolean isDebug = true;

    /**
     * The base URL may be null here; ApiServices rejects such a strategy when a service is
     * created.
     */
    public ApiStrategy(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public boolean isDebug() {
        return isDebug;
    }

    @Override
    public String toString() {
        return "ApiStrategy{" +
                "AppChannel='" + appChannel + '\'' +
                ", AppVersionName='" + appVersionName + '\'' +
                ", isDebug=" + isDebug +
                ", baseUrl='" + baseUrl + '\'' +
                '}';
    }
}
