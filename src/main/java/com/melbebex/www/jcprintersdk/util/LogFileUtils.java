package com.melbebex.www.jcprintersdk.util;

import android.util.Log;

/**
 * The SDK's print log (debug and warning lines).
 */
public final class LogFileUtils {
    private LogFileUtils() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
