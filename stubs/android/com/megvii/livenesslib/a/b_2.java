/*
 * Stand-in for a helper of the Megvii liveness UI module that the code names
 * com.megvii.livenesslib.a.b_2 (not served by any registry here; obfuscated name kept).
 * a(message) shows the message in a dialog whose button closes the screen (used when the camera
 * or the detector cannot start); a() closes the dialog when the screen goes away.
 */
package com.megvii.livenesslib.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class b_2 {

    private final Activity activity;
    private AlertDialog dialog;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    public void a(String message) {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(message)
                .setCancelable(false)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.finish();
                    }
                })
                .create();
        dialog.show();
    }

    public void a() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
