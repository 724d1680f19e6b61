/*
 * Stand-in for the Rx SharedPreferences wrapper that the code names com.afollestad.a.a_2 (an
 * unidentified library, not served by any registry here). It keeps string values in the
 * SharedPreferences file named at creation: a(Context, name) opens the store, c(key) emits the
 * stored string (or "" when the key is absent), a(key, value) writes it and emits whether the
 * write reached storage.
 */
package com.afollestad.a;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

public class a_2 {

    private final SharedPreferences preferences;

    private a_2(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Opens the preferences file {@code name} of the context's application. */
    public static a_2 a(Context context, String name) {
        return new a_2(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /** The string stored under {@code key}, "" when there is none; read on subscription. */
    public Observable<String> c(final String key) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return preferences.getString(key, "");
            }
        });
    }

    /** Stores {@code value} under {@code key}; emits the result of the commit. */
    public Single<Boolean> a(final String key, final String value) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preferences.edit().putString(key, value).commit();
            }
        });
    }
}
