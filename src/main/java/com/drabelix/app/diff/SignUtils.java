package com.drabelix.app.diff;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA request signatures for SignatureInterceptor, made with the developer's private key, whose
 * public half the receiving service holds. The key is a setting (system property "app.sign.key",
 * the PKCS#8 key in Base64); without it signing fails.
 */
public final class SignUtils {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static PrivateKey privateKey;

    private SignUtils() {
    }

    /**
     * A random number of 0 to 9999, added to the current time to make the request tick unique.
     */
    public static long generateRandomCode() {
        return RANDOM.nextInt(10000);
    }

    /**
     * Signs "url\nbody\nrtick" with SHA256withRSA; the result is URL-safe Base64 without padding,
     * so it can stand in a query string as it is.
     */
    public static String sign(String url, String body, long rtick) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(getPrivateKey());
            String content = url + "\n" + (body == null ? "" : body) + "\n" + rtick;
            signature.update(content.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(signature.sign(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("sign failed", e);
        }
    }

    private static synchronized PrivateKey getPrivateKey() throws GeneralSecurityException {
        if (privateKey == null) {
            String key = System.getProperty("app.sign.key");
            if (key == null) {
                throw new GeneralSecurityException("no signing key (app.sign.key)");
            }
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        }
        return privateKey;
    }
}
