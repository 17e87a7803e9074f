/*
 * Setter that checks each argument against fixed ranges and returns -3 for rejected values.
 * Material, speed, anti level and volume always return -3. Accepted values are passed to DataSend
 * with the final flag false. Print mode 1 succeeds without any command being sent. mIsSupportV2 is
 * read only by setLabelType.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

import java.io.InputStream;
import java.io.OutputStream;

public class PrinterSetterV2 implements PrinterInfoSetter {

    /**
     * Values below 2 turn on the label range checks in setLabelType; 2 or above sends any label
     * unchecked.
     */
    public int mIsSupportV2;

    public PrinterSetterV2(int mIsSupportV2) {
        this.mIsSupportV2 = mIsSupportV2;
    }


    @Override
    public int setLabelMaterial(int material, OutputStream os, InputStream is, Callback callback) {
        return -3;
    }

    @Override
    public int setLabelType(int label, String softVersion,OutputStream os, InputStream is, Callback callback) {
        // With checks on, labels 1, 2 and 3 are accepted, and 5 only from software version 2.01.
        // For example, label 5 with "2.0" returns -3, and label 4 is always rejected.
        if (mIsSupportV2<2){
            if (label == 4) return -3;
            if (label > 5) return -3;
            if (label < 1) return -3;
            // softVersion is parsed only for label 5, so a non-numeric string throws
            // NumberFormatException only in that case.
            if (label == 5 && Double.parseDouble(softVersion) < 2.01) return -3;
        }

        return DataSend.printerLabelSetterInstructionSend(label, os, is, callback, false);
    }

    @Override
    public int setPositioningCalibration(int mode, OutputStream os, InputStream is, Callback callback) {
        // The version is read from JCPrinter.printerInfo, not from a parameter; calibration needs 1.14 or
        // later.
        if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 1.14) {
            return -3;
        }
        return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(mode, os, is, callback, false);
    }

    @Override
    public int setPrinterAutoShutDownTime(int downTime, OutputStream os, InputStream is, Callback callback) {
        // Accepted values are 1 to 4; anything else returns -3 without sending.
        if (downTime > 4) return -3;
        if (downTime < 1) return -3;
        return DataSend.printerAutoShutDownTimeSetterInstructionSend(downTime, os, is, callback, false);
    }

    @Override
    public int setPrinterSpeed(int speed, OutputStream os, InputStream is, Callback callback) {
        return -3;
    }

    @Override
    public int setPrinterDensity(String softVersion,int density, OutputStream os, InputStream is, Callback callback) {
        // Accepted densities are 1 to 5.
        if (density > 5) return -3;
        if (density < 1) return -3;
        return DataSend.printerDensitySetterInstructionSend(density, os, is, callback, false);
    }

    @Override
    public int setPrinterLanguage(int language, OutputStream os, InputStream is, Callback callback) {

        // Only languages 1 and 2 are accepted here.
        if (language>2 || language <1 ){
            return -3;
        }
        return DataSend.printerLanguageSetterInstructionSend(language,os,is,callback,false);
    }

    @Override
    public int setPrinterReset(OutputStream os, InputStream is, Callback callback) {
        // Reset has no argument to check and is always sent.
        return DataSend.printerResetSetterInstructionSend(os, is, callback, false);
    }

    @Override
    public int setAntiLevel(int level, OutputStream os, InputStream is, Callback callback) {
        return -3;
    }

    @Override
    public int setPrintMode(int printMode, OutputStream os, InputStream is, Callback callback) {

        // Mode 1 reports success with no command sent; every other mode returns -3.
        if(printMode == 1){
            return 0;
        }
        return -3;
    }

    @Override
    public int setVolumeLevel(int volumeLevel, OutputStream os, InputStream is, Callback callback) {
        return -3;
    }
}
