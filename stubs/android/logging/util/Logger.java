/*
 * Stand-in for logging.util.Logger, the same logging helper under its second package name in the
 * code (a library not served by any registry here). Logger.d(message) hands the message on to
 * logging.core.Logger, which writes it to the Android log at debug level.
 */
package logging.util;

public final class Logger {

    private Logger() {
    }

    public static void d(String message) {
        logging.core.Logger.d(message);
    }
}
