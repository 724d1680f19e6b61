package com.drabelix.app.diff;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.drabelix.app.App;

/**
 * 资源读取工具类：用应用的 Context 读取字符串、颜色、图片和尺寸
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * The string resource, formatted with args when there are any.
     */
    public static String getString(int resId, Object... args) {
        if (args == null || args.length == 0) {
            return App.getContext().getString(resId);
        }
        return App.getContext().getString(resId, args);
    }

    /**
     * Same as {@link #getString(int, Object...)}.
     */
    public static String getString2(int resId, Object... args) {
        return getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(App.getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(App.getContext(), resId);
    }

    public static int getDimensionPixelOffset(int resId) {
        return App.getContext().getResources().getDimensionPixelOffset(resId);
    }

    /**
     * Same as {@link #getDimensionPixelOffset(int)}.
     */
    public static int getDimensionPixelOffset2(int resId) {
        return getDimensionPixelOffset(resId);
    }

    /**
     * The dimension in pixels, unrounded.
     */
    public static float getDimension2(int resId) {
        return App.getContext().getResources().getDimension(resId);
    }

    /**
     * Width of the display in pixels.
     */
    public static int getScreenWidth() {
        return App.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
