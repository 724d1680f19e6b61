/*
 * Stand-in for the screen helper of the Megvii liveness UI module that the code names
 * com.megvii.livenesslib.a.f_2 (not served by any registry here; obfuscated name kept): a(context)
 * would record the screen's size and density for the SDK's own views; the stand-in views size
 * themselves, so nothing is recorded.
 */
package com.megvii.livenesslib.a;

import android.content.Context;

public class f_2 {

    private f_2() {
    }

    public static void a(Context context) {
    }
}
