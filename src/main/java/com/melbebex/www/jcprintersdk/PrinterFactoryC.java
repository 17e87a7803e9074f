/*
 * Chooses printer components from a type stored directly on PrinterSession. Types below 3 get one
 * shared print task, and 3 or above get another. The getter and setter are new on each call.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterFactoryC extends PrinterSession {
    public PrinterFactoryC(int mIsSupportV2) {
        // The type is assigned after the no-argument PrinterSession constructor has run.
        this.type = mIsSupportV2;
    }

    @Override
    public PrintTask getPrintTask() {
        // The split is at 3: for example 0, 1 and 2 get Width384Settings, and 3 or more gets
        // PrinterTaskV3.
        if (type < 3) {
            return  Width384Settings.getInstance();
        }

        return PrinterTaskV3.getInstance();
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new PrinterInfoQuery(type);
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new LabelPrinterSetter(type);

    }
}
