/*
 * Stand-in for the preferences helper of the Kernal ID-card OCR SDK that the code names
 * com.kernal.passport.sdk.utils.i (not served by any registry here; obfuscated names kept):
 * b(context, key, default) reads an int setting (e.g. "nMainId", the kind of document to scan)
 * from the app's default preferences.
 */
package com.kernal.passport.sdk.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public final class i {

    private i() {
    }

    public static int b(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }
}
