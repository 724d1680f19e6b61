/*
 * Reports whether the device has an active network that is connected, and answers false when the
 * context or the connectivity service is missing.
 */
package com.drabelix.app.diff;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class ConnectionUtils {

    private ConnectionUtils() {
    }

    /**
     * @return true when the device has a network connection that is up
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // An active network is not enough on its own: one that is still connecting also counts as
        // unavailable.
        return info != null && info.isConnected();
    }
}
