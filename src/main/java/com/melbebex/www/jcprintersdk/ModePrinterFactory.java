/*
 * Factory that picks the shared print task by type. It builds a fresh VolumeAwarePrinter or
 * VolumePrinterSetter with the same type on each call.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * 打印机工厂
 */
public class ModePrinterFactory extends PrinterFactoryBase {

    public ModePrinterFactory(int type) {
        super(type);
    }

    @Override
    public PrintTask getPrintTask() {
        // Type 1 maps to SdkPrinter1, type 2 maps to SharedPrinter, and every other value maps to
        // SdkPrintTask2.
        if (type == 1) {
            return SdkPrinter1.getInstance();
        } else if (type == 2) {
            return SharedPrinter.getInstance();
        } else {
            return SdkPrintTask2.getInstance();
        }
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new VolumeAwarePrinter(type);
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new VolumePrinterSetter(type);
    }

}
