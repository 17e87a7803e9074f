package com.quarinex.printer.core.cpcl;

/**
 * The CPCL label printer could not be reached.
 */
public class PrinterException extends Exception {
    public PrinterException(String message) {
        super(message);
    }
}
