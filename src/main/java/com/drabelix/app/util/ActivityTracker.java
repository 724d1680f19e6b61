package com.drabelix.app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows every activity of the app through the application's lifecycle callbacks, also the ones
 * that do not extend BaseUserActivity. App calls register once in onCreate.
 */
public class ActivityTracker {

    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    private static WeakReference<Activity> resumed;

    private ActivityTracker() {
    }

    public static synchronized void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (ActivityTracker.class) {
                    activities.add(new WeakReference<>(activity));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (ActivityTracker.class) {
                    resumed = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ActivityTracker.class) {
                    for (int i = activities.size() - 1; i >= 0; i--) {
                        Activity tracked = activities.get(i).get();
                        if (tracked == null || tracked == activity) {
                            activities.remove(i);
                        }
                    }
                    if (resumed != null && resumed.get() == activity) {
                        resumed = null;
                    }
                }
            }
        });
    }

    /**
     * The activity resumed last, while it is alive and not finishing; otherwise the top one.
     */
    public static synchronized Activity getCurrentActivity() {
        Activity activity = resumed != null ? resumed.get() : null;
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return getTopActivity();
    }

    /**
     * The activity created last that is still alive and not finishing, or null.
     */
    public static synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
