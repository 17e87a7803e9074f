/*
 * Checks printer setting requests and, when the value is in range and the connected printer's
 * versions allow it, sends the matching setting instruction through DataSend on the given streams.
 * Each method returns the send result, 0 for a case accepted without sending, or -3 when the value
 * or the printer does not support the setting. Several checks read versions from
 * JCPrinter.printerInfo, so that info must be loaded before these calls. Label-type changes also
 * set PrintEnableState to enabled.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoSetter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;

/**
 * 打印机参数设置
 */
public class PrinterSetterV22 implements PrinterInfoSetter {
    public static final HashSet<String> softwareVersionsA = new HashSet<>();
    public static final HashSet<String> softwareVersionsB = new HashSet<>();

    static {
        softwareVersionsA.add("3.28");
        softwareVersionsA.add("3.29");
        softwareVersionsB.add("3.62");
        softwareVersionsB.add("3.63");
        softwareVersionsB.add("3.64");
    }

    /**
     * Protocol version passed in by the factory; at 2 or above, setLabelType skips every type and
     * version check.
     */
    public int version;

    public PrinterSetterV22(int version) {
        this.version = version;
    }


    /**
     * 设置标签类型
     * 1= 间隙纸张
     * 5= 黑标
     *
     * @param type         标签类型
     * @param printVersion 通信版本
     * @param outputStream SPP IO output
     * @param inputStream  SPP IO Inputstream
     * @param callback     消息回调
     * @return 命令发送结果
     */
    @Override
    public int setLabelType(int type, String printVersion, OutputStream outputStream, InputStream inputStream, final Callback callback) {

        // From protocol version 2 onward, any type value, not only 1 or 5, is sent straight to the
        // printer.
        if (version >= 2) {
            int send = DataSend.printerLabelSetterInstructionSend(type, outputStream, inputStream, callback, true);
            //在更改参数后并实际更改后，才允许再次打印
            PrintEnableState.getInstance().setEnabled(true);
            return send;
        }
        else if (type == 1 || type == 5) {
            if (type == 5) {//黑标
                // Black mark (type 5) needs hardware 2.0 or newer and software 1.1 or newer. For
                // example, hardware 2 with software "1.05" passes neither branch below and ends at
                // -3.
                if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber() >= 2.0) {
                    // Double.parseDouble throws when the stored software version string is null or
                    // not numeric, so a bad version string aborts the call rather than returning
                    // -3.
                    if (Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 1 && Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 1.1) {
                        int send = DataSend.printerLabelSetterInstructionSend(type, outputStream, inputStream, callback, true);
                        //在更改参数后并实际更改后，才允许再次打印
                        PrintEnableState.getInstance().setEnabled(true);
                        return send;
                    } else if (Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 2 && Double.parseDouble(JCPrinter.printerInfo.getPrinterSoftwareVersion()) >= 2.1) {
                        int send = DataSend.printerLabelSetterInstructionSend(type, outputStream, inputStream, callback, true);
                        //在更改参数后并实际更改后，才允许再次打印
                        PrintEnableState.getInstance().setEnabled(true);
                        return send;
                    }
                }
                // 不支持黑标
                PrintEnableState.getInstance().setEnabled(true);
                // Printing is set to enabled even though the request is refused, so a rejected
                // black-mark change does not leave printing disabled.
                return -3;
            } else {
                // 间隙纸张
                if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber() < 2.0) {
                    // Gap paper on hardware below 2.0 is accepted without sending anything and
                    // reports 0.
                    PrintEnableState.getInstance().setEnabled(true);
                    return 0;
                } else if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber() >= 2.0) {
                    int send = DataSend.printerLabelSetterInstructionSend(type, outputStream, inputStream, callback, true);
                    //在更改参数后并实际更改后，才允许再次打印
                    PrintEnableState.getInstance().setEnabled(true);
                    return send;
                }
            }
            return DataSend.printerLabelSetterInstructionSend(type, outputStream, inputStream, callback, true);
        } else {
            //其他情况
            return -3;
        }
    }


    /**
     * 标签定位校准
     *
     * @param type         标签类型（1或5）
     * @param outputStream SPP IO output
     * @param inputStream  SPP IO Inputstream
     * @param callback     消息回调
     * @return 命令发送结果
     */
    @Override
    public int setPositioningCalibration(int type, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Calibration needs software version 4.0 or later; below that, -3 is returned before the
        // type is even checked.
        if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 4.0) {
            return -3;
        }
        if (type == 1 || type == 5) {
            return DataSend.printerLabelPositioningCalibrationSetterInstructionSend(type, outputStream, inputStream, callback, false);
        } else {
            //其他情况
            return -3;
        }
    }

    /**
     * This setter and the material, volume and language setters below return -3 without using the
     * streams.
     */
    @Override
    public int setAntiLevel(int type, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }

    @Override
    public int setLabelMaterial(int type, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }

    @Override
    public int setVolumeLevel(int type, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }

    @Override
    public int setPrintMode(int type, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Only print mode 1 is accepted, and it reports success (0) without any instruction being
        // sent.
        if (type == 1) {
            return 0;
        }
        return -3;
    }

    @Override
    public int setPrinterLanguage(int type, OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }

    /**
     * 自动关机时间
     *
     * @param type         时间档位，范围1~4
     * @param outputStream SPP IO output
     * @param inputStream  SPP IO Inputstream
     * @param callback     消息回调
     * @return 命令发送结果
     */
    @Override
    public int setPrinterAutoShutDownTime(int type, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Only levels 1 to 4 are sent; for example, 0 and 5 both return -3.
        if (type > 4) {
            return -3;
        }
        if (type < 1) {
            return -3;
        }
        return DataSend.printerAutoShutDownTimeSetterInstructionSend(type, outputStream, inputStream, callback, true);
    }

    /**
     * 密度
     * 软件版本3.0及以上范围为-2~3，否则为1~3
     *
     * @param softwareVersion 软件版本
     * @param density         浓度
     * @param outputStream    SPP IO output
     * @param inputStream     SPP IO Inputstream
     * @param callback        消息回调
     * @return 命令发送结果
     */
    @Override
    public int setPrinterDensity(String softwareVersion, int density, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // The upper limit of 3 holds for every version, while the lower limit depends on the
        // version. With "3.1", a density of -2 is sent; with "2.9", anything below 1 is rejected.
        if (density > 3) {
            return -3;
        }

        if (Double.parseDouble(softwareVersion) >= 3.0) {
            if (density < -2) {
                return -3;
            }
            return DataSend.printerDensitySetterInstructionSend(density, outputStream, inputStream, callback, true);
        }
        if (density < 1) {
            return -3;
        }
        return DataSend.printerDensitySetterInstructionSend(density, outputStream, inputStream, callback, true);
    }

    /**
     * 速度
     *
     * @param type         速度，范围1~3
     * @param outputStream SPP IO output
     * @param inputStream  SPP IO Inputstream
     * @param callback     消息回调
     * @return 命令发送结果
     */
    @Override
    public int setPrinterSpeed(int type, OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Speeds 1, 2 and 3 are sent; any other value returns -3.
        if (type <= 3 && type >= 1) {
            return DataSend.printerSpeedSetterInstructionSend(type, outputStream, inputStream, callback, true);
        }
        return -3;
    }

    /**
     * 恢复所有默认值
     *
     * @param outputStream SPP IO output
     * @param inputStream  SPP IO Inputstream
     * @param callback     消息回调
     * @return 命令发送结果
     */
    @Override
    public int setPrinterReset(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Reset carries no value, so it is sent without any check.
        return DataSend.printerResetSetterInstructionSend(outputStream, inputStream, callback, false);
    }
}
