package com.drabelix.app.diff;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * 标题栏工具类：返回按钮
 */
public class ToolbarUtils {

    private ToolbarUtils() {
    }

    /**
     * Makes a click on backButton act like the Back key of the activity.
     */
    public static void setupToolbar(final Activity activity, View backButton) {
        if (activity == null || backButton == null) {
            return;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Acts like the Back key of the activity that shows view; nothing happens when the view
     * belongs to no activity.
     */
    public static void onBack(View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
                return;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
    }
}
