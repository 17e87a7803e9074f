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
