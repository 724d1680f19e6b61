/*
 * Stand-in for logging.core.Logger, the small logging helper the code calls as Logger.d(message)
 * (a library not served by any registry here). It writes the message at debug level to the
 * Android log under the tag "Logger".
 */
package logging.core;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
