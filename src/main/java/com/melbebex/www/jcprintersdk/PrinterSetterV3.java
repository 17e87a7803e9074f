/*
 * Setter whose DataSend calls pass true as the final flag, except reset, which passes false.
 * Material, calibration, language, anti level and volume always return -3. setLabelType chooses by
 * mIsSupportV2, the label value and the hardware and software versions in JCPrinter.printerInfo.
 * On most of its paths it also sets the shared PrintEnableState to enabled.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;

public class PrinterSetterV3 implements PrinterInfoSetter {

    public int mIsSupportV2;

    // Set<String> 集合
    public static final HashSet<String> supportedVersions = new HashSet<>();
    public static final HashSet<String> extraVersions = new HashSet<>();

    // 静态代码块：集合初始化
    static {
        // The versions are stored as strings, so a lookup matches only the exact text; "3.28"
        // matches, but "3.280" does not.
        supportedVersions.add("3.28");
        supportedVersions.add("3.29");
        extraVersions.add("3.62");
        extraVersions.add("3.63");
        extraVersions.add("3.64");
    }

    public PrinterSetterV3(int mIsSupportV2) {
        this.mIsSupportV2 = mIsSupportV2;
    }


    @Override
    public int setLabelMaterial(int material, OutputStream os, InputStream is, Callback callback) {
        return -3;
    }

    @Override
    public int setLabelType(int label, String softVersion,OutputStream os, InputStream is, Callback callback) {

        // From 2 upward any label is sent without range checks, and print enable is set afterwards
        // whatever the result.
        if (mIsSupportV2>=2){
            int ret = DataSend.printerLabelSetterInstructionSend(label, os, is, callback, true);
            PrintEnableState.getInstance().setEnabled(true);
            return  ret;
        }

        // Below 2, only labels 1 and 5 go further; others return -3 without touching
        // PrintEnableState.
        if (label!=1 && label!=5) return -3;

        if (label == 5){
            if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber()>=2.0){
                // Both comparisons must hold, so this branch sends once the parsed software
                // version is at least 1.1; e.g. "1.05" falls through and ends at -3. A non-numeric
                // version throws NumberFormatException before the enable flag is set.
                if (Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 1.0 && Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 1.1 ){
                    int ret = DataSend.printerLabelSetterInstructionSend(label, os, is, callback, true);
                    PrintEnableState.getInstance().setEnabled(true);
                    return  ret;
                }else if (Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 2.0 && Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 2.1 ){
                    int ret = DataSend.printerLabelSetterInstructionSend(label, os, is, callback, true);
                    PrintEnableState.getInstance().setEnabled(true);
                    return  ret;
                }else{
                    // A rejected label still sets print enable to true before it returns -3.
                    PrintEnableState.getInstance().setEnabled(true);
                    return -3;
                }
            }else{
                PrintEnableState.getInstance().setEnabled(true);
                return -3;
            }
        }else if( label ==1){
            // On hardware below 2.0, label 1 reports success without sending a command.
            if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber()<2.0){
                PrintEnableState.getInstance().setEnabled(true);
                return 0;
            }else if(JCPrinter.printerInfo.getPrinterHardwareVersionNumber()>=2.0){
                int ret = DataSend.printerLabelSetterInstructionSend(label, os, is, callback, true);
                PrintEnableState.getInstance().setEnabled(true);
                return  ret;
            }

        }

        return DataSend.printerLabelSetterInstructionSend(label, os, is, callback, true);

    }



    @Override
    public int setPositioningCalibration(int mode, OutputStream os, InputStream is, Callback callback) {
        return -3;
    }

    @Override
    public int setPrinterAutoShutDownTime(int downTime, OutputStream os, InputStream is, Callback callback) {
        // Accepted values are 1 to 4.
        if (downTime > 4) return -3;
        if (downTime < 1) return -3;
        return DataSend.printerAutoShutDownTimeSetterInstructionSend(downTime, os, is, callback, true);
    }

    @Override
    public int setPrinterSpeed(int speed, OutputStream os, InputStream is, Callback callback) {
        // Accepted speeds are 1 to 3.
        if (speed > 3 || speed < 1 ) {
            return -3;
        } else {
            return DataSend.printerSpeedSetterInstructionSend(speed, os, is, callback, true);
        }
    }

    @Override
    public int setPrinterDensity(String softVersion, int density, OutputStream os, InputStream is, Callback callback) {

        // The upper bound is checked before softVersion is parsed, so density 4 returns -3 even if
        // the version string is not numeric.
        if (density > 3) return -3;
        double softVersionNum = Double.parseDouble(softVersion);
        // The lower bound depends on the version: "3.1" accepts -2 to 3, while "2.5" accepts only
        // 1 to 3, so a density of 0 is rejected there.
        if (softVersionNum >= 3.0) {
            //V3版本密度为-2~3档
            if (density < -2) return -3;
        } else {
            if (density < 1) return -3;
        }
        return DataSend.printerDensitySetterInstructionSend(density, os, is, callback, true);
    }

    @Override
    public int setPrinterLanguage(int language, OutputStream os, InputStream is, Callback callback) {
        return -3;
    }

    @Override
    public int setPrinterReset(OutputStream os, InputStream is, Callback callback) {
        // Unlike the other commands here, reset passes false as the final flag.
        return DataSend.printerResetSetterInstructionSend(os, is, callback, false);
    }

    @Override
    public int setAntiLevel(int level, OutputStream os, InputStream is, Callback callback) {
        return -3;
    }

    @Override
    public int setPrintMode(int printMode, OutputStream os, InputStream is, Callback callback) {

        // Mode 1 reports success without sending; every other mode returns -3.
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
