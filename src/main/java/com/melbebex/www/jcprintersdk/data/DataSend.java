/*
 * Frames requests with PrinterCommands.packet, writes them through writeData's lock, and reads the
 * printer's replies one byte at a time until a deadline, finding each packet by its 0x55 0x55
 * head. request waits for a single answer packet and turns it into a code. exchange gathers every
 * packet that arrives until the printer goes quiet and leaves the parsing to DataCheck or to the
 * setting and info helpers. The shared timeoutMs sets each deadline, and the shared sCancelJob
 * flag makes any waiting read give up. Most named senders only choose the command, its data bytes
 * and the answer command to wait for.
 */
package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.DebugLogger;
import com.melbebex.www.jcprintersdk.PrinterCommands;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends protocol requests ({@link PrinterCommands}) and waits for the printer's answer.
 * The instruction methods return 0 when the printer accepted, the printer's error code when it
 * answered with an error packet, and -1 when no answer came in time.
 */
public final class DataSend {
    /** Set by a cancel; a request in progress stops waiting. */
    public static volatile boolean sCancelJob;
    /**
     * Public and shared by every caller, so two threads writing cannot interleave their packets;
     * it guards writing only, and reads are not taken under it.
     */
    public static final Object sendDataLock = new Object();
    /**
     * Read at the start of each wait, so a change applies to every later request, exchange,
     * readData and heartbeat retry; it bounds the whole wait for an answer, not each byte.
     */
    public static int timeoutMs = 3000;

    private DataSend() {
    }

    /**
     * Writing and flushing inside the same lock sends the whole packet before another thread may
     * write.
     */
    public static void writeData(OutputStream out, byte[] data) throws IOException {
        synchronized (sendDataLock) {
            out.write(data);
            out.flush();
        }
    }

    /** One request/answer exchange; see the class comment for the result. */
    public static int request(OutputStream out, InputStream in, int cmd, byte[] data, int responseCmd) {
        // Without streams the result is -1, the same as no answer, and nothing is thrown.
        if (out == null || in == null) {
            return -1;
        }
        try {
            writeData(out, PrinterCommands.packet(cmd, data));
            // The deadline is fixed once, after the write, so packets for other commands are
            // skipped and the wait still ends 3000 ms later by default.
            long end = System.currentTimeMillis() + timeoutMs;
            while (System.currentTimeMillis() < end) {
                byte[] packet = readPacket(in, end);
                // A null packet means the deadline passed, the job was cancelled or the thread was
                // interrupted; each of these gives -1.
                if (packet == null) {
                    break;
                }
                int got = packet[2] & 0xff;
                if (got == responseCmd) {
                    // For the expected answer the first data byte decides: byte 1 gives 0, a
                    // nonzero byte such as 5 is returned as 5, and a data byte 0 or an empty
                    // packet gives 1, so any positive result means refused.
                    return (packet[3] > 0 && packet[4] == 1) ? 0 : (packet[3] > 0 && packet[4] != 0 ? packet[4] & 0xff : 1);
                }
                if (got == PrinterCommands.ERROR_RESPONSE) {
                    // An error packet's first data byte is its code, or 1 when it has no data;
                    // codes listed in DataProcess are skipped and the wait goes on, while any
                    // other code ends the request.
                    int code = packet[3] > 0 ? packet[4] & 0xff : 1;
                    if (!DataProcess.isIgnored((byte) code)) {
                        return code;
                    }
                }
            }
        } catch (IOException e) {
            // A failed write or read is only logged and reported as -1.
            DebugLogger.debug("DataSend", "request", e.toString());
        }
        return -1;
    }

