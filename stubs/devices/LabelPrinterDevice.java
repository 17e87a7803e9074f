// Stand-in for the JC B3S Bluetooth label printer itself (the device, not an SDK): reads the
// label protocol from the stream the app writes to and answers each step on the stream the app
// reads, as the printer does. Packets are 55 55 | cmd | len | data | xor | AA AA. Every request is
// recorded in devices.DeviceLog under "label" and each finished page as a Bitmap (black dots on
// white) with the event "page WxH". fail(step, code) makes the printer refuse a step.
// It also answers the setting requests (0x20 + type, value) and info queries (0x40, type) from its
// own settings: the printer keeps what it was set to and reports it (software 1.14, hardware 2.00,
// serial JC00012345); an info or setting type it lacks gets the not-supported answer 0xDC.
package devices;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class LabelPrinterDevice implements Runnable {
    public static final int START_PRINT = 0x01;
    public static final int START_PAGE = 0x03;
    public static final int PAGE_HEIGHT = 0x13;
    public static final int PRINT_TIMES = 0x15;
    public static final int ROW_DATA = 0x85;
    public static final int CHECK_DATA = 0xA3;
    public static final int END_PAGE = 0xE3;
    public static final int END_PRINT = 0xF3;
    public static final int CANCEL_PRINT = 0xDA;
    public static final int ERROR = 0xDB;
    public static final int NOT_SUPPORTED = 0xDC;
    public static final int SET = 0x20;
    public static final int SET_ANSWER = 0x60;
    public static final int INFO = 0x40;

    private static final Map<Integer, Integer> ANSWERS = new HashMap<>();

    static {
        ANSWERS.put(START_PRINT, 0x02);
        ANSWERS.put(START_PAGE, 0x04);
        ANSWERS.put(PAGE_HEIGHT, 0x14);
        ANSWERS.put(PRINT_TIMES, 0x16);
        ANSWERS.put(CHECK_DATA, 0xB3);
        ANSWERS.put(END_PAGE, 0xE4);
        ANSWERS.put(END_PRINT, 0xF4);
        ANSWERS.put(CANCEL_PRINT, 0xD0);
    }

    private final InputStream in;
    private final OutputStream out;
    private final Map<Integer, Integer> failures = new HashMap<>();
    private final TreeMap<Integer, byte[]> rows = new TreeMap<>();
    /** Settings by type: density 1, speed 2, label type 3, language 6, shut-down time 7, volume 16. */
    private final Map<Integer, Integer> settings = new HashMap<>();
    private final String address;
    private volatile boolean running = true;
    private int pageHeight;
    private Thread thread;

    public LabelPrinterDevice(InputStream fromApp, OutputStream toApp) {
        this(fromApp, toApp, "00:11:22:33:44:55");
    }

    public LabelPrinterDevice(InputStream fromApp, OutputStream toApp, String address) {
        this.in = fromApp;
        this.out = toApp;
        this.address = address;
        settings.put(1, 3);
        settings.put(2, 1);
        settings.put(3, 1);
        settings.put(6, 0);
        settings.put(7, 2);
    }

    /** The value the printer was last set to for this setting type (null when never known). */
    public synchronized Integer setting(int type) {
        return settings.get(type);
    }

    /** The printer answers this step with an error packet carrying code (e.g. 0x08 no paper). */
    public synchronized LabelPrinterDevice fail(int step, int code) {
        failures.put(step, code);
        return this;
    }

    public LabelPrinterDevice start() {
        thread = new Thread(this, "label-printer-device");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        try {
            int prev = -1;
            while (running) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                if (prev == 0x55 && b == 0x55) {
                    int cmd = in.read();
                    int len = in.read();
                    byte[] data = new byte[len];
                    for (int i = 0; i < len; i++) {
                        data[i] = (byte) in.read();
                    }
                    in.read();
                    in.read();
                    in.read();
                    handle(cmd, data);
                    prev = -1;
                } else {
                    prev = b;
                }
            }
        } catch (IOException e) {
            running = false;
        }
    }

    private void handle(int cmd, byte[] data) throws IOException {
        if (cmd == ROW_DATA) {
            int row = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
            byte[] bits = new byte[data.length - 2];
            System.arraycopy(data, 2, bits, 0, bits.length);
            rows.put(row, bits);
            return;
        }
        DeviceLog.record("label", String.format("cmd 0x%02X", cmd), data);
        Integer failure;
        synchronized (this) {
            failure = failures.get(cmd);
        }
        if (failure != null) {
            reply(ERROR, failure);
            return;
        }
        if (cmd > SET && cmd < INFO) {
            int type = cmd - SET;
            if (!settings.containsKey(type) && type != 8 && type != 14 && type != 16) {
                reply(NOT_SUPPORTED, cmd);
                return;
            }
            if (type != 8 && type != 14) {
                synchronized (this) {
                    settings.put(type, data.length > 0 ? (int) data[0] : 0);
                }
            }
            reply(SET_ANSWER + type, 1);
            return;
        }
        if (cmd == INFO) {
            answerInfo(data.length > 0 ? data[0] & 0xff : 0);
            return;
        }
        if (cmd == PAGE_HEIGHT) {
            pageHeight = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
        } else if (cmd == START_PAGE) {
            rows.clear();
        } else if (cmd == END_PAGE) {
            finishPage();
        }
        Integer answer = ANSWERS.get(cmd);
        if (answer != null) {
            reply(answer, 1);
        }
    }

    private void finishPage() {
        int widthBytes = 0;
        for (byte[] r : rows.values()) {
            widthBytes = Math.max(widthBytes, r.length);
        }
        int height = Math.max(pageHeight, rows.isEmpty() ? 0 : rows.lastKey() + 1);
        if (widthBytes == 0 || height == 0) {
            return;
        }
        int width = widthBytes * 8;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            byte[] r = rows.get(y);
            for (int x = 0; x < width; x++) {
                boolean black = r != null && x / 8 < r.length && (r[x / 8] & (0x80 >> (x % 8))) != 0;
                pixels[y * width + x] = black ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap page = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        DeviceLog.record("label", "page " + width + "x" + height, page);
    }

    private void answerInfo(int type) throws IOException {
        byte[] value;
        switch (type) {
            case 9:
                value = new byte[]{1, 14};
                break;
            case 12:
                value = new byte[]{2, 0};
                break;
            case 11:
                value = "JC00012345".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
                break;
            case 13:
                String[] parts = address.split(":");
                value = new byte[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    value[i] = (byte) Integer.parseInt(parts[i], 16);
                }
                break;
            case 10:
                value = new byte[]{4};
                break;
            default:
                Integer v;
                synchronized (this) {
                    v = settings.get(type);
                }
                if (v == null) {
                    reply(NOT_SUPPORTED, INFO);
                    return;
                }
                value = new byte[]{(byte) (int) v};
        }
        reply(INFO + type, value);
    }

    private void reply(int cmd, byte[] value) throws IOException {
        byte[] p = new byte[value.length + 7];
        p[0] = 0x55;
        p[1] = 0x55;
        p[2] = (byte) cmd;
        p[3] = (byte) value.length;
        byte xor = (byte) (cmd ^ value.length);
        for (int i = 0; i < value.length; i++) {
            p[4 + i] = value[i];
            xor ^= value[i];
        }
        p[4 + value.length] = xor;
        p[5 + value.length] = (byte) 0xAA;
        p[6 + value.length] = (byte) 0xAA;
        out.write(p);
        out.flush();
    }

    private void reply(int cmd, int value) throws IOException {
        byte[] p = {0x55, 0x55, (byte) cmd, 1, (byte) value, (byte) (cmd ^ 1 ^ value), (byte) 0xAA, (byte) 0xAA};
        out.write(p);
        out.flush();
    }
}
