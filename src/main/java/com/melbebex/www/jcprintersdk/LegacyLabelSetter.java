package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 传统标签设置器实现类
 *
 * 继承自SettingPrintTask，限制可设置的标签类型、定位校准值和打印模式。
 */
public class LegacyLabelSetter extends SettingPrintTask {

    /**
     * 构造函数，初始化打印机型号
     * @param model 打印机型号标识
     */
    public LegacyLabelSetter(int model) {
        super(model);
    }

    /**
     * 设置标签类型
     * 型号值小于2时只接受类型1、5、10
     * @param type 标签类型
     * @param taskName 任务名称
     * @param os 输出流
     * @param is 输入流
     * @param icallback 回调接口
     * @return 设置结果状态码
     */
    @Override
    public int setLabelType(int type, String taskName, OutputStream os, InputStream is, Callback icallback) {

        // Models below 2 accept only 1, 5 and 10. Higher models send any type unchecked.
        if(this.version < 2) {
            if (type != 1 && type != 5 && type != 10) {
                return -3;
            }
        }

        return DataSend.printerLabelSetterInstructionSend(type, os, is, icallback, true);
    }

    /**
     * 设置定位校准值
     * 仅接受1、5、10
     * @param value 校准值
     * @param os 输出流
     * @param is 输入流
     * @param icallback 回调接口
     * @return 设置结果状态码
     */
    @Override
    public int setPositioningCalibration(int value, OutputStream os, InputStream is, Callback icallback) {
        // Unlike the label type check, this check applies to every model.
        if (value != 1 && value != 5 && value != 10) {
            return -3;
        }
        return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(value, os, is, icallback, false);
    }

    /**
     * 设置打印模式
     * 仅接受模式2，不向打印机发送指令
     * @param mode 打印模式
     * @param os 输出流
     * @param is 输入流
     * @param icallback 回调接口
     * @return 设置结果状态码
     */
    @Override
    public int setPrintMode(int mode, OutputStream os, InputStream is, Callback icallback) {
        // Mode 2 returns 0 without sending anything; any other mode returns -3.
        if (mode == 2) {
            return 0;
        }
        return -3;
    }
}
