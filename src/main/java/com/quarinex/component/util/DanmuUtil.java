package com.quarinex.component.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether the user has bullet comments (danmu) switched on; off until switched on.
 */
public final class DanmuUtil {

    public static final String KEY_DANMU_ENABLED = "key_danmu_enabled";

    private DanmuUtil() {
    }

    public static boolean isDanmuEnabled(Context context) {
        return context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_DANMU_ENABLED, false);
    }
}
