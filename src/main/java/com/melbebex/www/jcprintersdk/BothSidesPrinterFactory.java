/*
 * Factory that returns the shared BothSidesCutPrintTask instance. Each call to the getters builds
 * a new PrinterInfoQuery or LegacyPrinterSetter with this factory's type.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class BothSidesPrinterFactory extends PrinterFactoryBase {

    public BothSidesPrinterFactory(int type) {
        super(type);
    }

    @Override
    public PrintTask getPrintTask() {
        return BothSidesCutPrintTask.getInstance();
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new PrinterInfoQuery(type);
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new LegacyPrinterSetter(type);
    }

}
