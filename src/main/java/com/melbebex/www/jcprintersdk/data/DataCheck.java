package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.PrinterCommands;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Requests whose answer decides whether printing goes on: the flow check after each block of
 * rows, end of page and end of job.
 */
public final class DataCheck {
    private DataCheck() {
    }

    /** After a block of rows; true when the printer took the block. */
    public static boolean printCheckData200(OutputStream out, InputStream in, int blockNumber, boolean idle) {
        return DataSend.request(out, in, PrinterCommands.CHECK_DATA,
                new byte[]{(byte) (blockNumber >> 8), (byte) blockNumber}, PrinterCommands.CHECK_DATA_RESPONSE) == 0;
    }

    /**
     * Flow check that can ask for the block again: 1 when the printer took it, 3 when it wants the
     * rows resent (it answered with an error), 0 when it did not answer.
     */
    public static int printCheckDataDataResend(OutputStream out, InputStream in, int progress, boolean idle) {
        int result = DataSend.request(out, in, PrinterCommands.CHECK_DATA,
                new byte[]{(byte) (progress >> 8), (byte) progress}, PrinterCommands.CHECK_DATA_RESPONSE);
        return result == 0 ? 1 : result > 0 ? 3 : 0;
    }

    /** End of page, tried up to attempts times; 0 when acknowledged. */
    public static int checkEndPage(int attempts, OutputStream out, InputStream in) {
        return retry(attempts, out, in, PrinterCommands.END_PAGE, PrinterCommands.END_PAGE_RESPONSE);
    }

    /** End of job, tried up to attempts times; 0 when acknowledged. */
    public static int checkEndJob(int attempts, OutputStream out, InputStream in) {
        return retry(attempts, out, in, PrinterCommands.END_PRINT, PrinterCommands.END_PRINT_RESPONSE);
    }

    private static int retry(int attempts, OutputStream out, InputStream in, int cmd, int response) {
        int result = -1;
        for (int i = 0; i < Math.max(1, attempts) && result != 0; i++) {
            result = DataSend.request(out, in, cmd, new byte[]{1}, response);
            if (result > 0) {
                return result;
            }
        }
        return result;
    }
}
