/*
 * Debug and info output depend on the enabled flag set by init, while logAlways, error and
 * logError write whatever the flag says. Each method passes the message through String.valueOf, so
 * a null message prints as "null". All methods share the one static tag.
 */
package com.quarinex.component.util;

import android.util.Log;

/**
 * The app's log: off until init(true, ...) except errors, one tag.
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "quarinex";
    private static boolean enabled;
    private static String tag = DEFAULT_TAG;

    public static void init(boolean enable, String logTag) {
        enabled = enable;
        // A null tag restores the default instead of logging under null. init may be called again
        // to switch output on or off.
        tag = logTag == null ? DEFAULT_TAG : logTag;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void d(String message, Throwable t) {
        if (enabled) {
            Log.d(tag, String.valueOf(message), t);
        }
    }

    public static void debug(String message) {
        log(message);
    }

    public static void info(String message) {
        if (enabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    /** A message always written (file-worthy: print and pay traces). */
    public static void logAlways(String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }

    public static void logError(String message, Throwable t) {
        error(message, t);
    }
}