    /** The next whole packet, or null when none arrived before the deadline. */
    public static byte[] readPacket(InputStream in, long deadline) throws IOException {
        int b;
        // prev starts at 0, so only two 0x55 bytes in a row count as a head; any bytes before them
        // are dropped.
        int prev = 0;
        while (true) {
            b = readByte(in, deadline);
            if (b < 0) {
                return null;
            }
            if (prev == 0x55 && b == 0x55) {
                break;
            }
            prev = b;
        }
        // Command and length are single unsigned bytes, so a packet carries at most 255 data
        // bytes.
        int cmd = readByte(in, deadline);
        int len = readByte(in, deadline);
        if (cmd < 0 || len < 0) {
            return null;
        }
        // The array holds the four head bytes, len data bytes and the three bytes after the data;
        // with len 2 it is 9 bytes long and the loop reads 5 more.
        byte[] packet = new byte[len + 7];
        packet[0] = 0x55;
        packet[1] = 0x55;
        packet[2] = (byte) cmd;
        packet[3] = (byte) len;
        for (int i = 0; i < len + 3; i++) {
            int v = readByte(in, deadline);
            // A timeout inside a packet drops it, and the bytes already read from the stream are
            // lost.
            if (v < 0) {
                return null;
            }
            packet[4 + i] = (byte) v;
        }
        return packet;
    }

