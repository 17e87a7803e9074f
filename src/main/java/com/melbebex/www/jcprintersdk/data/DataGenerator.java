package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.PrinterCommands;

/**
 * Builds the packets the SDK compares the printer's answers with.
 */
public final class DataGenerator {
    private DataGenerator() {
    }

    /** The error packet the printer sends for this error code (head, command, length, code). */
    public static byte[] generateAbnormalResponse(int code) {
        return new byte[]{PrinterCommands.HEAD, PrinterCommands.HEAD, (byte) PrinterCommands.ERROR_RESPONSE, 1, (byte) code};
    }
}
