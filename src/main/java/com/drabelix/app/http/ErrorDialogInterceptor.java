/*
 * Passes each response through unchanged. For status codes 500 to 505 it also schedules feedback
 * on the main thread: a dialog over the top activity, or a toast when no activity is tracked. A
 * static weak reference to the last dialog stops a second one from opening while one is still
 * showing, across all instances. Failures of the call are logged and rethrown.
 */
package com.drabelix.app.http;

import android.app.Activity;
import android.content.DialogInterface;

import com.drabelix.app.R;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.util.ActivityTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Shows an error dialog on server errors (5xx), or a toast when there is no activity.
 */
public class ErrorDialogInterceptor implements Interceptor {

    private boolean isServerError(int code) {
        // Other 5xx codes, such as 507, are not treated as server errors here.
        return code == 500
                || code == 501
                || code == 502
                || code == 503
                || code == 504
                || code == 505;
    }

    private static WeakReference<com.afollestad.materialdialogs.MaterialDialog> dialogRef;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            Request request = chain.request();
            Response response = chain.proceed(request);
            if (!response.isSuccessful() && isServerError(response.code())) {
                // The interceptor runs on OkHttp's thread, so the dialog work is posted to the
                // main thread and the response returns without waiting for it.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ActivityTracker.getTopActivity();
                        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
                        if (activity != null) {
                            // While the previous dialog is still showing, this error is dropped
                            // rather than stacking another dialog.
                            if (dialogRef != null) {
                                com.afollestad.materialdialogs.MaterialDialog dialog = dialogRef.get();
                                if (dialog != null && dialog.isShowing()) {
                                    return;
                                }
                            }
                            com.afollestad.materialdialogs.MaterialDialog maybeDialog = DialogUtils.createDialog(activityRef.get(), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Activity activity = activityRef.get();
                                    // Clearing the reference on dismiss lets the next server error
                                    // open a new dialog.
                                    if (activity != null && dialogRef != null) dialogRef.clear();
                                }
                            });
                            dialogRef = new WeakReference<>(maybeDialog);
                        } else {
                            ToastUtils.showToast(R.string.network_error_hint);
                        }
                    }
                });
            }
            return response;
        } catch (Exception e) {

            Timber.tag("GG_API").d("<-- HTTP FAILED: " + e);
            // Rethrowing keeps the failure visible to the caller; logging is the only extra
            // effect.
            throw e;
        }

    }
}