    private static int readByte(InputStream in, long deadline) throws IOException {
        // Polls available() every 2 ms instead of blocking in read(), so the deadline and
        // sCancelJob are checked while waiting; an interrupt keeps the thread's flag set and ends
        // the wait.
        while (in.available() <= 0) {
            if (System.currentTimeMillis() >= deadline || sCancelJob) {
                return -1;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
        }
        return in.read();
    }

    public static int readData(InputStream in, byte[] buffer) {
        try {
            // Copies at most buffer.length bytes of the next packet and returns how many, so a
            // short buffer keeps only the start of a longer packet; -1 on timeout or read failure.
            byte[] packet = readPacket(in, System.currentTimeMillis() + timeoutMs);
            if (packet == null) {
                return -1;
            }
            int n = Math.min(buffer.length, packet.length);
            System.arraycopy(packet, 0, buffer, 0, n);
            return n;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Two big-endian bytes: 300 becomes 0x01 0x2C, and values above 65535 keep only their low 16
     * bits.
     */
    private static byte[] u16(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * Start of job and start of page both send the data byte 1 and wait for their own answer
     * command.
     */
    public static int printStartInstructionSend(OutputStream out, InputStream in) {
        return request(out, in, PrinterCommands.START_PRINT, new byte[]{1}, PrinterCommands.START_PRINT_RESPONSE);
    }

    public static int printPageStartInstructionSend(OutputStream out, InputStream in) {
        return request(out, in, PrinterCommands.START_PAGE, new byte[]{1}, PrinterCommands.START_PAGE_RESPONSE);
    }

    /** Page start with a mode byte (0x10: the printer reports when it is idle again). */
    public static int printPageStartInstructionSend(OutputStream out, InputStream in, int mode) {
        return request(out, in, PrinterCommands.START_PAGE, new byte[]{(byte) mode}, PrinterCommands.START_PAGE_RESPONSE);
    }

    public static int printPageHeightInstructionSend(int height, OutputStream out, InputStream in, PrintCallback callback) {
        // The height goes as two big-endian bytes; for example, 240 goes as 0x00 0xF0.
        return request(out, in, PrinterCommands.PAGE_HEIGHT, u16(height), PrinterCommands.PAGE_HEIGHT_RESPONSE);
    }

    public static int printTimesInstructionSend(int times, OutputStream out, InputStream in, PrintCallback callback) {
        // Copies go as two big-endian bytes: 1000 goes as 0x03 0xE8.
        return request(out, in, PrinterCommands.PRINT_TIMES, u16(times), PrinterCommands.PRINT_TIMES_RESPONSE);
    }

    /** Page size in dots; the printer answers like a page-height request. */
    public static int sendPageSize(int height, int width, OutputStream out, InputStream in, PrintCallback callback) {
        // Height then width, two big-endian bytes each: 240 by 384 gives 00 F0 01 80.
        return request(out, in, PrinterCommands.PAGE_SIZE, new byte[]{(byte) (height >> 8), (byte) height,
                (byte) (width >> 8), (byte) width}, PrinterCommands.PAGE_HEIGHT_RESPONSE);
    }

    /**
     * What the printer sent while a page prints (its progress or error packet), in a 30-byte
     * buffer; all zeros when it sent nothing within half a second, null when the stream failed.
     */
    public static byte[] printWaitPageNumber(OutputStream out, InputStream in) {
        // A packet longer than 30 bytes is cut to its first 30, and this wait does not use
        // timeoutMs, so changing timeoutMs does not affect it.
        byte[] buffer = new byte[30];
        try {
            byte[] packet = readPacket(in, System.currentTimeMillis() + 500);
            if (packet != null) {
                System.arraycopy(packet, 0, buffer, 0, Math.min(buffer.length, packet.length));
            }
            return buffer;
        } catch (IOException e) {
            return null;
        }
    }

    public static int cancelPrintInstructionSend(OutputStream out, InputStream in) {
        // Returns only a code; printCancelInstructionSendWaitPageNumber sends the same request but
        // returns the raw answer packets.
        return request(out, in, PrinterCommands.CANCEL_PRINT, new byte[]{1}, PrinterCommands.CANCEL_RESPONSE);
    }

    /** Page size with copies; the printer answers like a page-height request. */
    public static int sendPageSize(int height, int width, int copies, OutputStream out, InputStream in, PrintCallback callback) {
        // Six data bytes: height, width and copies, each as two big-endian bytes.
        return request(out, in, PrinterCommands.PAGE_SIZE, new byte[]{(byte) (height >> 8), (byte) height,
                (byte) (width >> 8), (byte) width, (byte) (copies >> 8), (byte) copies}, PrinterCommands.PAGE_HEIGHT_RESPONSE);
    }

    /** Page size with copies, a vertical offset and the paper type. */
    public static int sendPageSize(int height, int width, int copies, int offset, int pageType, OutputStream out,
                                   InputStream in, PrintCallback callback) {
        // Eight data bytes; offset and pageType take one byte each, so only their low 8 bits are
        // sent.
        return request(out, in, PrinterCommands.PAGE_SIZE, new byte[]{(byte) (height >> 8), (byte) height,
                (byte) (width >> 8), (byte) width, (byte) (copies >> 8), (byte) copies, (byte) offset,
                (byte) pageType}, PrinterCommands.PAGE_HEIGHT_RESPONSE);
    }

    /** Page size given width first, with copies, a vertical offset and whether it is printed sideways. */
    public static int sendPageSize(int width, int height, int copies, int offset, boolean horizontal, OutputStream out,
                                   InputStream in, PrintCallback callback) {
        // The width-first and height-first overloads take the same numbers; the boolean in fifth
        // place picks this one, which swaps the two sizes and sends horizontal as 1 or 0.
        return sendPageSize(height, width, copies, offset, horizontal ? 1 : 0, out, in, callback);
    }

    /** Start of a job announcing its total copies. */
    public static int printStartInstructionSendV3(OutputStream out, InputStream in, int totalQuantity) {
        // The data is 1, then the total copies as two big-endian bytes: 25 copies gives 01 00 19.
        return request(out, in, PrinterCommands.START_PRINT, new byte[]{1, (byte) (totalQuantity >> 8),
                (byte) totalQuantity}, PrinterCommands.START_PRINT_RESPONSE);
    }

    public static int printMarginTopInstructionSend(int top, OutputStream out, InputStream in, PrintCallback callback) {
        return request(out, in, PrinterCommands.TOP_MARGIN, u16(top), PrinterCommands.TOP_MARGIN_RESPONSE);
    }

    public static int printPageNumberInstructionSend(int page, int total, OutputStream out, InputStream in, PrintCallback callback) {
        // Page and total, two big-endian bytes each: page 2 of 10 gives 00 02 00 0A.
        return request(out, in, PrinterCommands.PAGE_NUMBER, new byte[]{(byte) (page >> 8), (byte) page,
                (byte) (total >> 8), (byte) total}, PrinterCommands.PAGE_NUMBER_RESPONSE);
    }

    /** Clears what the printer kept from a former job before a new one. */
    public static int allowPrintClearInstructionSend(OutputStream out, InputStream in, PrintCallback callback) {
        return request(out, in, PrinterCommands.CLEAR, new byte[]{1}, PrinterCommands.CLEAR_RESPONSE);
    }

    /** Sends a request and returns every packet the printer sent back until it went quiet. */
    public static byte[] exchange(OutputStream out, InputStream in, int cmd, byte[] data) {
        // Without streams an empty array comes back, the same as a printer that stays silent.
        if (out == null || in == null) {
            return new byte[0];
        }
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        try {
            writeData(out, PrinterCommands.packet(cmd, data));
            // The first packet may take up to timeoutMs; after it, each next packet must come
            // within 100 ms and before the first deadline. With a first answer at 200 ms, a second
            // 50 ms later and then silence, the call returns about 350 ms after sending.
            long end = System.currentTimeMillis() + timeoutMs;
            byte[] packet = readPacket(in, end);
            while (packet != null) {
                // Packets are appended whole, head included, and error packets are kept, so
                // parsers look for their own answer command anywhere in the result.
                all.write(packet);
                packet = readPacket(in, Math.min(end, System.currentTimeMillis() + 100));
            }
        } catch (IOException e) {
            // A read failure keeps the packets gathered so far.
            DebugLogger.debug("DataSend", "exchange", e.toString());
        }
        return all.toByteArray();
    }

    /** Cancel, returning what the printer answered (its page count and the cancel answer). */
    public static byte[] printCancelInstructionSendWaitPageNumber(OutputStream out, InputStream in) {
        return exchange(out, in, PrinterCommands.CANCEL_PRINT, new byte[]{1});
    }

    /** End of job, returning what the printer answered (its page count and the end answer). */
    public static byte[] printEndInstructionSendWaitPageNumber(OutputStream out, InputStream in) {
        return exchange(out, in, PrinterCommands.END_PRINT, new byte[]{1});
    }

    /** A request sent up to attempts times until the printer answers; its answer as packets. */
    public static NiimbotSppPacket[] sendRequest(int attempts, OutputStream out, InputStream in, int cmd) throws IOException {
        // Unlike request and exchange, missing streams throw here.
        if (out == null || in == null) {
            throw new IOException("not connected");
        }
        // Zero or negative attempts still send once; each try sends data byte 1 and waits as
        // exchange does, so a silent printer costs about timeoutMs per try.
        for (int i = 0; i < Math.max(1, attempts); i++) {
            NiimbotSppPacket[] packets = NiimbotSppPacket.parse(exchange(out, in, cmd, new byte[]{1}));
            if (packets.length > 0) {
                return packets;
            }
        }
        // When every try came back empty, an empty array is returned rather than null.
        return new NiimbotSppPacket[0];
    }

    /** Writes an RFID tag: 0 written, -3 the model has no tag writer, -2 refused, -1 no answer. */
    public static int sendWriteRFID(byte[] data, OutputStream out, InputStream in) throws IOException {
        if (out == null || in == null) {
            throw new IOException("not connected");
        }
        byte[] answer = exchange(out, in, PrinterCommands.WRITE_RFID, data);
        // Not supported is checked first, so it wins over any other packet in the answer.
        if (DataCheck.isContainData(answer, PrinterCommands.NOT_SUPPORTED_RESPONSE)) {
            return -3;
        }
        // The write answer is read before any error packet, so an answer with first byte 1 gives 0
        // even when an error packet came too; any other first byte, or no data, gives -2.
        byte[] ok = DataCheck.parseContainHeadData(answer,
                new byte[]{PrinterCommands.HEAD, PrinterCommands.HEAD, (byte) PrinterCommands.WRITE_RFID_RESPONSE});
        if (ok == null) {
            // With no write answer, an error packet gives -2 and silence gives -1.
            return DataCheck.isContainData(answer, PrinterCommands.ERROR_RESPONSE) ? -2 : -1;
        }
        return ok.length > 0 && ok[0] == 1 ? 0 : -2;
    }

    // ---- settings and info queries (see PrinterCommands.SET and INFO) ----

    /** A setting: 0 taken, -2 refused or printer error, -3 not supported, -1 no answer. */
    public static int setting(OutputStream out, InputStream in, int type, byte[] value) {
        // The setting command and its answer are SET and SET_RESPONSE plus type, and several
        // setters pass INFO_ constants as that type.
        byte[] answer = exchange(out, in, PrinterCommands.SET + type, value);
        if (DataCheck.isContainData(answer, PrinterCommands.NOT_SUPPORTED_RESPONSE)) {
            return -3;
        }
        // Error packets are checked before the setting answer, so any error packet gives -2 even
        // next to an accepting answer, unlike in sendWriteRFID.
        if (DataCheck.isContainData(answer, PrinterCommands.ERROR_RESPONSE)) {
            return -2;
        }
        byte[] data = DataCheck.parseContainHeadData(answer,
                new byte[]{PrinterCommands.HEAD, PrinterCommands.HEAD, (byte) (PrinterCommands.SET_RESPONSE + type)});
        if (data == null) {
            return -1;
        }
        // A first data byte of 1 means taken; any other byte, or no data, gives -2.
        return data.length > 0 && data[0] == 1 ? 0 : -2;
    }

    /** The printer's answer packets to an info query of this type. */
    public static byte[] info(OutputStream out, InputStream in, int type) {
        // One data byte picks the query; the packets come back unparsed, and empty when the
        // printer is silent.
        return exchange(out, in, PrinterCommands.INFO, new byte[]{(byte) type});
    }

    /** An info query whose answer is one number: the value, -1 no answer, -2 error, -3 not supported. */
    public static int infoValue(OutputStream out, InputStream in, byte[] head) {
        // head[2] is the answer command the caller expects, and the query type is that command
        // minus INFO, so head must hold at least three bytes and its third byte must be INFO plus
        // the type.
        byte[] answer = info(out, in, head[2] - PrinterCommands.INFO);
        if (DataCheck.isContainData(answer, PrinterCommands.NOT_SUPPORTED_RESPONSE)) {
            return -3;
        }
        if (DataCheck.isContainData(answer, PrinterCommands.ERROR_RESPONSE)) {
            return -2;
        }
        byte[] data = DataCheck.parseContainHeadData(answer, head);
        // The value is the first data byte read unsigned, 0 to 255, so it never collides with the
        // negative codes.
        return data == null || data.length == 0 ? -1 : data[0] & 0xff;
    }

    public static int printerDensitySetterInstructionSend(int density, OutputStream out, InputStream in, Callback callback, boolean wait) {
        // Each setter sends its value as one byte, so only its low 8 bits reach the printer (300
        // goes as 44); the results are as in setting.
        return setting(out, in, PrinterCommands.INFO_DENSITY, new byte[]{(byte) density});
    }

    public static int printerSpeedSetterInstructionSend(int speed, OutputStream out, InputStream in, Callback callback, boolean wait) {
        return setting(out, in, PrinterCommands.INFO_SPEED, new byte[]{(byte) speed});
    }

    public static int printerLabelSetterInstructionSend(int labelType, OutputStream out, InputStream in, Callback callback, boolean wait) {
        return setting(out, in, PrinterCommands.INFO_LABEL_TYPE, new byte[]{(byte) labelType});
    }

    public static int printerLanguageSetterInstructionSend(int language, OutputStream out, InputStream in, Callback callback, boolean wait) {
        return setting(out, in, PrinterCommands.INFO_LANGUAGE, new byte[]{(byte) language});
    }

    public static int printerAutoShutDownTimeSetterInstructionSend(int time, OutputStream out, InputStream in, Callback callback, boolean wait) {
        return setting(out, in, PrinterCommands.INFO_AUTO_SHUT_DOWN_TIME, new byte[]{(byte) time});
    }

    public static int printerLabelPositioningCalibrationSetterInstructionSend(int mode, OutputStream out, InputStream in, Callback callback, boolean wait) {
        return setting(out, in, PrinterCommands.SET_POSITIONING_CALIBRATION, new byte[]{(byte) mode});
    }

    public static int printerResetSetterInstructionSend(OutputStream out, InputStream in, Callback callback, boolean wait) {
        return setting(out, in, PrinterCommands.SET_RESET, new byte[]{1});
    }

    public static int setLabelMaterial(int material, OutputStream out, InputStream in, Callback callback, boolean wait) {
        return setting(out, in, PrinterCommands.SET_MATERIAL, new byte[]{(byte) material});
    }

    public static int setPrintMode(int mode, OutputStream out, InputStream in, Callback callback) {
        return setting(out, in, PrinterCommands.INFO_PRINT_MODE, new byte[]{(byte) mode});
    }

    public static int printerAntiSetterSend(int level, OutputStream out, InputStream in, Callback callback) {
        return setting(out, in, PrinterCommands.SET_ANTI_LEVEL, new byte[]{(byte) level});
    }

    public static int printerVolumeSetterSend(int volume, OutputStream out, InputStream in, Callback callback) {
        return setting(out, in, PrinterCommands.INFO_VOLUME_LEVEL, new byte[]{(byte) volume});
    }

    /**
     * This getter and the next two return one number, which infoValue reads from the packet headed
     * by head.
     */
    public static int printerLabelGetterInstructionSend(OutputStream out, InputStream in, byte[] head, int length, Callback callback, boolean wait) {
        return infoValue(out, in, head);
    }

    public static int printerDensityGetterInstructionSend(OutputStream out, InputStream in, byte[] head, int length, Callback callback, boolean wait) {
        return infoValue(out, in, head);
    }

    public static int printerSpeedGetterInstructionSend(OutputStream out, InputStream in, byte[] head, int length, Callback callback, boolean wait) {
        return infoValue(out, in, head);
    }

    public static byte[] printerElectricityGetterInstructionSend(OutputStream out, InputStream in, byte[] head, int length, Callback callback, boolean wait) {
        // This getter and the ones down to getPrinterBluetoothAddress return the raw answer
        // packets for the query named by head[2], empty when the printer is silent.
        return info(out, in, head[2] - PrinterCommands.INFO);
    }

    public static byte[] printerLanguageGetterInstructionSend(OutputStream out, InputStream in, byte[] head, int length, Callback callback, boolean wait) {
        return info(out, in, head[2] - PrinterCommands.INFO);
    }

    public static byte[] printerAutoShutDownTimeGetterInstructionSend(OutputStream out, InputStream in, byte[] head, int length, Callback callback, boolean wait) {
        return info(out, in, head[2] - PrinterCommands.INFO);
    }

    public static byte[] printerSoftWareVersionGetterInstructionSend(OutputStream out, InputStream in, byte[] head, int length, Callback callback, boolean wait) {
        return info(out, in, head[2] - PrinterCommands.INFO);
    }

    public static byte[] printerHardWareVersionGetterInstructionSend(OutputStream out, InputStream in, byte[] head, int length, Callback callback, boolean wait) {
        return info(out, in, head[2] - PrinterCommands.INFO);
    }

    public static byte[] printerSnGetterInstructionSend(OutputStream out, InputStream in, byte[] head, Callback callback, boolean wait) {
        return info(out, in, head[2] - PrinterCommands.INFO);
    }

    public static byte[] printerSnGetterInstructionSend(OutputStream out, InputStream in, byte[] head, int length, Callback callback, boolean wait) {
        return info(out, in, head[2] - PrinterCommands.INFO);
    }

    public static byte[] getPrinterBluetoothAddress(OutputStream out, InputStream in, byte[] head, int length, Callback callback, boolean wait) {
        return info(out, in, head[2] - PrinterCommands.INFO);
    }

    public static byte[] printerAreaGetterInstructionSend(OutputStream out, InputStream in) {
        // The area code query uses a fixed type instead of a head.
        return info(out, in, PrinterCommands.INFO_AREA_CODE);
    }

    public static byte[] getVolumeLevel(OutputStream out, InputStream in, Callback callback, boolean wait) {
        return info(out, in, PrinterCommands.INFO_VOLUME_LEVEL);
    }

    /**
     * The printer information, RFID tag, write count and history queries each send their own
     * command with data byte 1 and return every answer packet for DataCheck to read.
     */
    public static byte[] getPrinterInformation(OutputStream out, InputStream in, Callback callback, boolean wait) {
        return exchange(out, in, PrinterCommands.PRINTER_INFORMATION, new byte[]{1});
    }

    public static byte[] printerRFIDInfoGetterInstructionSend(OutputStream out, InputStream in, Callback callback, boolean wait) {
        return exchange(out, in, PrinterCommands.RFID_INFO, new byte[]{1});
    }

    /** The tags of a printer with two RFID readers. */
    public static byte[] printerRFID2InfoGetterInstructionSend(OutputStream out, InputStream in, Callback callback, boolean wait) {
        // Data byte 2 asks for the second reader's tag, where the query above sends 1.
        return exchange(out, in, PrinterCommands.RFID_INFO, new byte[]{2});
    }

    public static byte[] getPrinterRfidSuccessTimes(OutputStream out, InputStream in, Callback callback, boolean wait) {
        return exchange(out, in, PrinterCommands.RFID_SUCCESS_TIMES, new byte[]{1});
    }

    public static byte[] printerPrintingHistorySend(OutputStream out, InputStream in, Callback callback, boolean wait) {
        return exchange(out, in, PrinterCommands.PRINTING_HISTORY, new byte[]{1});
    }

    /** 0 free, -2 busy printing, -1 no answer. */
    public static int queryPrinterIsBusyInstructionSend(OutputStream out, InputStream in, Callback callback, boolean wait) {
        // Reads the first data byte of the heartbeat answer: 0 gives 0 (free), and any other byte
        // gives -2; HeartStatus is not updated here.
        byte[] data = DataCheck.parseContainHeadData(getConnectData(out, in),
                new byte[]{PrinterCommands.HEAD, PrinterCommands.HEAD, (byte) PrinterCommands.HEARTBEAT_RESPONSE});
        if (data == null || data.length == 0) {
            return -1;
        }
        return data[0] == 0 ? 0 : -2;
    }

    /** Heartbeat: the printer's state answer, empty when it did not answer. */
    public static byte[] getConnectData(OutputStream out, InputStream in) {
        return exchange(out, in, PrinterCommands.HEARTBEAT, new byte[]{1});
    }

    /**
     * Heartbeat with a caller-made request, tried 3 times: the answer in a buffer the size of
     * headInfo (all zeros when there was none).
     */
    public static byte[] repeatRequestAndTimeoutProcessingForHeart(OutputStream out, InputStream in, byte[] headInfo, byte[] request) {
        // Only headInfo's length is used, to size the buffer; a longer answer is cut to it, and a
        // quiet printer leaves it all zeros.
        byte[] buffer = new byte[headInfo.length];
        // Up to three sends of request, each waiting timeoutMs, so a silent printer costs about 9
        // s with the 3000 ms default.
        for (int i = 0; i < 3; i++) {
            try {
                writeData(out, request);
                byte[] packet = readPacket(in, System.currentTimeMillis() + timeoutMs);
                if (packet != null) {
                    System.arraycopy(packet, 0, buffer, 0, Math.min(buffer.length, packet.length));
                    return buffer;
                }
            } catch (IOException e) {
                // A write or read failure returns the buffer at once, without further tries.
                return buffer;
            }
        }
        return buffer;
    }
}
