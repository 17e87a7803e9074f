/*
 * Chooses a print task by firmware version and device type. On each call it also supplies a new
 * info getter and an info setter built with the stored model. setVersion has to run before
 * getPrintTask for the version to count; otherwise it stays "0.0".
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

/**
 * 版本感知打印机的打印工厂实现类
 *
 * 本类继承自PrinterFactoryCore，会根据固件版本和设备类型选择不同的打印任务实现。
 */
public class VersionAwarePrinter extends PrinterFactoryCore {
    /**
     * 固件版本号，默认为"0.0"
     * 用于决定使用哪种打印任务实现
     */
    public String version = "0.0";

    /**
     * 构造函数
     *
     * @param model 打印机型号
     */
    public VersionAwarePrinter(int model) {
        this.model = model;
    }


    /**
     * 获取打印任务实现
     *
     * 固件版本不大于33.05且设备类型为775时返回PixelRatioPrintTask，否则返回SingletonTaskBase。
     * 版本无法解析时按0处理。
     *
     * @return PrintTask 打印任务实现
     */
    @Override
    public PrintTask getPrintTask() {

        double nowVersion = 0;
        try {
            nowVersion = Double.parseDouble(version);
        } catch (Exception ignored) {

        }

        // Version text that does not parse, null included, counts as 0. Only device type 775 at
        // version 33.05 or lower gets Dpi96PrintTask; e.g. "33.1" or "33.10" parse to 33.1 and get
        // PrinterSizeConfig even on type 775.
        if (nowVersion <= 33.05 && JCPrinter.printerType == 775) {
            return Dpi96PrintTask.getInstance();
        } else {
            return PrinterSizeConfig.getInstance();
        }

    }


    /**
     * 获取打印机信息获取器
     *
     * @return PrinterInfoGetter 打印机信息获取器实现
     */
    @Override
    public PrinterInfoGetter getInfoGetter() {
        return new RfidPrinterInfoGetter();
    }


    /**
     * 获取打印机信息设置器
     *
     * @return PrinterInfoSetter 打印机信息设置器实现
     */
    @Override
    public PrinterInfoSetter getInfoSetter() {
        return new BaseSetterPrinter(model);
    }

    /**
     * 设置固件版本
     *
     * 设置打印机的固件版本，用于决定使用哪种打印任务实现。
     *
     * @param version 固件版本字符串
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
