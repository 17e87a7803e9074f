package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.PrinterCommands;
import com.melbebex.www.jcprintersdk.bean.HeartStatus;
import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.bean.PrintingHistoryData;
import com.melbebex.www.jcprintersdk.callback.Callback;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Requests whose answer decides whether printing goes on: the flow check after each block of
 * rows, end of page and end of job.
 */
public final class DataCheck {
    private DataCheck() {
    }

    /** After a block of rows; true when the printer took the block. */
    public static boolean printCheckData200(OutputStream out, InputStream in, int blockNumber, boolean idle) {
        return DataSend.request(out, in, PrinterCommands.CHECK_DATA,
                new byte[]{(byte) (blockNumber >> 8), (byte) blockNumber}, PrinterCommands.CHECK_DATA_RESPONSE) == 0;
    }

    /**
     * Flow check that can ask for the block again: 1 when the printer took it, 3 when it wants the
     * rows resent (it answered with an error), 0 when it did not answer.
     */
    public static int printCheckDataDataResend(OutputStream out, InputStream in, int progress, boolean idle) {
        int result = DataSend.request(out, in, PrinterCommands.CHECK_DATA,
                new byte[]{(byte) (progress >> 8), (byte) progress}, PrinterCommands.CHECK_DATA_RESPONSE);
        return result == 0 ? 1 : result > 0 ? 3 : 0;
    }

    /** End of page, tried up to attempts times; 0 when acknowledged. */
    public static int checkEndPage(int attempts, OutputStream out, InputStream in) {
        return retry(attempts, out, in, PrinterCommands.END_PAGE, PrinterCommands.END_PAGE_RESPONSE);
    }

    /** End of job, tried up to attempts times; 0 when acknowledged. */
    public static int checkEndJob(int attempts, OutputStream out, InputStream in) {
        return retry(attempts, out, in, PrinterCommands.END_PRINT, PrinterCommands.END_PRINT_RESPONSE);
    }

    private static int retry(int attempts, OutputStream out, InputStream in, int cmd, int response) {
        int result = -1;
        for (int i = 0; i < Math.max(1, attempts) && result != 0; i++) {
            result = DataSend.request(out, in, cmd, new byte[]{1}, response);
            if (result > 0) {
                return result;
            }
        }
        return result;
    }

    // ---- reading the printer's answers (packets as DataSend returns them) ----

    /** Whether data holds the byte sequence part. */
    public static boolean isContainData(byte[] data, byte[] part) {
        return indexOf(data, part) >= 0;
    }

    /** Whether data holds a packet with this command. */
    public static boolean isContainData(byte[] data, int cmd) {
        return isContainData(data, new byte[]{PrinterCommands.HEAD, PrinterCommands.HEAD, (byte) cmd});
    }

