/*
 * Chooses printer components from the type held by PrinterFactoryBase. The print task is a shared
 * singleton picked by type. The info getter and setter are new objects built from that type on
 * every call.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterFactoryA extends PrinterFactoryBase{

    public PrinterFactoryA(int mIsSupportV2) {
        super(mIsSupportV2);
    }

    @Override
    public PrintTask getPrintTask() {
        // Type 1 gives LinePrintTask and type 2 gives PrintStatusPrinter. Every other value,
        // including 0, 3 and negatives, gives B21Printer.
        if (type==1){
            return LinePrintTask.getInstance();
        }else if(type==2){
            return PrintStatusPrinter.getInstance();
        }

        return B21Printer.getInstance();
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new BasePrinterInfo(type);
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new SettingPrintTask(type);
    }
}
