package com.melbebex.www.jcprintersdk;

/**
 * The label printer protocol. Every message is a packet
 * {@code 55 55 | cmd | len | data[len] | xor(cmd, len, data) | AA AA}; a request is answered by a
 * packet whose command is given below (data[0] == 1 means accepted), or by an error packet
 * {@link #ERROR_RESPONSE} carrying the printer's error code.
 */
public final class PrinterCommands {
    public static final byte HEAD = 0x55;
    public static final byte TAIL = (byte) 0xAA;

    public static final int START_PRINT = 0x01;
    public static final int START_PRINT_RESPONSE = 0x02;
    public static final int START_PAGE = 0x03;
    public static final int START_PAGE_RESPONSE = 0x04;
    public static final int PAGE_HEIGHT = 0x13;
    public static final int PAGE_HEIGHT_RESPONSE = 0x14;
    public static final int PRINT_TIMES = 0x15;
    public static final int PRINT_TIMES_RESPONSE = 0x16;
    /** Row data: data = row number (2 bytes) then the row's bits, 1 = black, MSB first. */
    public static final int ROW_DATA = 0x85;
    /** Flow check after a block of rows: data = block number (2 bytes). */
    public static final int CHECK_DATA = 0xA3;
    public static final int CHECK_DATA_RESPONSE = 0xB3;
    public static final int END_PAGE = 0xE3;
    public static final int END_PAGE_RESPONSE = 0xE4;
    public static final int END_PRINT = 0xF3;
    public static final int END_PRINT_RESPONSE = 0xF4;
    public static final int CANCEL_PRINT = 0xDA;
    public static final int CANCEL_RESPONSE = 0xD0;
    public static final int ERROR_RESPONSE = 0xDB;
    /** Page-size request: data = rows (2 bytes), columns (2 bytes). */
    public static final int PAGE_SIZE = 0x13;
    /** Head of an error packet the printer sends while printing. */
    public static final byte[] PRINT_ERROR_RESPONSE = {HEAD, HEAD, (byte) ERROR_RESPONSE};
    /** Head of the printer's page-progress packet: data = pages printed (2 bytes). */
    public static final byte[] PRINT_PROGRESS_RESPONSE = {HEAD, HEAD, (byte) CHECK_DATA_RESPONSE};
    /** Set when a job stopped on a printer error or a lost answer. */
    public static volatile boolean stopped;

    private PrinterCommands() {
    }

    public static byte[] packet(int cmd, byte[] data) {
        if (data == null) {
            data = new byte[0];
        }
        byte[] p = new byte[data.length + 7];
        p[0] = HEAD;
        p[1] = HEAD;
        p[2] = (byte) cmd;
        p[3] = (byte) data.length;
        byte xor = (byte) (cmd ^ data.length);
        for (int i = 0; i < data.length; i++) {
            p[4 + i] = data[i];
            xor ^= data[i];
        }
        p[4 + data.length] = xor;
        p[5 + data.length] = TAIL;
        p[6 + data.length] = TAIL;
        return p;
    }
}
