// Stand-in for an SNBC Bluetooth label printer speaking BPL-Z (the device, not an SDK): reads the
// ZPL-style commands the app writes (^XA ... ^XZ formats, ~ commands, ~DG graphics in the
// compressed hex form) and answers on the stream the app reads as the printer does: ~HS with its
// 82-byte host status, the ~~WN print-method query with the media it is set to (^MT), and, once
// ~wn25@printpcs reporting is on, a 21-byte frame (STX "copy state err1 err2" ETX CR LF) after
// each printed label. Every command is recorded in devices.DeviceLog under "snbc" ("cmd <text>")
// and each printed label as a Bitmap (black dots on white) with the event "page WxH".
// paperOut()/headOpen() set the flags its status reports.
package devices;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SnbcPrinterDevice implements Runnable {
    private final InputStream in;
    private final OutputStream out;
    private volatile boolean running = true;
    private volatile boolean paperOut;
    private volatile boolean headOpen;
    private volatile char media = 'D';
    private boolean reportPieces;
    private int printed;
    private int pageWidth;
    private int pageLength;
    private int quantity;
    private int originX;
    private int originY;
    private byte[] graphic;
    private int graphicRowBytes;
    private final List<int[]> fields = new ArrayList<>();

    public SnbcPrinterDevice(InputStream fromApp, OutputStream toApp) {
        this.in = fromApp;
        this.out = toApp;
    }

    public SnbcPrinterDevice paperOut() {
        paperOut = true;
        return this;
    }

    public SnbcPrinterDevice headOpen() {
        headOpen = true;
        return this;
    }

    /** The media the printer is set to: 'D' direct thermal, 'T' thermal transfer. */
    public char media() {
        return media;
    }

    public SnbcPrinterDevice start() {
        Thread thread = new Thread(this, "snbc-printer-device");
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
            int c = in.read();
            while (running && c >= 0) {
                if (c != '^' && c != '~') {
                    c = in.read();
                    continue;
                }
                StringBuilder token = new StringBuilder().append((char) c);
                int next = in.read();
                String head = new String(new char[]{(char) c, (char) next});
                if (head.equals("~J") || head.equals("~H") || head.equals("^X") || head.equals("^F")) {
                    // Commands without parameters (~JA, ~HS, ^XA, ^XZ, ^FS) act at once.
                    int third = in.read();
                    String cmd = head + (char) third;
                    if (cmd.equals("~JA") || cmd.equals("~HS") || cmd.equals("^XA") || cmd.equals("^XZ") || cmd.equals("^FS")) {
                        handle(cmd);
                        c = in.read();
                        continue;
                    }
                    token.append((char) next);
                    next = third;
                }
                if (c == '~' && next == '~') {
                    // SNBC's extended commands: ~~...~
                    token.append('~');
                    while ((next = in.read()) >= 0 && next != '~') {
                        token.append((char) next);
                    }
                    handle(token.append('~').toString());
                    c = in.read();
                    continue;
                }
                while (next >= 0 && next != '^' && next != '~' && next != '\r' && next != '\n') {
                    token.append((char) next);
                    if (token.charAt(1) == 'D' && token.length() > 2 && token.charAt(2) == 'G' && next == ','
                            && token.toString().split(",", -1).length == 4) {
                        // ~DGname,total,rowBytes, then the compressed rows
                        String[] p = token.toString().split(",");
                        graphicRowBytes = Integer.parseInt(p[2]);
                        graphic = readGraphic(Integer.parseInt(p[1]), graphicRowBytes);
                        DeviceLog.record("snbc", "cmd " + token.substring(0, token.length() - 1), graphic);
                        token = null;
                        next = in.read();
                        break;
                    }
                    next = in.read();
                }
                if (token != null) {
                    handle(token.toString());
                }
                c = next;
            }
        } catch (IOException e) {
            running = false;
        }
    }

    private void handle(String cmd) throws IOException {
        DeviceLog.record("snbc", "cmd " + cmd, null);
        String code = cmd.length() >= 3 ? cmd.substring(0, 3) : cmd;
        String arg = cmd.length() > 3 ? cmd.substring(3) : "";
        switch (code) {
            case "~HS":
                send(hostStatus());
                break;
            case "~~W":
                send(String.format("@eep,0D,%04X\r\n", media == 'T' ? 1 : 0));
                break;
            case "~wn":
                reportPieces = cmd.startsWith("~wn25@printpcs");
                break;
            case "~JA":
                fields.clear();
                quantity = 0;
                break;
            case "^XA":
                fields.clear();
                quantity = 0;
                pageWidth = 0;
                pageLength = 0;
                break;
            case "^PW":
                pageWidth = Integer.parseInt(arg.trim());
                break;
            case "^LL":
                pageLength = Integer.parseInt(arg.trim());
                break;
            case "^FO":
                String[] xy = arg.split(",");
                originX = Integer.parseInt(xy[0].trim());
                originY = Integer.parseInt(xy[1].trim());
                break;
            case "^XG":
                fields.add(new int[]{originX, originY});
                break;
            case "^PQ":
                quantity = Integer.parseInt(arg.split(",")[0].trim());
                break;
            case "^MT":
                media = arg.isEmpty() ? 'D' : arg.charAt(0);
                break;
            case "^XZ":
                if (!fields.isEmpty() || quantity > 0) {
                    printLabels(Math.max(1, quantity));
                }
                fields.clear();
                quantity = 0;
                break;
            default:
                break;
        }
    }

    private void printLabels(int count) throws IOException {
        if (paperOut || headOpen || pageWidth <= 0 || pageLength <= 0) {
            return;
        }
        int[] pixels = new int[pageWidth * pageLength];
        java.util.Arrays.fill(pixels, Color.WHITE);
        if (graphic != null) {
            int rows = graphic.length / graphicRowBytes;
            for (int[] field : fields) {
                for (int y = 0; y < rows; y++) {
                    for (int x = 0; x < graphicRowBytes * 8; x++) {
                        int px = field[0] + x;
                        int py = field[1] + y;
                        if (px < pageWidth && py < pageLength
                                && (graphic[y * graphicRowBytes + x / 8] & (0x80 >> (x % 8))) != 0) {
                            pixels[py * pageWidth + px] = Color.BLACK;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < count; i++) {
            Bitmap page = Bitmap.createBitmap(pixels, pageWidth, pageLength, Bitmap.Config.ARGB_8888);
            DeviceLog.record("snbc", "page " + pageWidth + "x" + pageLength, page);
            if (reportPieces) {
                send(String.format("\u0002%09d %d %02X %02X\u0003\r\n", printed, 0, 0, 0));
            }
            printed++;
        }
    }

    /** ~HS: two status lines (paper out, pause, ... / head open, ribbon out, ...) and a third, 82 bytes in all. */
    private String hostStatus() {
        String line1 = "\u0002030," + (paperOut ? 1 : 0) + ",0,0832,000,0,0,0,000,0,0,0\u0003\r\n";
        String line2 = "\u0002001,0," + (headOpen ? 1 : 0) + ",0,0,2,6,0,00000000,1,000\u0003\r\n";
        StringBuilder line3 = new StringBuilder("\u0002");
        while (line1.length() + line2.length() + line3.length() + 3 < 82) {
            line3.append('0');
        }
        return line1 + line2 + line3 + "\u0003\r\n";
    }

    /** Reads rows in the compressed hex form: G-Y and g-z repeat counts, ',' zero rest, ':' previous row. */
    private byte[] readGraphic(int total, int rowBytes) throws IOException {
        int rows = total / rowBytes;
        byte[] data = new byte[rows * rowBytes];
        int nibbles = rowBytes * 2;
        int row = 0;
        int col = 0;
        int count = 0;
        while (row < rows) {
            int c = in.read();
            if (c < 0) {
                throw new IOException("closed");
            }
            if (c >= 'G' && c <= 'Y') {
                count += c - 'F';
            } else if (c >= 'g' && c <= 'z') {
                count += (c - 'f') * 20;
            } else if (c == ':') {
                if (row > 0) {
                    System.arraycopy(data, (row - 1) * rowBytes, data, row * rowBytes, rowBytes);
                }
                row++;
                col = 0;
                count = 0;
            } else if (c == ',' || c == '!') {
                while (col < nibbles) {
                    setNibble(data, row * rowBytes, col++, c == ',' ? 0 : 0xF);
                }
                row++;
                col = 0;
                count = 0;
            } else if (Character.digit(c, 16) >= 0) {
                for (int i = 0; i < Math.max(1, count) && col < nibbles; i++) {
                    setNibble(data, row * rowBytes, col++, Character.digit(c, 16));
                }
                count = 0;
                if (col == nibbles) {
                    row++;
                    col = 0;
                }
            }
        }
        return data;
    }

    private static void setNibble(byte[] data, int rowStart, int col, int value) {
        int i = rowStart + col / 2;
        data[i] = (byte) (col % 2 == 0 ? (data[i] & 0x0F) | (value << 4) : (data[i] & 0xF0) | value);
    }

    private void send(String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
