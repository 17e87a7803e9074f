/*
 * Configures a TitleBarLayout in one call: title, back-button visibility, the back tap handler and
 * an optional extra action. Every public method ends in the six-argument setupTitleBar. The
 * shorter forms pass a null back listener, and the three-argument forms also pass no action and
 * show the back button.
 */
package com.quarinex.common.utils;

import android.app.Activity;
import android.view.View;

import com.quarinex.component.view.titlebar.BaseTitleBarAction;
import com.quarinex.component.view.titlebar.TitleBarLayout;

/**
 * Sets up a page's title bar: the title, the back button (shown or not; a tap runs the given
 * listener, else the activity's back) and one optional action.
 */
public final class TitleBarUtil {

    /**
     * Static helpers only; no instances.
     */
    private TitleBarUtil() {
    }

    public static void setupTitleBar(TitleBarLayout titleBar, Activity activity, String title,
                                     View.OnClickListener backListener, BaseTitleBarAction action, boolean showNavigation) {
        // A null bar makes the call a no-op, so a page without one may still call it.
        if (titleBar == null) {
            return;
        }
        titleBar.setTitle(title);
        titleBar.setNavigationVisible(showNavigation);
        // With no listener given, a tap calls the activity's onBackPressed; with a null activity
        // as well, the tap does nothing.
        titleBar.setNavigationOnClickListener(backListener != null ? backListener : v -> {
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        // Without an action, the bar's actions are left as they are.
        if (action != null) {
            titleBar.addAction(action);
        }
    }

    /**
     * Leaves tap handling to the activity's back.
     */
    public static void setupTitleBar(TitleBarLayout titleBar, Activity activity, String title, BaseTitleBarAction action, boolean showNavigation) {
        setupTitleBar(titleBar, activity, title, null, action, showNavigation);
    }

    /**
     * The plain form: title, back button shown, default back handling, no action.
     */
    public static void setupTitleBar(TitleBarLayout titleBar, Activity activity, String title) {
        setupTitleBar(titleBar, activity, title, null, null, true);
    }

    // ---- the same, under the names other callers use

    public static void setupTitleBarWithOptions(TitleBarLayout titleBar, Activity activity, String title, BaseTitleBarAction action, boolean showNavigation) {
        // Same as the five-argument setupTitleBar; the activity's back handles taps.
        setupTitleBar(titleBar, activity, title, null, action, showNavigation);
    }

    /**
     * Same as the three-argument setupTitleBar.
     */
    public static void initTitleBar(TitleBarLayout titleBar, Activity activity, String title) {
        setupTitleBar(titleBar, activity, title);
    }

    public static void initTitleBar(TitleBarLayout titleBar, Activity activity, String title, BaseTitleBarAction action, boolean showNavigation) {
        setupTitleBar(titleBar, activity, title, null, action, showNavigation);
    }

    /**
     * Same as the six-argument setupTitleBar, including a custom back listener.
     */
    public static void initTitleBar(TitleBarLayout titleBar, Activity activity, String title,
                                    View.OnClickListener backListener, BaseTitleBarAction action, boolean showNavigation) {
        setupTitleBar(titleBar, activity, title, backListener, action, showNavigation);
    }

    public static void initTitleBarWithBackListener(TitleBarLayout titleBar, Activity activity, String title,
                                                    View.OnClickListener backListener, BaseTitleBarAction action, boolean showNavigation) {
        setupTitleBar(titleBar, activity, title, backListener, action, showNavigation);
    }

    /**
     * Same as the three-argument setupTitleBar.
     */
    public static void setTitleBar(TitleBarLayout titleBar, Activity activity, String title) {
        setupTitleBar(titleBar, activity, title);
    }

    public static void setTitleBar(TitleBarLayout titleBar, Activity activity, String title, BaseTitleBarAction action, boolean showNavigation) {
        setupTitleBar(titleBar, activity, title, null, action, showNavigation);
    }

    public static void setTitleBar(TitleBarLayout titleBar, Activity activity, String title,
                                   View.OnClickListener backListener, BaseTitleBarAction action, boolean showNavigation) {
        setupTitleBar(titleBar, activity, title, backListener, action, showNavigation);
    }

    /**
     * Sets up the whole bar as the three-argument setupTitleBar does, so the back button is made
     * visible too.
     */
    public static void setTitle(TitleBarLayout titleBar, Activity activity, String title) {
        setupTitleBar(titleBar, activity, title);
    }
}
