/*
 * Polling configuration that supplies the shared LabelLayoutCalculator task. It builds a fresh
 * PrinterInfoBase getter, and a fresh LabelPrinterSetter with the type given at construction, on
 * each call.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * 打印机工厂
 */
public class LabelPollingConfig extends PollingConfig {

    /**
     * Sets the inherited type field directly.
     */
    public LabelPollingConfig(int type) {
        this.type = type;
    }

    @Override
    public PrintTask getPrintTask() {
        return LabelLayoutCalculator.getInstance();
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new PrinterInfoBase();
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new LabelPrinterSetter(type);
    }

}
