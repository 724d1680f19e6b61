/*
 * Supplies the app's AesCbcWithIntegrity key as an Observable built from the string stored under
 * one preference key. When that path errors, it generates, stores and emits a fresh key instead.
 */
package com.drabelix.app.util;

import io.reactivex.Observable;

import com.drabelix.app.App;

public class EncryptKeyStore {

    public final static com.afollestad.a.a_2 encryptPrefs = com.afollestad.a.a_2.a(App.getContext(), "encrypt_guangqi");

    private final static String PREF_KEY = "encrypt_key";

    // Reads the stored key; if that fails, generates a new key and stores it.
    public static Observable<com.tozny.crypto.android.AesCbcWithIntegrity.SecretKeys> loadEncryptKey() {
        return encryptPrefs.c(PREF_KEY)
                .map(com.tozny.crypto.android.AesCbcWithIntegrity::keys)
                .onErrorResumeNext(throwable -> {
                    com.tozny.crypto.android.AesCbcWithIntegrity.SecretKeys key = com.tozny.crypto.android.AesCbcWithIntegrity.generateKey();
                    return encryptPrefs.a(PREF_KEY, key.toString())
                            .toObservable()
                            .map(success -> {
                                timber.log.Timber.e("putString: " + success);
                                // The generated key is emitted whatever success holds; that value
                                // is only logged.
                                return key;
                            });
                });
    }
}
