package com.drabelix.app.util;

import c.a.j_2;

import com.drabelix.app.App;

public class EncryptKeyStore {

    public final static com.afollestad.a.a_2 encryptPrefs = com.afollestad.a.a_2.a(App.getContext(), "encrypt_guangqi");

    private final static String PREF_KEY = "encrypt_key";

    // Reads the stored key; if that fails, generates a new key and stores it.
    public static j_2<com.i.a.a.a_2.c_2> loadEncryptKey() {
        return encryptPrefs.c(PREF_KEY)
                .c(com.i.a.a.a_2::a)
                .d(throwable -> {
                    com.i.a.a.a_2.c_2 key = com.i.a.a.a_2.a();
                    return encryptPrefs.a(PREF_KEY, key.toString())
                            .f()
                            .c(success -> {
                                h.a.a_2.d("putString: " + success);
                                return key;
                            });
                });
    }
}
