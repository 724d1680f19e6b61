/*
 * Shows toasts from any thread by moving the work onto the main thread. A single shared Toast
 * reference is replaced on each show and cleared on cancel, and every access to it runs on the
 * main thread.
 */
package com.drabelix.app.diff;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.drabelix.app.App;

/**
 * Toast 工具类：同一时间只显示一个 Toast，新的替换旧的。可在任意线程调用。
 */
public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The toast last shown, or null after a cancel; it is only read and written inside runnables
     * run on the main thread.
     */
    private static Toast toast;

    private ToastUtils() {
    }

    /**
     * Shows a short toast; an empty text shows nothing.
     */
    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        show(App.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * Same as {@link #showToast(String)}.
     */
    public static void showToastText(String text) {
        showToast(text);
    }

    /**
     * Hides the toast that is showing, if any.
     */
    public static void cancelToast() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        });
    }

    private static void show(final String text, final int duration) {
        // This check runs on the calling thread, so an empty or null text posts nothing to the
        // main thread.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    // Cancelling the previous toast first lets the new text show at once instead
                    // of waiting behind the old one.
                    toast.cancel();
                }
                toast = Toast.makeText(App.getContext(), text, duration);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, before the call returns; from other threads it
        // is posted and runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
