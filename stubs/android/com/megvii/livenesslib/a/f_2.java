/*
 * Stand-in for the screen helper of the Megvii liveness UI module that the code names
 * com.megvii.livenesslib.a.f_2 (not served by any registry here; obfuscated name kept): a(context)
 * records the screen's size in pixels and its density for the liveness views.
 */
package com.megvii.livenesslib.a;

import android.content.Context;
import android.util.DisplayMetrics;

public class f_2 {

    public static int width;
    public static int height;
    public static float density;

    private f_2() {
    }

    public static void a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
    }
}
