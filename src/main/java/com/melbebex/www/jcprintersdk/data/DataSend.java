package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.DebugLogger;
import com.melbebex.www.jcprintersdk.PrinterCommands;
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
    public static final Object sendDataLock = new Object();
    public static int timeoutMs = 3000;

    private DataSend() {
    }

    public static void writeData(OutputStream out, byte[] data) throws IOException {
        synchronized (sendDataLock) {
            out.write(data);
            out.flush();
        }
    }

    /** One request/answer exchange; see the class comment for the result. */
    public static int request(OutputStream out, InputStream in, int cmd, byte[] data, int responseCmd) {
        if (out == null || in == null) {
            return -1;
        }
        try {
            writeData(out, PrinterCommands.packet(cmd, data));
            long end = System.currentTimeMillis() + timeoutMs;
            while (System.currentTimeMillis() < end) {
                byte[] packet = readPacket(in, end);
                if (packet == null) {
                    break;
                }
                int got = packet[2] & 0xff;
                if (got == responseCmd) {
                    return (packet[3] > 0 && packet[4] == 1) ? 0 : (packet[3] > 0 ? packet[4] & 0xff : 0);
                }
                if (got == PrinterCommands.ERROR_RESPONSE) {
                    int code = packet[3] > 0 ? packet[4] & 0xff : 1;
                    if (!DataProcess.isIgnored((byte) code)) {
                        return code;
                    }
                }
            }
        } catch (IOException e) {
            DebugLogger.debug("DataSend", "request", e.toString());
        }
        return -1;
    }

    /** The next whole packet, or null when none arrived before the deadline. */
    public static byte[] readPacket(InputStream in, long deadline) throws IOException {
        int b;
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
        int cmd = readByte(in, deadline);
        int len = readByte(in, deadline);
        if (cmd < 0 || len < 0) {
            return null;
        }
        byte[] packet = new byte[len + 7];
        packet[0] = 0x55;
        packet[1] = 0x55;
        packet[2] = (byte) cmd;
        packet[3] = (byte) len;
        for (int i = 0; i < len + 3; i++) {
            int v = readByte(in, deadline);
            if (v < 0) {
                return null;
            }
            packet[4 + i] = (byte) v;
        }
        return packet;
    }

    private static int readByte(InputStream in, long deadline) throws IOException {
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

    private static byte[] u16(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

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
        return request(out, in, PrinterCommands.PAGE_HEIGHT, u16(height), PrinterCommands.PAGE_HEIGHT_RESPONSE);
    }

    public static int printTimesInstructionSend(int times, OutputStream out, InputStream in, PrintCallback callback) {
        return request(out, in, PrinterCommands.PRINT_TIMES, u16(times), PrinterCommands.PRINT_TIMES_RESPONSE);
    }

    /** Page size in dots; the printer answers like a page-height request. */
    public static int sendPageSize(int height, int width, OutputStream out, InputStream in, PrintCallback callback) {
        return request(out, in, PrinterCommands.PAGE_SIZE, new byte[]{(byte) (height >> 8), (byte) height,
                (byte) (width >> 8), (byte) width}, PrinterCommands.PAGE_HEIGHT_RESPONSE);
    }

    /**
     * What the printer sent while a page prints (its progress or error packet), in a 30-byte
     * buffer; all zeros when it sent nothing within half a second, null when the stream failed.
     */
    public static byte[] printWaitPageNumber(OutputStream out, InputStream in) {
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
        return request(out, in, PrinterCommands.CANCEL_PRINT, new byte[]{1}, PrinterCommands.CANCEL_RESPONSE);
    }
}
