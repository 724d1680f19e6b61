/*
 * Passes each request on unchanged and, when the response status is 401, posts a re-login prompt
 * to the main thread over the activity that ActivityTracker reports as current. A static weak
 * reference to the shown dialog stops a second 401 from stacking another prompt while one is on
 * screen. Dismissing the dialog clears the cache and then the user on an io thread, starts the
 * login screen as a fresh task and finishes the old activity. If there is no current activity, a
 * toast is shown instead.
 */
package com.drabelix.app.http;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.App;
import com.drabelix.app.R;
import com.drabelix.app.api.PanKuCache;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.ui.activity.LoginActivity;
import com.drabelix.app.util.ActivityTracker;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class UnauthorizedInterceptor implements Interceptor {
    /**
     * Every instance and every 401 share this field, which points at the re-login dialog shown
     * last. It is weak so the dialog and its activity can still be collected, and it stays null
     * until the first 401.
     */
    private static WeakReference<MaterialDialog> dialogRef;

    @Override public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            final Response response = chain.proceed(request);
            final int code = response.code();
            if (!response.isSuccessful()) {
                // intercept runs on an OkHttp thread, so the prompt is posted to the main thread
                // and the response is returned without waiting for it.
                if (code == 401) {

                    // Show a single re-login dialog; on dismiss clear the session and open the login screen.
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            final Activity activity = ActivityTracker.getCurrentActivity();
                            final WeakReference<Activity> activityRef = new WeakReference<>(activity);
                            if (activity != null) {
                                if (dialogRef != null) {
                                    MaterialDialog dialog = dialogRef.get();
                                    // A dialog from an earlier 401 is still on screen, so parallel
                                    // failing requests stop here and the user sees a single
                                    // prompt.
                                    if (dialog != null && dialog.isShowing()) return;
                                }

                                MaterialDialog dialog = DialogUtils.showDialog(activityRef.get(), new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (activityRef.get() != null) {
                                            Intent intent = LoginActivity.createIntent(activity);
                                            // NEW_TASK with CLEAR_TASK empties the back stack, so
                                            // Back from the login screen cannot return to pages of
                                            // the ended session.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                            PanKuCache cache = App.getPanKuCache();
                                            // The cache is cleared before the user.
                                            // onErrorComplete turns a failure in either step into
                                            // completion, so the login screen still opens.
                                            cache.clearCache().andThen(cache.clearUser())
                                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                    .onErrorComplete()
                                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                    .subscribe(new io.reactivex.functions.Action() {
                                                        @Override public void run()  {
                                                            activity.startActivity(intent);
                                                            activity.finish();
                                                        }
                                                    }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());

                                            // Dropping the reference lets the next 401 build a new
                                            // dialog.
                                            if (dialogRef != null) dialogRef.clear();
                                        }
                                    }
                                });
                                dialogRef = new WeakReference<>(dialog);
                            } else {
                                ToastUtils.showToast(R.string.please_resign_in);
                            }
                        }
                    });

                }
            }
            return response;
        } catch (Exception e) {
            // Failures from the chain are logged under the GG_API tag and rethrown, so the caller
            // still receives the exception.
            timber.log.Timber.tag("GG_API").d("<-- HTTP FAILED: " + e);
            throw e;
        }
    }
}
