package com.quarinex.monitor.util;

import android.util.Log;

import com.quarinex.monitor.KWMonitorClient;

/**
 * Monitor logging: info only when the monitor config enables logs, errors always.
 */
public class MonitorLogger {

    private static final String TAG = "KWMonitor";

    public static void printInfoLogger(String msg) {
        if (KWMonitorClient.monitorConfig != null && KWMonitorClient.monitorConfig.isEnableLog()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void printErrorLogger(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
