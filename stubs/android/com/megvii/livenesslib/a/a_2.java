/*
 * Stand-in for a helper of the Megvii liveness UI module that the code names
 * com.megvii.livenesslib.a.a_2 (not served by any registry here; obfuscated name kept).
 * b(context) gives this installation's device id, made once (a random UUID) and kept in the app's
 * preferences; the licence is asked for under it. a(context) reads the face model that the SDK
 * ships as the raw resource "meglive_model"; without it the model is empty.
 */
package com.megvii.livenesslib.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class a_2 {

    private static final String PREFS = "megvii_liveness";
    private static final String KEY_UUID = "key_uuid";

    private a_2() {
    }

    public static String b(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static byte[] a(Context context) {
        int id = context.getResources().getIdentifier("meglive_model", "raw", context.getPackageName());
        if (id == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = context.getResources().openRawResource(id);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return new byte[0];
        }
        return out.toByteArray();
    }
}
