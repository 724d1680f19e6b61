package com.drabelix.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that put themselves here (BaseUserActivity pushes in onCreate and removes in
 * onDestroy), oldest first.
 */
public class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized void push(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * @return the activity pushed last that is still here, or null
     */
    public static synchronized Activity getTop() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every activity here of exactly the given class and takes it off the stack.
     */
    public static void finishActivity(Class<? extends Activity> activityClass) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (ActivityStack.class) {
            for (Activity activity : activities) {
                if (activity.getClass() == activityClass) {
                    toFinish.add(activity);
                }
            }
            activities.removeAll(toFinish);
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
