package com.drabelix.app.diff;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Hides the keyboard shown for the activity's window.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view, false);
    }

    /**
     * Hides the keyboard shown for the window of the fragment's activity.
     */
    public static void hideKeyboard(Fragment fragment) {
        if (fragment != null) {
            hideKeyboard(fragment.getActivity());
        }
    }

    /**
     * Hides the keyboard shown for the view's window; the view keeps its focus.
     */
    public static void hideKeyboard(View view) {
        hideKeyboard(view, false);
    }

    /**
     * Hides the keyboard shown for the view's window.
     *
     * @param clearFocus whether the view also gives up its focus
     */
    public static void hideKeyboard(View view, boolean clearFocus) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (clearFocus) {
            view.clearFocus();
        }
    }

    /**
     * Same as {@link #hideKeyboard(View, boolean)}.
     */
    public static void hideSoftInput(View view, boolean clearFocus) {
        hideKeyboard(view, clearFocus);
    }
}
