/*
 * Signs requests whose body is text. The body, the encoded URL path and a time-based value are
 * signed through SignUtils, and the result goes out as query parameters with fixed developer and
 * sign-type values. Requests with no body, or with a body judged binary, pass through unchanged.
 */
package com.drabelix.app.http;

import com.drabelix.app.diff.SignUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

public class SignatureInterceptor implements Interceptor {

    // checks the first bytes of the buffer for control characters
    static boolean isPlainText(okio.Buffer buffer) {
        try {

            okio.Buffer prefix = new okio.Buffer();
            // At most 64 bytes are copied, so large bodies are not scanned in full; an empty body
            // counts as text.
            long byteCount = buffer.size() < 64L ? buffer.size() : 64L;
            buffer.copyTo(prefix, 0L, byteCount);

            // Checks up to 16 code points of the copied prefix.
            for (int i = 0; i < 16 && !prefix.exhausted(); ++i) {
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint))
                    return false;
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        RequestBody rb = chain.request().body();

        if (rb != null) {
            okio.Buffer sink = new okio.Buffer();
            // The body is written into a separate buffer for inspection; the request that is sent
            // keeps its original body.
            rb.writeTo(sink);
            if (isPlainText(sink)) {
                long rtick = System.currentTimeMillis() + SignUtils.generateRandomCode();
                String body = sink.readString(Charset.forName("UTF-8"));
                String url = chain.request().url().encodedPath();
                // The sign value is added as already encoded, so it goes into the URL without
                // further escaping; rtick is the same value passed to SignUtils.sign.
                HttpUrl signedUrl = chain.request().url().newBuilder().addQueryParameter("developerId", "DEVELOPER_ID_PLACEHOLDER").addQueryParameter("rtick", String.valueOf(rtick)).addQueryParameter("signType", "rsa").addEncodedQueryParameter("sign", SignUtils.sign(url, body, rtick)).build();
                return chain.proceed(chain.request().newBuilder().url(signedUrl).build());
            }
        }
        return chain.proceed(chain.request());
    }
}
