/*
 * Answers printer queries for RFID-capable printers by overriding selected getters of
 * PrinterInfoBase. Each request goes through DataSend over the caller's streams and is parsed by
 * DataCheck. Where this class checks the raw reply, the not-supported and error markers become -3
 * and -2, or "-3" and "-2" for strings. Whether RFID parameters can be read, and whether RFID
 * writing is supported, comes from the shared JCPrinter.printerInfo, so that object must be filled
 * before these calls. Reading RFID success counts disables PrintEnableState for the duration of
 * the exchange.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.bean.PrintingHistoryData;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class RfidPrinterInfoGetter extends PrinterInfoBase {


    @Override
    public int getLabelType(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // DataSend sends the request and parses the reply itself, and its int result is returned
        // unchanged.
        return DataSend.printerLabelGetterInstructionSend(outputStream, inputStream, PrinterCommands.LABEL_TYPE_HEAD, 8, callback, false);
    }

    @Override
    public int getPrinterDensity(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataSend.printerDensityGetterInstructionSend(outputStream, inputStream, PrinterCommands.DENSITY_HEAD, 8, callback, false);
    }

    @Override
    public PrinterInfo getPrinterInformation(OutputStream outputStream, InputStream inputStream, Callback callback) {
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
        // On success, DataCheck builds a new PrinterInfo, and the local info object is discarded.
        return DataCheck.checkPrinterInformation(response, false);
    }

    @Override
    public HashMap<String, Object> getPrinterRfidParameter(OutputStream outputStream, InputStream inputStream, Callback callback, String softVersion) {
        // Support comes from the shared printerInfo. The softVersion argument is not used by this
        // override.
        if (JCPrinter.printerInfo.isSupportRfid()) {
            byte[] response = DataSend.printerRFIDInfoGetterInstructionSend(outputStream, inputStream, callback, false);
            return DataCheck.checkPrinterRfidParameter(response);
        } else {
            HashMap<String, Object> r = new HashMap<>(7);
            // The placeholders match the seven parsed keys: empty strings and -3 for numeric
            // fields.
            r.put("RfidUuid", "");
            r.put("RfidBarCode", "");
            r.put("RfidBatchSerialNumber", "");
            r.put("RfidAllPaperMetres", -3);
            r.put("RfidUsedPaperMetres", -3);
            r.put("RfidConsumablesType", -3);
            r.put("RfidDefaultState", -3);
            return r;
        }
    }

    @Override
    public HashMap<String, Object> getPrinterRfidSuccessTimes(OutputStream outputStream, InputStream inputStream, Callback callback) {
        // Printing is disabled only around the exchange, and parsing happens after it is
        // re-enabled.
        PrintEnableState.getInstance().setEnabled(false);
        byte[] fracturedData = DataSend.getPrinterRfidSuccessTimes(outputStream, inputStream, callback, false);
        PrintEnableState.getInstance().setEnabled(true);
        return DataCheck.getPrinterRfidSuccessTimes(fracturedData);
    }

    @Override
    public String getPrinterSn(OutputStream outputStream, InputStream inputStream, Callback callback) {
        byte[] head = PrinterCommands.SN_HEAD;
        // The request passes 12 as its numeric argument. The Modern getter's serial-number request
        // passes none.
        byte[] errData = DataSend.printerSnGetterInstructionSend(outputStream, inputStream, head, 12, callback, false);
        if (DataCheck.isContainData(errData, PrinterCommands.NOT_SUPPORTED_RESPONSE)) {
            return "-3";
        }
        if (DataCheck.isContainData(errData, PrinterCommands.ERROR_RESPONSE)) {
            return "-2";
        }
        byte[] response = DataCheck.parseContainHeadData(errData, head);
        if (response == null) {
            return "-1";
        } else {
            // Unlike the Modern getter, this always decodes with the flag false, whatever the
            // firmware version.
            return DataCheck.checkPrinterSn(response, false);
        }
    }

    @Override
    public int getPrinterSpeed(OutputStream outputStream, InputStream inputStream, Callback callback) {
        return DataSend.printerSpeedGetterInstructionSend(outputStream, inputStream, PrinterCommands.SPEED_HEAD, 8, callback, false);
    }

    @Override
    public HashMap<String, Object> getPrintingHistory(OutputStream outputStream, InputStream inputStream, Callback callback) {
        ArrayList<PrintingHistoryData> list = new ArrayList<>();
        HashMap<String, Object> r = new HashMap<>(2);

        byte[] errData = DataSend.printerPrintingHistorySend(outputStream, inputStream, callback, false);
        // Here error is tested before not-supported, so a reply with both markers reports -2. Each
        // early return still stores the empty list.
        if (DataCheck.isContainData(errData, PrinterCommands.ERROR_RESPONSE)) {
            r.put("rfidHistoryMetresStatusCode", -2);
            r.put("rfidHistoryMetres", list);
            return r;
        }
        if (DataCheck.isContainData(errData, PrinterCommands.NOT_SUPPORTED_RESPONSE)) {
            r.put("rfidHistoryMetresStatusCode", -3);
            r.put("rfidHistoryMetres", list);
            return r;
        }
        // Any non-empty reply gives status 0, even if parsing yields no entries.
        if (errData.length > 0) {
            // History is parsed with the flag false. The Modern getter passes true.
            list = DataCheck.printingHistoryData(errData, callback, false);
            r.put("rfidHistoryMetresStatusCode", 0);
        } else {
            r.put("rfidHistoryMetresStatusCode", -1);
        }
        r.put("rfidHistoryMetres", list);
        return r;
    }

    @Override
    public boolean isPrinterSupportWriteRfid() {
        // The answer is read from the shared printerInfo, not queried from the printer.
        return JCPrinter.printerInfo.isPrinterSupportrWriteRfid();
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
