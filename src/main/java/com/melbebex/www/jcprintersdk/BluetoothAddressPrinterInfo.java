package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 取回打印机的相关信息
 */
public class BluetoothAddressPrinterInfo extends PrinterInfoBase {
    /**
     * 获取打印机蓝牙地址，硬件版本低于5.0时返回"-3"
     *
     * @param outputStream SPP IO OUTPUT
     * @param inputStream  SPP IO Inputstream
     * @param printCallback 消息回调
     * @return 打印机蓝牙地址
     */
    @Override
    public String getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, Callback printCallback) {
        // Hardware below 5.0 gets the string "-3", the same unsupported code the setters return,
        // and the printer is not queried.
        if (JCPrinter.printerInfo.getPrinterHardwareVersionNumber() < 5) {
            return "-3";
        }
        return super.getPrinterBluetoothAddress(outputStream, inputStream, printCallback);
    }
}
