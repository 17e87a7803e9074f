package com.melbebex.www.jcprintersdk.util;

/**
 * Dots and millimetres.
 */
public final class UnitConversionUtil {
    private UnitConversionUtil() {
    }

    /** Dots to mm at dotsPerMm dots a millimetre. */
    public static double pix2mm(int pixels, double dotsPerMm) {
        return dotsPerMm <= 0 ? 0 : pixels / dotsPerMm;
    }
}
