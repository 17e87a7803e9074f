// Stand-in for the JC B3S Bluetooth label printer itself (the device, not an SDK): reads the
// label protocol from the stream the app writes to and answers each step on the stream the app
// reads, as the printer does. Packets are 55 55 | cmd | len | data | xor | AA AA. Every request is
// recorded in devices.DeviceLog under "label" and each finished page as a Bitmap (black dots on
// white) with the event "page WxH". fail(step, code) makes the printer refuse a step.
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
    private volatile boolean running = true;
    private int pageHeight;
    private Thread thread;

    public LabelPrinterDevice(InputStream fromApp, OutputStream toApp) {
        this.in = fromApp;
        this.out = toApp;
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

    private void reply(int cmd, int value) throws IOException {
        byte[] p = {0x55, 0x55, (byte) cmd, 1, (byte) value, (byte) (cmd ^ 1 ^ value), (byte) 0xAA, (byte) 0xAA};
        out.write(p);
        out.flush();
    }
}
