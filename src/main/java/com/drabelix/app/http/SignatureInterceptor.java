package com.drabelix.app.http;

import com.drabelix.app.diff.SignUtils;

import d.ac;
import d.ad;
import d.u;
import d.v;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

public class SignatureInterceptor implements v {

    // checks the first bytes of the buffer for control characters
    static boolean isPlainText(e.c_2 buffer) {
        try {

            e.c_2 prefix = new e.c_2();
            // Looks at no more than 64 bytes; a 10-byte body copies all 10.
            long byteCount = buffer.b() < 64L ? buffer.b() : 64L;
            buffer.a(prefix, 0L, byteCount);

            // Checks at most 16 code points. A control character other than whitespace marks the
            // body as not text.
            for (int i = 0; i < 16 && !prefix.e(); ++i) {
                int codePoint = prefix.q();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint))
                    return false;
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    @Override
    public ad a(v.a_2 chain) throws IOException {

        ac rb = chain.a().d();

        if (rb != null) {
            e.c_2 sink = new e.c_2();
            rb.a(sink);
            // Only bodies that look like text are signed. Other bodies and requests without a body
            // pass through unchanged.
            if (isPlainText(sink)) {
                long rtick = System.currentTimeMillis() + SignUtils.generateRandomCode();
                String body = sink.a(Charset.forName("UTF-8"));
                String url = chain.a().a().h();
                u signedUrl = chain.a().a().o().a("developerId", "DEVELOPER_ID_PLACEHOLDER").a("rtick", String.valueOf(rtick)).a("signType", "rsa").b("sign", SignUtils.sign(url, body, rtick)).c();
                return chain.a(chain.a().e().a(signedUrl).b());
            }
        }
        return chain.a(chain.a());
    }
}
