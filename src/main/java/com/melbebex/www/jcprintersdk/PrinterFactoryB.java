/*
 * Chooses printer components from the type passed to PrinterFactoryBase. The print task is a
 * shared singleton; the info getter and setter are built anew from the same type.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterFactoryB extends PrinterFactoryBase {

    public PrinterFactoryB(int type) {
        super(type);
    }

    @Override
    public PrintTask getPrintTask() {
        // Only type 2 selects a different task; type 1 and every other value get the
        // LabelPrintTask singleton.
        if (type == 1) {
            return LabelPrintTask.getInstance();
        } else if (type == 2) {
            return PrinterErrorMapper.getInstance();
        }
        return LabelPrintTask.getInstance();
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        // Getter and setter are new objects on each call, built from the same type.
        return new RfidLabelInfoGetter(type);
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new LegacyLabelSetter(type);
    }
}
