/*
 * Stand-in for com.kernal.bankcard.utils.AppManager of the Kernal bank-card OCR SDK (not served by
 * any registry here): keeps the SDK's screens that are open (addActivity) so that
 * finishAllActivity can close them all, e.g. the scan screen once the result screen shows.
 */
package com.kernal.bankcard.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppManager {

    private static AppManager instance;

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void finishAllActivity() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
