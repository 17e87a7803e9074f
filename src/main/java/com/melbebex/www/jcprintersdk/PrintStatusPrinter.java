/*
 * Sends an allow-print-clear instruction with the print data, but only to printers whose software
 * version is 3.0 or higher. It also forces the started state before ending a job.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import java.io.InputStream;
import java.io.OutputStream;

public class PrintStatusPrinter extends PrintTask2 {
    public static volatile PrintStatusPrinter instance = null;
    public static PrintStatusPrinter getInstance() {
        if (instance == null) {
            synchronized (PrintStatusPrinter.class) {
                if (instance == null) {
                    instance = new PrintStatusPrinter();
                }
            }
        }
        return instance;
    }

    @Override
    public int sendAllowPrintClearIfSupported(String version, OutputStream os, InputStream is, PrintCallback callback) {
        // The version string must parse as a number, otherwise NumberFormatException is thrown.
        // For example "2.9" returns 0 without sending, while "3.1" sends.
        if (Double.parseDouble(version) >= 3.0) {
            return DataSend.allowPrintClearInstructionSend(os, is, callback);
        }
        return 0;
    }

    @Override
    public boolean endJob(OutputStream os, InputStream is, PrintCallback callback) {
        // Puts the state back to 1 (started) before the parent's endJob runs.
        printState.set(1);
        return super.endJob(os, is, callback);
    }

    @Override
    public void sendPrintData() {
        int status = sendAllowPrintClearIfSupported(JCPrinter.printerInfo.getPrinterSoftwareVersion(), outputStream, inputStream, callback);
        // Only -3 and -1 abort, as printer exceptions carrying that code; other statuses,
        // including the 0 returned when skipped, are ignored.
        if (status == -3 || status == -1) {
            throw new JCPrinter.PrinterException(status);
        }
    }
}
