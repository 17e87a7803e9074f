/*
 * Validates label-type, calibration and density arguments before forwarding them to the matching
 * DataSend instruction. It returns -3 when an argument is out of range.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 打印设置任务类
 */
public class SettingPrintTask extends PrinterSetterV22 {
    public SettingPrintTask(int version) {
        super(version);
    }

    @Override
    public int setLabelType(int paperType, String numType, OutputStream os, InputStream is, Callback callback) {
        // Firmware versions below 2 accept only paper types 1 and 5. Later versions forward any
        // type.
        if (version < 2) {
            if (!(paperType == 1 || paperType == 5)) {
                return -3;
            }
        }
        return DataSend.printerLabelSetterInstructionSend(paperType, os, is, callback, true);
    }

    @Override
    public int setPositioningCalibration(int paperType, OutputStream os, InputStream is, Callback callback) {
        // Calibration allows only types 1 and 5 on every version.
        if (!(paperType == 1 || paperType == 5)) {
            return -3;
        }
        return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(paperType, os, is, callback, false);
    }

    @Override
    public int setPrinterDensity(String printerModel, int density, OutputStream os, InputStream is, Callback callback) {
        // Accepts densities from -2 to 3 inclusive. For example, 4 or -3 returns -3 without
        // sending anything.
        if (density > 3 || density < -2)
            return -3;

        return DataSend.printerDensitySetterInstructionSend(density, os, is, callback, true);
    }


}
