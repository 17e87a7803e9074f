/*
 * Chooses the print task, info getter and info setter for the model number given to the
 * constructor. Print tasks come from shared getInstance calls, while both getters build a new
 * object on every call.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterFactory extends PrinterSession {

    /**
     * The model number is stored in the inherited type field, which picks the print task and is
     * handed to the setter.
     */
    public PrinterFactory(int modelType) {
        type = modelType;
    }

    @Override
    public PrintTask getPrintTask() {
        // Types 1 and 2 get their own singletons. Every other value falls back to
        // P1PrintTask2.getInstance().
        return type == 1 ? P1PrintTask.getInstance() : (type == 2 ? PrinterTaskV3.getInstance() : P1PrintTask2.getInstance());
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {

        return new ModernPrinterInfoGetter();
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new BaseSetterPrinter(type);
    }
}
