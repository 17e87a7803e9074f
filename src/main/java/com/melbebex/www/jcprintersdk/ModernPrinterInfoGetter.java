/*
 * Answers printer queries for one printer family. It sends request bytes through DataSend over the
 * caller's streams and turns the replies into values with DataCheck. The string getters cut the
 * reply at a head from PrinterCommands and return "-1" when that head is absent. The Bluetooth
 * address getter also checks the raw reply for the not-supported and error markers first and maps
 * them to "-3" and "-2". Several capability and setting queries send no bytes and return fixed
 * values. RFID results depend on the firmware version string the caller passes in, and the serial
 * number format depends on the version already stored in JCPrinter.printerInfo.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.bean.PrintingHistoryData;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printerInterface.PrinterInfoGetter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModernPrinterInfoGetter implements PrinterInfoGetter {
    @Override
    public boolean isSupportSetMaterial() {
        return false;
    }

    @Override
    public int getAreaCode(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // The area-code request takes no head argument. The head is only applied afterwards, when
        // the reply is parsed.
        byte[] response = DataSend.printerAreaGetterInstructionSend(outputStream, inputStream);

        // The reply is cut at AREA_CODE_HEAD, and checkAreaCode turns that slice into the returned
        // code. There is no separate null branch here, unlike the string getters below.
        return DataCheck.checkAreaCode(DataCheck.parseContainHeadData(response, PrinterCommands.AREA_CODE_HEAD));
    }

    @Override
    public int getAutoShutDownTime(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // No bytes are sent. -3 is the same value the other getters return when the printer
        // answers with the not-supported marker.
        return -3;
    }

    @Override
    public String getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] head = PrinterCommands.BLUETOOTH_ADDRESS_HEAD;
        byte[] errData = DataSend.getPrinterBluetoothAddress(outputStream, inputStream, head, 13, callback, false);
        // Both markers are checked on the raw reply before the head is looked for, so they take
        // precedence even if the head is also present.
        if (DataCheck.isContainData(errData, PrinterCommands.NOT_SUPPORTED_RESPONSE)) {
            return "-3";
        }
        if (DataCheck.isContainData(errData, PrinterCommands.ERROR_RESPONSE)) {
            return "-2";
        }
        byte[] response = DataCheck.parseContainHeadData(errData, head);
        // "-1" means the reply held no BLUETOOTH_ADDRESS_HEAD. It differs from "-2" and "-3",
        // which come from the printer's own error and not-supported replies.
        if (response == null) {
            return "-1";
        } else {
            return DataCheck.checkPrinterMacAddress(response);
        }
    }

    @Override
    public int getLabelType(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // DataSend both sends and parses here, and its int result is returned unchanged. The same
        // holds for density and speed below.
        return DataSend.printerLabelGetterInstructionSend(outputStream, inputStream, PrinterCommands.LABEL_TYPE_HEAD, 8, callback, false);
    }

    @Override
    public int getPrinterDensity(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataSend.printerDensityGetterInstructionSend(outputStream, inputStream, PrinterCommands.DENSITY_HEAD, 8, callback, false);
    }

    @Override
    public int getPrinterElectricity(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte lengthOfReplyCode = 9;
        // The raw reply and a reply-code length of 9 are handed to checkPrinterInfo, which
        // extracts the value. The language getter uses 5 instead.
        return DataCheck.checkPrinterInfo(lengthOfReplyCode, DataSend.printerElectricityGetterInstructionSend(outputStream, inputStream, PrinterCommands.ELECTRICITY_HEAD, 8, callback, false));
    }

    @Override
    public String getPrinterHardWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] head = PrinterCommands.HARDWARE_VERSION_HEAD;
        byte[] originData = DataSend.printerHardWareVersionGetterInstructionSend(outputStream, inputStream, head, 9, callback, false);
        byte[] response = DataCheck.parseContainHeadData(originData, head);
        // A reply without HARDWARE_VERSION_HEAD yields "-1". Otherwise checkPrinterHardWareVersion
        // formats the slice, with the flag false.
        if (response == null) {
            return "-1";
        } else {
            return DataCheck.checkPrinterHardWareVersion(response, false);
        }
    }

    @Override
    public PrinterInfo getPrinterInformation(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // This object is only returned on the two marker paths. On success,
        // checkPrinterInformation builds and returns a separate PrinterInfo.
        PrinterInfo info = new PrinterInfo();
        byte[] response = DataSend.getPrinterInformation(outputStream, inputStream, callback, false);
        // Not-supported is tested before error, so a reply containing both reports -3.
        if (DataCheck.isContainData(response, PrinterCommands.NOT_SUPPORTED_RESPONSE)) {
            info.setIsSupportGetPrinterInfo(-3);
            return info;
        }
        if (DataCheck.isContainData(response, PrinterCommands.ERROR_RESPONSE)) {
            info.setIsSupportGetPrinterInfo(-2);
            return info;
        }
        return DataCheck.checkPrinterInformation(response, false);
    }

    @Override
    public int getPrinterLanguage(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte lengthOfReplyCode = 5;
        return DataCheck.checkPrinterInfo(lengthOfReplyCode, DataSend.printerLanguageGetterInstructionSend(outputStream, inputStream, PrinterCommands.LANGUAGE_HEAD, 8, callback, false));
    }

    @Override
    public HashMap<String, Object> getPrinterRfidParameter(OutputStream outputStream, InputStream inputStream, Callback callback, String softVersion) {
        HashMap<String, Object> r = new HashMap<>(7);
        // A non-numeric string throws NumberFormatException and null throws NullPointerException.
        // For example, "1.0" is below 1.01 and gets the placeholder map, while "1.01" or "2"
        // queries the printer.
        double softVer = Double.parseDouble(softVersion);
        if (softVer >= 1.01) {
            // This is the only request in this class sent with the final flag true.
            r = DataCheck.checkPrinterRfidParameter(DataSend.printerRFIDInfoGetterInstructionSend(outputStream, inputStream, callback, true));
            Object obj_AllMetres = r.get("RfidAllPaperMetres");
            // Only Integer values are scaled. Non-negative metres are multiplied by 10, so 25
            // becomes 250, while negative values pass through unchanged as status codes.
            if (obj_AllMetres instanceof Integer) {
                int allPaperMetres = (int) r.get("RfidAllPaperMetres");
                if (allPaperMetres >= 0) {
                    r.put("RfidAllPaperMetres", allPaperMetres * 10);
                }
            }

            // the used metres are converted on the same type check as the total metres
            if (obj_AllMetres instanceof Integer) {
                int usedPaperMetres = (int) r.get("RfidUsedPaperMetres");
                // A negative used-metres value is kept as is, like the total above.
                if (usedPaperMetres >= 0) {
                    r.put("RfidUsedPaperMetres", usedPaperMetres * 10);
                }
            }

        } else {
            // The placeholder map has the same seven keys as a parsed result. Strings are empty
            // and numeric fields are -3, so callers can read every key without a printer query.
            r.put("RfidUuid", "");
            r.put("RfidBarCode", "");
            r.put("RfidBatchSerialNumber", "");
            r.put("RfidAllPaperMetres", -3);
            r.put("RfidUsedPaperMetres", -3);
            r.put("RfidConsumablesType", -3);
            r.put("RfidDefaultState", -3);
        }
        return r;
    }

    @Override
    public List<HashMap<String, Object>> getPrinterRfidParameters(OutputStream outputStream, InputStream inputStream, Callback callback, String softVersion) {
        List<HashMap<String, Object>> rList = new ArrayList<>();
        // The list always holds exactly one map, the single reading from getPrinterRfidParameter.
        HashMap<String, Object> r = getPrinterRfidParameter(outputStream, inputStream, callback, softVersion);
        rList.add(r);
        return rList;
    }

    @Override
    public HashMap<String, Object> getPrinterRfidSuccessTimes(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // The raw RFID success-count reply goes straight to DataCheck for parsing. There is no
        // marker check in this getter.
        return DataCheck.getPrinterRfidSuccessTimes(DataSend.getPrinterRfidSuccessTimes(outputStream, inputStream, callback, false));
    }

    @Override
    public String getPrinterSn(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] head = PrinterCommands.SN_HEAD;
        // The serial-number request is sent without a length argument. The RFID getter passes 12
        // instead.
        byte[] originData = DataSend.printerSnGetterInstructionSend(outputStream, inputStream, head, callback, false);
        byte[] response = DataCheck.parseContainHeadData(originData, head);
        if (response == null) {
            return "-1";
        } else {
            // The decoding mode comes from the firmware version stored in JCPrinter.printerInfo,
            // so that must be populated before this call. For example, 1.5 selects the true mode
            // and 2.0 selects false.
            if (JCPrinter.printerInfo.getPrinterSoftwareVersionNumber() < 2.0) {
                return DataCheck.checkPrinterSn(response, true);
            } else {
                return DataCheck.checkPrinterSn(response, false);
            }
        }
    }

    @Override
    public String getPrinterSoftWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] head = PrinterCommands.SOFTWARE_VERSION_HEAD;
        byte[] originData = DataSend.printerSoftWareVersionGetterInstructionSend(outputStream, inputStream, head, 9, callback, false);
        byte[] response = DataCheck.parseContainHeadData(originData, head);
        if (response == null) {
            return "-1";
        } else {
            return DataCheck.checkPrinterSoftWareVersion(response, false);
        }
    }

    @Override
    public int getPrinterSpeed(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataSend.printerSpeedGetterInstructionSend(outputStream, inputStream, PrinterCommands.SPEED_HEAD, 8, callback, false);
    }

    @Override
    public HashMap<String, Object> getPrintingHistory(OutputStream outputStream, InputStream inputStream, Callback callback) {
        List<PrintingHistoryData> list = new ArrayList<>();
        HashMap<String, Object> r = new HashMap<>(2);
        byte[] errData = DataSend.printerPrintingHistorySend(outputStream, inputStream, callback, false);
        // An empty reply skips parsing and leaves the list empty.
        if (errData.length > 0) {
            list = DataCheck.printingHistoryData(errData, callback, true);
        }
        // The status is 0 only when at least one history entry was parsed. An empty reply, or one
        // that parses to nothing, gives -1.
        if (list.size() > 0) {
            r.put("rfidHistoryMetresStatusCode", 0);
        } else {
            r.put("rfidHistoryMetresStatusCode", -1);
        }

        // The list is stored under rfidHistoryMetres even when it is empty, so the key is always
        // present.
        r.put("rfidHistoryMetres", list);
        return r;
    }

    @Override
    public int getVolumeLevel(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return -3;
    }

    @Override
    public int getPrintMode(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // The print mode is fixed at 2 and no query is sent.
        return 2;
    }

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
}
