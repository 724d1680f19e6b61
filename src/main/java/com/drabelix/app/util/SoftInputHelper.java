package com.drabelix.app.util;

import android.view.View;

import com.drabelix.app.diff.KeyboardUtils;

/**
 * 软键盘辅助类，与 {@link KeyboardUtils} 同一作用
 */
public class SoftInputHelper {

    private SoftInputHelper() {
    }

    /**
     * Hides the soft keyboard shown for the view's window; the view keeps its focus.
     */
    public static void hide(View view) {
        KeyboardUtils.hideKeyboard(view, false);
    }
}
