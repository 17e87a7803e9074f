/*
 * Shared singleton, created lazily with double-checked locking, that reuses PrinterSizeConfig but
 * rewrites one error code before reporting exceptions.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printer.JCPrinter;

public class PrinterErrorMapper extends PrinterSizeConfig {

    public static volatile PrinterErrorMapper instance;

    public static PrinterErrorMapper getInstance() {
        if (instance == null) {
            synchronized (PrinterErrorMapper.class) {
                if (instance == null) {
                    instance = new PrinterErrorMapper();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendPageInfo(PagePrintTask page) {
        super.sendPageInfo(page);
    }


    @Override
    public void reportException(JCPrinter.PrinterException e) {
        // error code 4352 is passed on as 3840
        if (e.errorCode == 4352) {
            // The exception object itself is changed, so the caller holding it also sees 3840
            // afterwards.
            e.errorCode = 3840;
        }
        super.reportException(e);
    }
}
