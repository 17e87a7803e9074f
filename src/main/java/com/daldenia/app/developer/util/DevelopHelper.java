package com.daldenia.app.developer.util;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

/**
 * Opens the developer options after 5 quick taps (each within 1000 ms of the previous one) on the
 * view it is bound to.
 */
public class DevelopHelper {

    static final int TAPS = 5;
    static final long GAP_MS = 1000;
    /** Opened by name: the developer module is optional in a build. */
    static final String DEVELOPER_ACTIVITY = "com.daldenia.app.developer.ui.activity.DeveloperActivity";

    private int count;
    private long lastTap;

    public void bind(final Activity activity, View view) {
        view.setOnClickListener(v -> {
            long now = SystemClock.uptimeMillis();
            count = now - lastTap <= GAP_MS ? count + 1 : 1;
            lastTap = now;
            if (count >= TAPS) {
                count = 0;
                activity.startActivity(new Intent().setClassName(activity, DEVELOPER_ACTIVITY));
            }
        });
    }
}
