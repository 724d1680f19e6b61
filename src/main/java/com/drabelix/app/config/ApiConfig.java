package com.drabelix.app.config;

/**
 * Where the app reaches its server. The base URL is a setting (system property "app.base_url"),
 * so that the start command and the tests can point the app at the local stand-in server.
 */
public final class ApiConfig {

    private ApiConfig() {
    }

    /**
     * The base URL, ending in '/' as Retrofit requires; relative image paths and pages are
     * appended to it.
     */
    public static String getBaseUrl() {
        return System.getProperty("app.base_url", "http://127.0.0.1:8080/");
    }
}
