package com.melbebex.www.jcprintersdk.util;

/**
 * Checks shared by the tasks that draw a page themselves.
 */
public final class CommonDraw {
    private CommonDraw() {
    }

    /**
     * Whether margins leave no room on the page: a negative margin, or two opposite margins
     * (first and third, second and fourth, swapped for 90/270) that together reach the page size.
     */
    public static boolean marginError(int rotate, int m1, int m2, int m3, int m4, int pageWidth, int pageHeight) {
        if (m1 < 0 || m2 < 0 || m3 < 0 || m4 < 0) {
            return true;
        }
        boolean sideways = rotate == 90 || rotate == 270;
        int across = sideways ? pageWidth : pageHeight;
        int along = sideways ? pageHeight : pageWidth;
        return m1 + m3 >= across || m2 + m4 >= along;
    }
}
