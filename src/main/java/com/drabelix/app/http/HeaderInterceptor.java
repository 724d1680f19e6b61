/*
 * Adds headers to every request: first the fixed name-value pairs set up front, then pairs that
 * providers compute at request time. It is built fluently from create(), and both collections are
 * created lazily on the first add. Headers are appended with addHeader, so an existing header of
 * the same name is kept alongside the new one.
 */
package com.drabelix.app.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.drabelix.app.util.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Http clients modify or add headers for every request
 *
 */
@SuppressWarnings("WeakerAccess")
public class HeaderInterceptor implements Interceptor {

    /**
     * Keeps insertion order, so fixed headers go out in the order given; adding the same name
     * again replaces its value here.
     */
    private LinkedHashMap<String, String> headers;
    private ArrayList<HeaderProvider> headerProviders;

    private HeaderInterceptor() {
    }

    public static HeaderInterceptor create() {
        return new HeaderInterceptor();
    }

    public HeaderInterceptor addHeaderProvider(HeaderProvider provider) {
        if (headerProviders == null) {
            headerProviders = new ArrayList<>();
        }
        headerProviders.add(provider);
        return this;
    }

    public HeaderInterceptor addHeader(String name, String value) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(name, value);
        return this;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request.Builder requestBuilder = chain.request().newBuilder();

        // Entries with a null value are skipped rather than added.
        if (headers != null && CollectionUtils.isNotEmpty(headers.keySet())) {
            for (String name : headers.keySet()) {
                if (headers.get(name) != null) {
                    requestBuilder.addHeader(name, headers.get(name));
                }
            }
        }

        if (CollectionUtils.isNotEmpty(headerProviders)) {
            for (HeaderProvider headerProvider : headerProviders) {
                if (headerProvider != null) {
                    // Providers are called on every request, in registration order, so a value
                    // such as a token is read fresh each time.
                    android.support.v4.util.Pair<String, String> header = headerProvider.provideHeader();
                    // A null pair, or a pair with a null name or value, is skipped, so a provider
                    // can leave out its header for one request.
                    if (header != null && header.first != null && header.second != null) {
                        requestBuilder.addHeader(header.first, header.second);
                    }
                }
            }
        }
        return chain.proceed(requestBuilder.build());
    }

    public interface HeaderProvider {
        android.support.v4.util.Pair<String, String> provideHeader();
    }
}
