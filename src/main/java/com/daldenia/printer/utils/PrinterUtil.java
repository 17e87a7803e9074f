package com.daldenia.printer.utils;

/**
 * Time spans as short text.
 */
public final class PrinterUtil {
    private PrinterUtil() {
    }

    /** For example 3723004 ms gives "1时2分3秒4毫秒"; zero parts are left out, 0 gives "0毫秒". */
    public static String millisToStringShort(long millis) {
        long hours = millis / 3_600_000;
        long minutes = millis % 3_600_000 / 60_000;
        long seconds = millis % 60_000 / 1000;
        long ms = millis % 1000;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("时");
        }
        if (minutes > 0) {
            sb.append(minutes).append("分");
        }
        if (seconds > 0) {
            sb.append(seconds).append("秒");
        }
        if (ms > 0 || sb.length() == 0) {
            sb.append(ms).append("毫秒");
        }
        return sb.toString();
    }
}
