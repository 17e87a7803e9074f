/*
 * Every setup path goes through setTranslucentForImageView, which makes the window draw a
 * transparent status bar and lays the content out beneath it. setStatusBarBackground, and the
 * renamed methods that forward to it, then give the title bar a faded background, while setColor
 * paints the bar itself instead. setLightMode and setDarkMode only toggle the icon flag. Because
 * the setup methods OR their bits into the existing flags, an icon mode set earlier survives them.
 */
package com.quarinex.component.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar: see-through, drawn over by the page's title bar (its background with an alpha,
 * its top padded by the status bar's height); dark or light icons.
 */
public final class StatusBarUtil {

    /**
     * Key of the view tag that marks a view as already padded; only whether a value is present is
     * checked.
     */
    private static final int KEY_PADDED = 0x7f0f0001;

    private StatusBarUtil() {
    }

    /**
     * Lets the page draw under a see-through status bar and gives the title bar the drawable
     * (alpha 0-255). When onlyTitleBar is true the title bar also covers the status bar: its top
     * is padded by the status bar's height.
     */
    public static void setStatusBarBackground(Activity activity, View titleBar, int drawableRes, int alpha, boolean onlyTitleBar) {
        if (activity == null) {
            return;
        }
        // With onlyTitleBar false nothing is padded, so the page content starts behind the
        // transparent bar.
        setTranslucentForImageView(activity, onlyTitleBar ? titleBar : null);
        if (titleBar != null && drawableRes != 0) {
            Drawable drawable = ContextCompat.getDrawable(activity, drawableRes);
            if (drawable != null) {
                // mutate gives this drawable its own state, so the alpha does not reach other
                // drawables loaded from the same resource.
                drawable = drawable.mutate();
                // Out-of-range alpha is clamped: 300 becomes 255 and -5 becomes 0.
                drawable.setAlpha(Math.max(0, Math.min(255, alpha)));
                titleBar.setBackground(drawable);
            }
        }
    }

    public static void setStatusBarBackground(Activity activity, View titleBar, int drawableRes, boolean onlyTitleBar) {
        setStatusBarBackground(activity, titleBar, drawableRes, 255, onlyTitleBar);
    }

    public static void setStatusBar(Activity activity, View titleBar, int drawableRes, int alpha, boolean onlyTitleBar) {
        setStatusBarBackground(activity, titleBar, drawableRes, alpha, onlyTitleBar);
    }

    public static void setStatusBarForTitleBar(Activity activity, View titleBar, int drawableRes, int alpha, boolean onlyTitleBar) {
        setStatusBarBackground(activity, titleBar, drawableRes, alpha, onlyTitleBar);
    }

    public static void setTitleBarBackground(Activity activity, View titleBar, int drawableRes, int alpha, boolean onlyTitleBar) {
        setStatusBarBackground(activity, titleBar, drawableRes, alpha, onlyTitleBar);
    }

    public static void setTranslucent(Activity activity, View titleBar, int drawableRes, int alpha, boolean onlyTitleBar) {
        setStatusBarBackground(activity, titleBar, drawableRes, alpha, onlyTitleBar);
    }

    public static void applyStatusBar(Activity activity, View titleBar, int drawableRes, int alpha, boolean onlyTitleBar) {
        setStatusBarBackground(activity, titleBar, drawableRes, alpha, onlyTitleBar);
    }

    public static void setStatusBarDrawable(Activity activity, View titleBar, int drawableRes, int alpha, boolean onlyTitleBar) {
        setStatusBarBackground(activity, titleBar, drawableRes, alpha, onlyTitleBar);
    }

    public static void setupTitleBarBackground(Activity activity, View titleBar, int drawableRes, boolean onlyTitleBar) {
        setStatusBarBackground(activity, titleBar, drawableRes, 255, onlyTitleBar);
    }

    /** A see-through status bar; the view (if any) is padded by its height once. */
    public static void setTranslucentForImageView(Activity activity, View needOffsetView) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would make the system ignore the colour set below, so it is cleared
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN places the content under the status bar, and LAYOUT_STABLE keeps the
        // insets given to it unchanged while bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The tag stops a second call from adding the height again: a top padding of 8 with a 24px
        // bar becomes 32 once, not 56.
        if (needOffsetView != null && needOffsetView.getTag(KEY_PADDED) == null) {
            needOffsetView.setTag(KEY_PADDED, Boolean.TRUE);
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(),
                    needOffsetView.getPaddingTop() + getStatusBarHeight(activity),
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
        }
    }

    /** A plain status bar colour (colour resource, alpha applied when 1-254); the view, if any, is padded. */
    public static void setColor(Activity activity, int alpha, int colorRes, View titleBar) {
        if (activity == null) {
            return;
        }
        int color = colorRes == 0 ? Color.TRANSPARENT : ContextCompat.getColor(activity, colorRes);
        // Alpha 0 and 255 keep the colour's own alpha; 128 turns 0xFF3366CC into 0x803366CC.
        if (alpha > 0 && alpha < 255) {
            color = (color & 0x00FFFFFF) | (alpha << 24);
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Without a title bar the layout flags are not changed here, so the content stays below
        // the bar.
        if (titleBar != null) {
            setTranslucentForImageView(activity, titleBar);
        }
        // Set last because setTranslucentForImageView resets the bar colour to transparent.
        activity.getWindow().setStatusBarColor(color);
    }

    /** Dark status bar icons (for light backgrounds). */
    public static void setLightMode(Activity activity) {
        // The light-bar flag exists from API 23; on older versions nothing is changed.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light status bar icons (for dark backgrounds). */
    public static void setDarkMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looked up by name among the platform dimensions. A missing entry gives 0, and the
        // padding then adds nothing.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
