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
    /** Blank rows: data = first row (2 bytes), count. */
    public static final int BLANK_ROWS = 0x84;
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

    /** Head of the printer's answer to a cancel and to an end of job. */
    public static final byte[] CANCEL_RESPONSE_HEAD = {HEAD, HEAD, (byte) CANCEL_RESPONSE};
    public static final byte[] END_RESPONSE_HEAD = {HEAD, HEAD, (byte) END_PRINT_RESPONSE};
    /** Answer to a request the model does not know; data = the request's command. */
    public static final int NOT_SUPPORTED_RESPONSE = 0xDC;
    /** Top margin (dots, 2 bytes), answered by TOP_MARGIN_RESPONSE. */
    public static final int TOP_MARGIN = 0x1B;
    public static final int TOP_MARGIN_RESPONSE = 0x1C;
    /** Page number and total (2 + 2 bytes) before a page, answered by PAGE_NUMBER_RESPONSE. */
    public static final int PAGE_NUMBER = 0x1D;
    public static final int PAGE_NUMBER_RESPONSE = 0x1E;
    /** Clears what the printer buffered from a former job, answered by CLEAR_RESPONSE. */
    public static final int CLEAR = 0x7C;
    public static final int CLEAR_RESPONSE = 0x7D;
    /** Print state query (heartbeat): answer data = {busy (0/1), battery, lid, paper}. */
    public static final int HEARTBEAT = 0xDE;
    public static final int HEARTBEAT_RESPONSE = 0xDD;
    /** RFID tag write: data = the bytes to write, answered by WRITE_RFID_RESPONSE (1 written). */
    public static final int WRITE_RFID = 0x78;
    public static final int WRITE_RFID_RESPONSE = 0x79;
    /** RFID reads: the consumable's tag (answer in RFID_INFO_RESPONSE), and the write count. */
    public static final int RFID_INFO = 0x7A;
    public static final int RFID_INFO_RESPONSE = 0x7B;
    public static final int RFID_SUCCESS_TIMES = 0x5A;
    public static final int RFID_SUCCESS_TIMES_RESPONSE = 0x5B;
    /** Printing history: answer data = entries of 8 tag bytes + 2 bytes metres. */
    public static final int PRINTING_HISTORY = 0x5C;
    public static final int PRINTING_HISTORY_RESPONSE = 0x5D;
    /** Printer information: answer data = software (2), hardware (2), rfid flags (1). */
    public static final int PRINTER_INFORMATION = 0x5E;
    public static final int PRINTER_INFORMATION_RESPONSE = 0x5F;

    /**
     * Info query: request INFO with data {type}; the printer answers with command INFO + type and
     * the value in data. The heads below are the heads of those answers, by type.
     */
    public static final int INFO = 0x40;
    public static final int INFO_DENSITY = 1;
    public static final int INFO_SPEED = 2;
    public static final int INFO_LABEL_TYPE = 3;
    public static final int INFO_LANGUAGE = 6;
    public static final int INFO_AUTO_SHUT_DOWN_TIME = 7;
    public static final int INFO_SOFTWARE_VERSION = 9;
    public static final int INFO_ELECTRICITY = 10;
    public static final int INFO_SN = 11;
    public static final int INFO_HARDWARE_VERSION = 12;
    public static final int INFO_BLUETOOTH_ADDRESS = 13;
    public static final int INFO_AREA_CODE = 15;
    public static final int INFO_VOLUME_LEVEL = 16;
    public static final int INFO_PRINT_MODE = 17;
    public static final byte[] DENSITY_HEAD = infoHead(INFO_DENSITY);
    public static final byte[] SPEED_HEAD = infoHead(INFO_SPEED);
    public static final byte[] LABEL_TYPE_HEAD = infoHead(INFO_LABEL_TYPE);
    public static final byte[] LANGUAGE_HEAD = infoHead(INFO_LANGUAGE);
    public static final byte[] AUTO_SHUT_DOWN_TIME_HEAD = infoHead(INFO_AUTO_SHUT_DOWN_TIME);
    public static final byte[] SOFTWARE_VERSION_HEAD = infoHead(INFO_SOFTWARE_VERSION);
    public static final byte[] ELECTRICITY_HEAD = infoHead(INFO_ELECTRICITY);
    public static final byte[] SN_HEAD = infoHead(INFO_SN);
    public static final byte[] HARDWARE_VERSION_HEAD = infoHead(INFO_HARDWARE_VERSION);
    public static final byte[] BLUETOOTH_ADDRESS_HEAD = infoHead(INFO_BLUETOOTH_ADDRESS);
    public static final byte[] AREA_CODE_HEAD = infoHead(INFO_AREA_CODE);
    public static final byte[] VOLUME_LEVEL_HEAD = infoHead(INFO_VOLUME_LEVEL);

    /**
     * Setting: request SET + type with data {value}; the printer answers with command
     * SET_RESPONSE + type, data {1} when it took the value. Types as for INFO, and the ones below.
     */
    public static final int SET = 0x20;
    public static final int SET_RESPONSE = 0x60;
    public static final int SET_POSITIONING_CALIBRATION = 0x0E;
    public static final int SET_RESET = 0x08;
    public static final int SET_MATERIAL = 0x04;
    public static final int SET_ANTI_LEVEL = 0x05;
    /** Set by the label printer SDK when the printer dropped the connection unasked (0 none). */
    public static volatile int disconnectFlag;

    private static byte[] infoHead(int type) {
        return new byte[]{HEAD, HEAD, (byte) (INFO + type)};
    }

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
