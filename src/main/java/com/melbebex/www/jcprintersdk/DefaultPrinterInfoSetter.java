package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 默认打印机信息设置器实现类
 *
 * 本类实现了PrinterInfoSetter接口，提供了设置打印机参数的默认实现，
 * 负责向打印机发送设置命令。
 */
public class DefaultPrinterInfoSetter implements PrinterInfoSetter {
    /**
     * 打印机型号标识，用于确定适用的参数检查规则
     */
    public int model;

    /**
     * 构造函数
     *
     * @param model 打印机型号标识
     */
    public DefaultPrinterInfoSetter(int model) {
        // In this class, model is read only by setLabelType.
        this.model = model;
    }


    /**
     * 设置AntiLevel
     *
     * 在默认实现中该功能不可用，总是返回参数异常错误码。
     *
     * @param level    等级参数
     * @param os       打印机输出流
     * @param is       打印机输入流
     * @param icallback 回调接口
     * @return int     参数异常错误码(-3)
     */
    @Override
    public int setAntiLevel(int level, OutputStream os, InputStream is, Callback icallback) {
        // -3 is the parameter error code used throughout this class; nothing is sent.
        return -3;
    }

    /**
     * 设置标签材质
     *
     * 通过调用数据发送器发送材质设置命令。
     *
     * @param material 材质类型
     * @param os       打印机输出流
     * @param is       打印机输入流
     * @param icallback 回调接口
     * @return int     操作状态码
     */
    @Override
    public int setLabelMaterial(int material, OutputStream os, InputStream is, Callback icallback) {
        return DataSend.setLabelMaterial(material, os, is, icallback, false);
    }

    /**
     * 设置标签类型
     *
     * 型号值小于2时，只接受1到5之间且不为4的标签类型。
     *
     * @param type     标签类型
     * @param taskName 任务名称
     * @param os       打印机输出流
     * @param is       打印机输入流
     * @param icallback 回调接口
     * @return int     操作状态码
     */
    @Override
    public int setLabelType(int type, String taskName, OutputStream os, InputStream is, Callback icallback) {

        // Only models below 2 are checked. For them, 1, 2, 3 and 5 pass, while 0, 4 and anything
        // above 5 return -3. Higher models send any type unchecked.
        if(this.model < 2){
            if(type == 4){
                return -3;
            }
            if(type > 5){
                return -3;
            }
            if(type < 1){
                return -3;
            }
        }

        return DataSend.printerLabelSetterInstructionSend(type, os, is, icallback, false);
    }

    /**
     * 设置定位校准
     *
     * 通过调用数据发送器发送定位校准命令。
     *
     * @param value    校准值
     * @param os       打印机输出流
     * @param is       打印机输入流
     * @param icallback 回调接口
     * @return int     操作状态码
     */
    @Override
    public int setPositioningCalibration(int value, OutputStream os, InputStream is, Callback icallback) {
        return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(value, os, is, icallback, false);
    }

    /**
     * 设置打印模式
     *
     * 通过调用数据发送器发送打印模式设置命令。
     *
     * @param mode     打印模式
     * @param os       打印机输出流
     * @param is       打印机输入流
     * @param icallback 回调接口
     * @return int     操作状态码
     */
    @Override
    public int setPrintMode(int mode, OutputStream os, InputStream is, Callback icallback) {
        return DataSend.setPrintMode(mode, os, is, icallback);
    }

    /**
     * 设置自动关机时间
     *
     * 根据提供的时间值发送自动关机设置命令。
     * 时间值必须在1到4之间，否则返回参数异常错误码。
     *
     * @param time     关机时间值
     * @param os       打印机输出流
     * @param is       打印机输入流
     * @param icallback 回调接口
     * @return int     操作状态码或参数异常错误码(-3)
     */
    @Override
    public int setPrinterAutoShutDownTime(int time, OutputStream os, InputStream is, Callback icallback) {

        // Bounds are inclusive: 1 and 4 are sent, while 0 and 5 return -3 without touching the
        // streams.
        if (time <= 4 && time >= 1) {
            return DataSend.printerAutoShutDownTimeSetterInstructionSend(time, os, is, icallback, false);
        } else {
            return -3;
        }

    }

    /**
     * 设置打印机密度
     *
     * 根据提供的密度值发送密度设置命令。
     * 密度值必须在1到15之间，否则返回参数异常错误码。
     *
     * @param productsn 打印机序列号
     * @param density   密度值
     * @param os        打印机输出流
     * @param is        打印机输入流
     * @param icallback 回调接口
     * @return int      操作状态码或参数异常错误码(-3)
     */
    @Override
    public int setPrinterDensity(String productsn, int density, OutputStream os, InputStream is, Callback icallback) {
        // Bounds are inclusive: 1 through 15 are sent, while 0 or 16 return -3 without touching
        // the streams.
        if (density <= 15 && density >= 1) {
            return DataSend.printerDensitySetterInstructionSend(density, os, is, icallback, false);
        } else {
            return -3;
        }
    }

    /**
     * 设置打印机语言
     *
     * 通过调用数据发送器发送打印机语言设置命令。
     *
     * @param language 语言代码
     * @param os       打印机输出流
     * @param is       打印机输入流
     * @param icallback 回调接口
     * @return int     操作状态码
     */
    @Override
    public int setPrinterLanguage(int language, OutputStream os, InputStream is, Callback icallback) {
        return DataSend.printerLanguageSetterInstructionSend(language, os, is, icallback, false);
    }

    /**
     * 重置打印机
     *
     * 通过调用数据发送器发送打印机重置命令。
     *
     * @param os       打印机输出流
     * @param is       打印机输入流
     * @param icallback 回调接口
     * @return int     操作状态码
     */
    @Override
    public int setPrinterReset(OutputStream os, InputStream is, Callback icallback) {
        return DataSend.printerResetSetterInstructionSend(os, is, icallback, false);
    }

    /**
     * 设置打印机速度
     *
     * 在默认实现中，该功能不可用，总是返回参数异常错误码。
     *
     * @param type     速度参数
     * @param os       打印机输出流
     * @param is       打印机输入流
     * @param icallback 回调接口
     * @return int     参数异常错误码(-3)
     */
    @Override
    public int setPrinterSpeed(int type, OutputStream os, InputStream is, Callback icallback) {
        return -3;
    }

    /**
     * 设置打印机音量
     *
     * 在默认实现中，该功能不可用，总是返回参数异常错误码。
     *
     * @param level    音量等级
     * @param os       打印机输出流
     * @param is       打印机输入流
     * @param icallback 回调接口
     * @return int     参数异常错误码(-3)
     */
    @Override
    public int setVolumeLevel(int level, OutputStream os, InputStream is, Callback icallback) {
        return -3;
    }

}
