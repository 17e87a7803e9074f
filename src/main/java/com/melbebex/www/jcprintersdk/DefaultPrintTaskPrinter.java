/*
 * Factory for one printer model: getPrintTask returns the shared B1PrintTask singleton, while each
 * getInfoGetter or getInfoSetter call builds a new object, and the setter receives the model
 * stored by the constructor.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * 默认打印任务打印机实现类
 *
 * 这是PrinterFactoryCore的具体实现，使用LegacyPrintTask作为打印任务实现。
 */
public class DefaultPrintTaskPrinter extends PrinterFactoryCore {
    /**
     * 构造函数
     *
     * @param model 打印机型号
     */
    public DefaultPrintTaskPrinter(int model) {
        this.model = model;
    }

    @Override
    public PrintTask getPrintTask() {
        return B1PrintTask.getInstance();
    }

    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new BluetoothAddressPrinterInfo();
    }

    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new LegacySettingSetter(model);
    }
}
