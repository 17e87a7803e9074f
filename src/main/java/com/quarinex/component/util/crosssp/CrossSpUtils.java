package com.quarinex.component.util.crosssp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values every process of the app reads (the privacy-policy answer): a preferences file read
 * afresh on each call, so a value written by one process is seen by the others.
 */
public final class CrossSpUtils {

    static final String NAME = "cross_process_sp";

    private CrossSpUtils() {
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}
