package com.drabelix.app.diff;

import com.drabelix.app.App;

/**
 * 像素与 dp 的换算
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * @return px converted to dp at the display's density
     */
    public static float pxToDp(float px) {
        return px / App.getContext().getResources().getDisplayMetrics().density;
    }
}
