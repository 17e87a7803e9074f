/*
 * Holds one shared list of error codes that DataSend.request skips while it waits for an answer;
 * setIgnoredErrors replaces the whole array, and null stores an empty one, so nothing is skipped.
 */
package com.melbebex.www.jcprintersdk.data;

/**
 * Printer error codes a page ignores (reset for every page).
 */
public final class DataProcess {
    private static volatile byte[] ignoredErrors = new byte[0];

    private DataProcess() {
    }

    public static void setIgnoredErrors(byte[] errors) {
        ignoredErrors = errors == null ? new byte[0] : errors;
    }

    public static boolean isIgnored(byte error) {
        for (byte b : ignoredErrors) {
            if (b == error) {
                return true;
            }
        }
        return false;
    }
}
