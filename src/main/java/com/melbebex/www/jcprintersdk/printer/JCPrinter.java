package com.melbebex.www.jcprintersdk.printer;

import com.melbebex.www.jcprintersdk.bean.PrinterInfo;

/**
 * The connected JC label printer and the SDK's error type.
 */
public class JCPrinter {
    /** Model protocol of the connected printer (0 when unknown). */
    public static int printerType;
    /** What the connected printer reported about itself (versions, RFID support). */
    public static PrinterInfo printerInfo = new PrinterInfo();

    /** A failed print step; errorCode is the SDK error code (e.g. 2306 start-job refused). */
    public static class PrinterException extends RuntimeException {
        public int errorCode;

        public PrinterException(int errorCode) {
            super("printer error " + errorCode);
            this.errorCode = errorCode;
        }
    }
}
