package com.melbebex.www.jcprintersdk.printer;

/**
 * The connected JC label printer and the SDK's error type.
 */
public class JCPrinter {
    /** Model protocol of the connected printer (0 when unknown). */
    public static int printerType;

    /** A failed print step; errorCode is the SDK error code (e.g. 2306 start-job refused). */
    public static class PrinterException extends RuntimeException {
        public final int errorCode;

        public PrinterException(int errorCode) {
            super("printer error " + errorCode);
            this.errorCode = errorCode;
        }
    }
}
