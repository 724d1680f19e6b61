/*
 * Stand-in for com.yanyusong.y_divideritemdecoration.Dp2Px of the Y_DividerItemDecoration library
 * (not served by any registry here): converts density-independent pixels to whole pixels.
 */
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;

public class Dp2Px {

    private Dp2Px() {
    }

    public static int convert(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
