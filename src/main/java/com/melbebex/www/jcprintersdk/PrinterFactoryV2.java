/*
 * Factory for one printer type. It keeps the type given at construction and returns the shared
 * PrintTaskImpl singleton, a new ModernPrinterInfoGetter on each call, and a new PrinterSetterV3
 * built with that same type.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

public class PrinterFactoryV2 extends PrinterSession {


    /**
     * @param version 打印机类型
     */
    public PrinterFactoryV2(int version) {
        this.type = version;
    }

    /**
     * 建立一个打印任务
     *
     * @return 打印任务
     */
    @Override
    public PrintTask getPrintTask() {
        return PrintTaskImpl.getInstance();
    }

    /**
     * 创建一个打印信息构造器
     *
     * @return 打印信息构造器
     */
    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new ModernPrinterInfoGetter();
    }

    /**
     * 创建一个打印信息配置器
     *
     * @return 打印信息配置器
     */
    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new PrinterSetterV3(type);
    }


}
