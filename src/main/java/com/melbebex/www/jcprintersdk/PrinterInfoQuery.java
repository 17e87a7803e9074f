/*
 * Answers printer-information queries over a Bluetooth output/input stream pair for the model type
 * given to the constructor. Each query sends a command through DataSend and decodes the reply with
 * DataCheck. The version, SN and address queries first look for their command header in the reply
 * and return "-1" when none is found. The SN decoding also reads the global JCPrinter.printerInfo.
 * The history query wraps its records and a status code in a map.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.bean.PrintingHistoryData;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class PrinterInfoQuery extends BasePrinterInfo {

    public PrinterInfoQuery(int type)
    {
        super(type);
    }
    /**
     * The three capability answers below are constants: RFID writing is reported as unsupported,
     * while the successful-RFID and printing-history queries are reported as supported.
     */
    @Override
    public boolean isPrinterSupportWriteRfid() {
        return false;
    }

    @Override
    public boolean isSupportGetPrinterSuccessRfid() {
        return true;
    }

    @Override
    public boolean isSupportGetPrinterHistory() {
        return true;
    }

    /**
     * 获取打印的标签类型
     *
     * @param bluetoothOutputStream 标签打印机蓝牙输出流
     * @param bluetoothInputStream  标签打印机蓝牙输入流
     * @param callback              查询标签类型过程的回调
     */
    @Override
    public int getLabelType(OutputStream bluetoothOutputStream, InputStream bluetoothInputStream, Callback callback) {
        // The int from DataSend is returned unchanged; unlike the version and SN queries, no
        // header parsing or "-1" mapping happens here.
        return DataSend.printerLabelGetterInstructionSend(bluetoothOutputStream, bluetoothInputStream, PrinterCommands.LABEL_TYPE_HEAD,
                8, callback, false);
    }

    /**
     * 打印机硬件版本号获取
     *
     * @param bluetoothOutputStream 标签打印机蓝牙输出流
     * @param bluetoothInputStream  标签打印机蓝牙输入流
     * @param callback              查询版本号过程的回调(status : 是否成功的状态，data : 返回的版本号)
     * @return -1:查询失败，非法数据帧
     */
    @Override
    public String getPrinterHardWareVersion(OutputStream bluetoothOutputStream, InputStream bluetoothInputStream, Callback callback) {
        // The reply is cut down to the part after HARDWARE_VERSION_HEAD; when that parse yields
        // null, checkPrinterHardWareVersion is skipped and "-1" is returned.
        byte data[] = DataCheck.parseContainHeadData(
                DataSend.printerHardWareVersionGetterInstructionSend(bluetoothOutputStream, bluetoothInputStream, PrinterCommands.HARDWARE_VERSION_HEAD,
                        9, callback, true)
                , PrinterCommands.HARDWARE_VERSION_HEAD);
        return data == null ? "-1" : DataCheck.checkPrinterHardWareVersion(data, false);
    }

    /**
     * 获取打印机的软件版本号
     *
     * @param bluetoothOutputStream 标签打印机蓝牙输出流
     * @param bluetoothInputStream  标签打印机蓝牙输入流
     * @param callback              查询软件版本号过程的回调(status : 是否成功的状态，data : 返回的软件版本号)
     * @return -1:查询失败，非法数据帧
     */
    @Override
    public String getPrinterSoftWareVersion(OutputStream bluetoothOutputStream, InputStream bluetoothInputStream, Callback callback) {
        // Same flow as the hardware query, but keyed on SOFTWARE_VERSION_HEAD and decoded by
        // checkPrinterSoftWareVersion.
        byte[] data = DataCheck.parseContainHeadData(
                DataSend.printerSoftWareVersionGetterInstructionSend(bluetoothOutputStream, bluetoothInputStream, PrinterCommands.SOFTWARE_VERSION_HEAD,
                        9, callback, true)
                , PrinterCommands.SOFTWARE_VERSION_HEAD);
        return data == null ? "-1" : DataCheck.checkPrinterSoftWareVersion(data, false);
    }

    @Override
    public HashMap<String, Object> getPrinterRfidParameter(OutputStream bluetoothOutputStream, InputStream bluetoothInputStream, Callback callback,
                                                           String sdkVersion) {
        // The raw RFID reply goes straight to checkPrinterRfidParameter, which builds the returned
        // map; no header check is done here.
        return DataCheck.checkPrinterRfidParameter(
                DataSend.printerRFIDInfoGetterInstructionSend(bluetoothOutputStream, bluetoothInputStream, callback, true));
    }

    /**
     * 获取打印机的sn码
     *
     * @param bluetoothOutputStream 标签打印机蓝牙输出流
     * @param bluetoothInputStream  标签打印机蓝牙输入流
     * @param callback              查询sn码过程的回调(status : 是否成功的状态，data : 返回的打印机sn码，-1表示检测数据有误)
     */
    @Override
    public String getPrinterSn(OutputStream bluetoothOutputStream, InputStream bluetoothInputStream, Callback callback) {

        // The SN reply is trimmed to the data after SN_HEAD; a null result from that parse makes
        // the method return "-1" before the version check below runs.
        byte dataBytes[] = DataCheck.parseContainHeadData(DataSend.printerSnGetterInstructionSend(
                bluetoothOutputStream, bluetoothInputStream, PrinterCommands.SN_HEAD, 12, callback, true)
                , PrinterCommands.SN_HEAD);
        // Reads the global JCPrinter.printerInfo, which must be set here. A software version
        // below 1 decodes the SN with the flag true, otherwise false.
        return dataBytes == null ? "-1" : (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 1 ? DataCheck.checkPrinterSn(dataBytes, true) : DataCheck.checkPrinterSn(dataBytes, false));
    }

    /**
     * 打印机蓝牙地址获取
     *
     * @param bluetoothOutputStream 标签打印机蓝牙输出流
     * @param bluetoothInputStream  标签打印机蓝牙输入流
     * @param callback              查询蓝牙地址过程的回调(status : 是否成功的状态，data : 返回的蓝牙地址)
     */
    @Override
    public String getPrinterBluetoothAddress(OutputStream bluetoothOutputStream, InputStream bluetoothInputStream, Callback callback) {
        // The whole reply is kept first so that the fixed not-supported and error responses can be
        // recognised before header parsing.
        byte macAddressContain[] = DataSend.getPrinterBluetoothAddress(bluetoothOutputStream, bluetoothInputStream, PrinterCommands.BLUETOOTH_ADDRESS_HEAD,
                13, callback, false);

        // Not-supported is checked before error, so a reply containing both patterns yields "-3".
        // The overall results are: "-3" for not supported, "-2" for an error response, "-1" for a
        // missing header, or else the decoded MAC address.
        if (DataCheck.isContainData(macAddressContain, PrinterCommands.NOT_SUPPORTED_RESPONSE)) {
            return "-3";
        } else if (DataCheck.isContainData(macAddressContain, PrinterCommands.ERROR_RESPONSE)) {
            return "-2";
        }

        byte dataBytes[] = DataCheck.parseContainHeadData(macAddressContain, PrinterCommands.BLUETOOTH_ADDRESS_HEAD);
        return dataBytes == null ? "-1" : DataCheck.checkPrinterMacAddress(dataBytes);
    }

    @Override
    public HashMap<String, Object> getPrintingHistory(OutputStream bluetoothOutputStream, InputStream bluetoothInputStream, Callback callback) {
        // An empty list is the default so that the returned map holds a list even when the reply
        // is empty.
        ArrayList<PrintingHistoryData> printingHistoryData = new ArrayList<PrintingHistoryData>();
        HashMap<String, Object> returnData = new HashMap<String, Object>(2);
        // A zero-length reply skips parsing and leaves the empty list in place.
        byte data2[] = DataSend.printerPrintingHistorySend(bluetoothOutputStream, bluetoothInputStream, callback, true);
        if (data2.length > 0) {
            printingHistoryData = DataCheck.printingHistoryData(data2, callback, false);
        }

        // The status code is 0 only when at least one record was parsed. An empty reply or an
        // empty parse gives -1.
        if (printingHistoryData.size() > 0) {
            returnData.put("rfidHistoryMetresStatusCode", 0);
        } else {
            //打印完成总米数返回数据错误！
            returnData.put("rfidHistoryMetresStatusCode", -1);
        }
        returnData.put("rfidHistoryMetres", printingHistoryData);

        return returnData;
    }
}
