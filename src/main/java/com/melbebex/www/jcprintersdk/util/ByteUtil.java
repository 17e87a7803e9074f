package com.melbebex.www.jcprintersdk.util;

/**
 * Byte helpers of the label printer protocol.
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    /** The byte as an unsigned value 0-255. */
    public static int byte2int(byte b) {
        return b & 0xff;
    }
}
