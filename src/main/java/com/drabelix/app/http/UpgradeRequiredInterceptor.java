/*
 * Passes each request through and, when the response status is 426, opens UpdateDialogActivity
 * from the main thread over the current activity. The response's location header is handed to the
 * update screen, and the response itself is returned unchanged.
 */
package com.drabelix.app.http;

import android.app.Activity;

import com.drabelix.app.ui.activity.UpdateDialogActivity;
import com.drabelix.app.util.ActivityTracker;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class UpgradeRequiredInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            final Response response = chain.proceed(request);
            final int code = response.code();
            if (!response.isSuccessful()) {
                // Only 426 starts the update flow. Other failures pass through untouched.
                if (code == 426) {
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            final Activity activity = ActivityTracker.getCurrentActivity();
                            // Skipping this when the update screen is already in front keeps
                            // repeated 426 responses from stacking several copies of it.
                            if (activity != null && !(activity instanceof UpdateDialogActivity)) {
                                // header returns null when the response has no location header, so
                                // the update screen must cope with a missing value.
                                activity.startActivity(UpdateDialogActivity.newIntent(activity, response.header("location")));
                            }
                        }
                    });
                }
            }
            return response;
        } catch (Exception e) {
            // The error is logged and rethrown so the request still fails for its caller.
            timber.log.Timber.tag("GG-API").d("<-- HTTP FAILED: " + e);
            throw e;
        }
    }
}
