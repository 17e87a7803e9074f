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

    /** Bytes as hex pairs separated by spaces, for the log. */
    public static String toHexLog(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString().trim();
    }

    /** Bytes as hex digits. */
    public static String toHex(byte[] data) {
        return toHexLog(data).replace(" ", "");
    }

    /** An RFID tag's bytes as its hex id. */
    public static String convertRFIDBytesToString(byte[] data) {
        return toHex(data);
    }
}
