package com.drabelix.app.diff;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;

/**
 * 加载中对话框：同一时间只显示一个，不能被用户取消，由 dismissLoading 关闭
 */
public class LoadingDialogUtils {

    private static WeakReference<MaterialDialog> dialogRef;

    private LoadingDialogUtils() {
    }

    /**
     * Shows a spinner with the message, replacing the loading dialog already showing. Nothing is
     * shown for a finishing activity.
     */
    public static void showLoading(Context context, String message) {
        dismissLoading();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(message == null ? "" : message)
                .progress(true, 0)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
        dialogRef = new WeakReference<>(dialog);
    }

    /**
     * Closes the loading dialog if one is showing.
     */
    public static void dismissLoading() {
        MaterialDialog dialog = dialogRef != null ? dialogRef.get() : null;
        dialogRef = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window it was shown in is already gone
            }
        }
    }
}
