/*
 * Converts dp to pixels by multiplying by the display density, and back by dividing, rounding with
 * Math.round so that halves go up. Every public overload ends in dp2px(Context, float) or
 * px2dp(Context, float), and both read the density through metrics. The forms without a context
 * pass null and so use the system resources.
 */
package com.quarinex.component.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/px conversions by the screen density (of the given context, else of the system); results are
 * rounded to whole pixels. The pages use several names for the same conversion.
 */
public class DensityUtil {

    /**
     * A null context falls back to the system resources, whose metrics describe the default
     * display rather than the context's own configuration.
     */
    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // At density 2.75, 10dp is 27.5, which rounds to 28px.
        return Math.round(dp * metrics(context).density);
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    public static int dp(float dp) {
        return dp2px(null, dp);
    }

    public static int px2dp(Context context, float px) {
        // At density 3, 100px is 33.33, which rounds to 33dp.
        return Math.round(px / metrics(context).density);
    }

    public static int px2dp(float px) {
        return px2dp(null, px);
    }

    public static int px2dp(int px) {
        return px2dp(null, (float) px);
    }

    public static int pxToDp(float px) {
        return px2dp(null, px);
    }

    public static int pxToDp(int px) {
        return px2dp(null, (float) px);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }
}