    public static int indexOf(byte[] data, byte[] part) {
        if (data == null || part == null || part.length == 0) {
            return -1;
        }
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The data of the first whole packet in data that starts with head, or null. */
    public static byte[] parseContainHeadData(byte[] data, byte[] head) {
        int i = indexOf(data, head);
        if (i < 0 || i + 4 > data.length) {
            return null;
        }
        int len = data[i + 3] & 0xff;
        if (i + 4 + len > data.length) {
            return null;
        }
        byte[] out = new byte[len];
        System.arraycopy(data, i + 4, out, 0, len);
        return out;
    }

    /** The data of the first packet in data, or null. */
    private static byte[] firstData(byte[] data) {
        return data == null || data.length < 4 ? null : parseContainHeadData(data, new byte[]{data[0], data[1], data[2]});
    }

    public static int checkAreaCode(byte[] data) {
        return data == null || data.length == 0 ? -1 : data[0] & 0xff;
    }

    /** A one-number answer: the number, -1 none, -2 printer error, -3 not supported. */
    public static int checkPrinterInfo(int replyLength, byte[] answer) {
        if (isContainData(answer, PrinterCommands.NOT_SUPPORTED_RESPONSE)) {
            return -3;
        }
        if (isContainData(answer, PrinterCommands.ERROR_RESPONSE)) {
            return -2;
        }
        byte[] data = firstData(answer);
        return data == null || data.length == 0 ? -1 : data[0] & 0xff;
    }

    /** A version sent as two bytes, major and hundredths: 0x01 0x0E is "1.14". */
    private static String version(byte[] data) {
        if (data == null || data.length < 2) {
            return "-1";
        }
        return String.format(java.util.Locale.US, "%d.%02d", data[0] & 0xff, data[1] & 0xff);
    }

    public static String checkPrinterSoftWareVersion(byte[] data, boolean legacy) {
        return version(data);
    }

    public static String checkPrinterHardWareVersion(byte[] data, boolean legacy) {
        return version(data);
    }

    /** Serial number: hex digits on old firmware, text on new. */
    public static String checkPrinterSn(byte[] data, boolean legacy) {
        if (!legacy) {
            return new String(data, StandardCharsets.US_ASCII).trim();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    public static String checkPrinterMacAddress(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            sb.append(i == 0 ? "" : ":").append(String.format("%02X", data[i]));
        }
        return sb.toString();
    }

    /** Printer information answer: software (2), hardware (2), flags (bit 0 rfid, bit 1 write rfid). */
    public static PrinterInfo checkPrinterInformation(byte[] answer, boolean legacy) {
        PrinterInfo info = new PrinterInfo();
        byte[] data = parseContainHeadData(answer,
                new byte[]{PrinterCommands.HEAD, PrinterCommands.HEAD, (byte) PrinterCommands.PRINTER_INFORMATION_RESPONSE});
        if (data == null || data.length < 5) {
            info.setIsSupportGetPrinterInfo(-1);
            return info;
        }
        info.setPrinterSoftwareVersion(version(new byte[]{data[0], data[1]}));
        info.setPrinterHardwareVersion(version(new byte[]{data[2], data[3]}));
        info.setSupportRfid((data[4] & 1) != 0);
        info.setPrinterSupportWriteRfid((data[4] & 2) != 0);
        return info;
    }

    /**
     * RFID tag of the consumable: uuid (8), used metres (2), all metres (2), type (1), then the
     * bar code and batch number as text separated by 0; a missing answer gives -1 values.
     */
    public static HashMap<String, Object> checkPrinterRfidParameter(byte[] answer) {
        HashMap<String, Object> r = new HashMap<>(7);
        byte[] data = parseContainHeadData(answer,
                new byte[]{PrinterCommands.HEAD, PrinterCommands.HEAD, (byte) PrinterCommands.RFID_INFO_RESPONSE});
        int state = isContainData(answer, PrinterCommands.NOT_SUPPORTED_RESPONSE) ? -3
                : isContainData(answer, PrinterCommands.ERROR_RESPONSE) ? -2 : -1;
        if (data == null || data.length < 13) {
            r.put("RfidUuid", "");
            r.put("RfidBarCode", "");
            r.put("RfidBatchSerialNumber", "");
            r.put("RfidAllPaperMetres", state);
            r.put("RfidUsedPaperMetres", state);
            r.put("RfidConsumablesType", state);
            r.put("RfidDefaultState", state);
            return r;
        }
        r.put("RfidUuid", checkPrinterSn(java.util.Arrays.copyOfRange(data, 0, 8), true));
        r.put("RfidUsedPaperMetres", ((data[8] & 0xff) << 8) | (data[9] & 0xff));
        r.put("RfidAllPaperMetres", ((data[10] & 0xff) << 8) | (data[11] & 0xff));
        r.put("RfidConsumablesType", data[12] & 0xff);
        String[] texts = new String(data, 13, data.length - 13, StandardCharsets.US_ASCII).split("\u0000", -1);
        r.put("RfidBarCode", texts.length > 0 ? texts[0] : "");
        r.put("RfidBatchSerialNumber", texts.length > 1 ? texts[1] : "");
        r.put("RfidDefaultState", 0);
        return r;
    }

    /** The second reader's tag, same layout. */
    public static HashMap<String, Object> checkPrinterRfidParameter2(byte[] answer) {
        return checkPrinterRfidParameter(answer);
    }

    /** Tag writes: successTimes (2 bytes); status -1 none, -2 error, -3 not supported, 0 read. */
    public static HashMap<String, Object> getPrinterRfidSuccessTimes(byte[] answer) {
        HashMap<String, Object> r = new HashMap<>(2);
        byte[] data = parseContainHeadData(answer,
                new byte[]{PrinterCommands.HEAD, PrinterCommands.HEAD, (byte) PrinterCommands.RFID_SUCCESS_TIMES_RESPONSE});
        if (data == null || data.length < 2) {
            r.put("successTimesStatusCode", isContainData(answer, PrinterCommands.NOT_SUPPORTED_RESPONSE) ? -3
                    : isContainData(answer, PrinterCommands.ERROR_RESPONSE) ? -2 : -1);
            r.put("successTimes", 0);
            return r;
        }
        r.put("successTimesStatusCode", 0);
        r.put("successTimes", ((data[0] & 0xff) << 8) | (data[1] & 0xff));
        return r;
    }

    /** History entries: 8 tag bytes and 2 bytes metres each (metres x10 when legacy is false). */
    public static ArrayList<PrintingHistoryData> printingHistoryData(byte[] answer, Callback callback, boolean tenths) {
        ArrayList<PrintingHistoryData> list = new ArrayList<>();
        byte[] data = parseContainHeadData(answer,
                new byte[]{PrinterCommands.HEAD, PrinterCommands.HEAD, (byte) PrinterCommands.PRINTING_HISTORY_RESPONSE});
        if (data == null) {
            return list;
        }
        for (int i = 0; i + 10 <= data.length; i += 10) {
            int metres = ((data[i + 8] & 0xff) << 8) | (data[i + 9] & 0xff);
            list.add(new PrintingHistoryData(checkPrinterSn(java.util.Arrays.copyOfRange(data, i, i + 8), true),
                    tenths ? metres : metres * 10));
        }
        return list;
    }

    /** Heartbeat status packet at offset: data[0] busy (1) or free (0); a change is reported. */
    public static void parsePrinterAdvancedData(int model, int offset, byte[] packets, Callback callback) {
        if (offset + 4 >= packets.length || (packets[offset + 3] & 0xff) == 0) {
            return;
        }
        reportFreeOrBusy(packets[offset + 4] == 0 ? 0 : 1, callback);
    }

    /** Newer heartbeat status packet (command 0xD9): the same busy byte, first data byte. */
    public static void parsePrinterAdvancedDataV4(byte[] packets, Callback callback) {
        byte[] data = parseContainHeadData(packets, new byte[]{PrinterCommands.HEAD, PrinterCommands.HEAD, (byte) 0xD9});
        if (data != null && data.length > 0) {
            reportFreeOrBusy(data[0] == 0 ? 0 : 1, callback);
        }
    }

    private static void reportFreeOrBusy(int state, Callback callback) {
        if (HeartStatus.lastFreeOrBusy != state) {
            HeartStatus.lastFreeOrBusy = state;
            if (callback != null) {
                callback.onPrinterIsFree(state);
            }
        }
    }
}
