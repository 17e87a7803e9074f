package com.quarinex.printer.base;

import android.app.Application;

import com.quarinex.printer.luanch.PrinterConfig;

/**
 * Start-up entry of printing: reads the printer settings and prepares the selected printer.
 */
public final class PrinterManager {
    private static final PrinterManager INSTANCE = new PrinterManager();

    private PrinterManager() {
    }

    public static PrinterManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        PrinterConfig.refreshConfig();
        PrinterConfig.getPrinter();
    }
}
