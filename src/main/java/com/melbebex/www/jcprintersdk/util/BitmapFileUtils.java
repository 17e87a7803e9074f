package com.melbebex.www.jcprintersdk.util;

import android.graphics.Bitmap;

/**
 * Where a label is trimmed when it is wider than the print head.
 */
public final class BitmapFileUtils {
    public static final int CUTTING_POSITION_RIGHT = 1;
    public static final int CUTTING_POSITION_BOTH_SIDES = 2;
    public static final int MAX_LABEL_WIDTH_B11_B50 = 384;
    public static final int MAX_LABEL_WIDTH_T2S = 384;

    private BitmapFileUtils() {
    }

    /**
     * Dots to cut off (on the right, or in total for both sides) so the printed width fits
     * maxWidth; rotate 90/270 prints the height across the head.
     */
    public static int getTrimming(int rotate, int width, int height, int position, int maxWidth) {
        int across = (rotate == 90 || rotate == 270) ? height : width;
        return Math.max(0, across - maxWidth);
    }

    /** {top, bottom, left, right} trimming. */
    public static int[] getTrimmingData(int rotate, int width, int height, int position, int maxWidth) {
        int cut = getTrimming(rotate, width, height, position, maxWidth);
        if (position == CUTTING_POSITION_BOTH_SIDES) {
            return new int[]{0, 0, cut / 2, cut - cut / 2};
        }
        return new int[]{0, 0, 0, cut};
    }

    /**
     * The page bitmap cut to what the head prints: at most maxLabelWidth dots across (the right
     * side cut off, or both sides for CUTTING_POSITION_BOTH_SIDES), the page size w x h kept as
     * the limit. The margins are what the caller passed in dots (their order is the caller's).
     */
    public static Bitmap getTrimmingData(int rotate, int width, int height, Bitmap page, int margin1, int margin2,
                                         int margin3, int margin4, int maxLabelWidth, int dots, int position) {
        if (page == null) {
            return null;
        }
        int w = Math.min(page.getWidth(), maxLabelWidth);
        int h = page.getHeight();
        int left = position == CUTTING_POSITION_BOTH_SIDES ? (page.getWidth() - w) / 2 : 0;
        if (w == page.getWidth()) {
            return page;
        }
        return Bitmap.createBitmap(page, left, 0, w, h);
    }
}
