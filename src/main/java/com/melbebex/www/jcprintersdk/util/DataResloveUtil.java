package com.melbebex.www.jcprintersdk.util;

import com.melbebex.www.jcprintersdk.data.DataCheck;

/**
 * Finding packets in what the printer sent.
 */
public final class DataResloveUtil {
    private DataResloveUtil() {
    }

    /** Where part starts in data, or -1. */
    public static int getByteIndexOf(byte[] data, byte[] part) {
        return DataCheck.indexOf(data, part);
    }
}
