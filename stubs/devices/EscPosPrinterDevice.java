// Stand-in for a Bluetooth ESC/POS receipt printer (the device): keeps every byte the app sends,
// decodes the printed text lines (GBK) and answers the status requests DLE EOT n (real-time
// status) and GS r 1 (paper sensor) with "ready". Lines are recorded in devices.DeviceLog under
// "escpos"; setPaperOut(true) reports paper out.
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class EscPosPrinterDevice implements Runnable {
    private final InputStream in;
    private final OutputStream out;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();
    private volatile boolean paperOut;
    private volatile boolean running = true;

    public EscPosPrinterDevice(InputStream fromApp, OutputStream toApp) {
        this.in = fromApp;
        this.out = toApp;
    }

    public EscPosPrinterDevice start() {
        Thread thread = new Thread(this, "escpos-printer-device");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void setPaperOut(boolean paperOut) {
        this.paperOut = paperOut;
    }

    public synchronized byte[] received() {
        return received.toByteArray();
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        try {
            while (running) {
                int b = read();
                if (b == 0x10) {
                    int eot = read();
                    // The n byte of DLE EOT n is read and ignored, so every status request gets
                    // the same reply, unlike an ESC/POS printer, whose reply depends on n.
                    read();
                    if (eot == 0x04) {
                        answer(paperOut ? 0x32 : 0x12);
                    }
                } else if (b == 0x1d) {
                    int c = read();
                    if (c == 0x72) {
                        read();
                        answer(paperOut ? 0x0C : 0x00);
                    } else if (c == 0x76) {
                        read();
                        int w = read() + (read() << 8);
                        int h = read() + (read() << 8);
                        skip(w * h);
                        DeviceLog.record("escpos", "image " + w * 8 + "x" + h, w * h);
                    } else if (c == 0x6b) {
                        int m = read();
                        if (m >= 65) {
                            int n = read();
                            byte[] code = new byte[n];
                            for (int i = 0; i < n; i++) {
                                code[i] = (byte) read();
                            }
                            String text = new String(code, Charset.forName("US-ASCII"));
                            DeviceLog.record("escpos", "barcode " + text, text);
                        } else {
                            while (read() != 0) {
                                // NUL-terminated barcode data
                            }
                        }
                    } else if (c == 0x56) {
                        int m = read();
                        if (m == 0x41 || m == 0x42) {
                            read();
                        }
                        DeviceLog.record("escpos", "cut", m);
                    } else {
                        // Any other GS command is assumed to take exactly one parameter byte,
                        // unlike ESC/POS, where several GS commands take more, so their remaining
                        // bytes would be read here as text.
                        read();
                    }
                } else if (b == 0x1b) {
                    int c = read();
                    if (c == 0x2a) {
                        int m = read();
                        int n = read() + (read() << 8);
                        skip(m >= 32 ? n * 3 : n);
                        DeviceLog.record("escpos", "image band " + n, n);
                    } else if (c != 0x40) {
                        // Any ESC command other than ESC * and ESC @ is assumed to take one
                        // parameter byte, unlike ESC/POS, where some commands take more, so the
                        // extra bytes would land in the printed line.
                        read();
                    }
                } else if (b == 0x0a) {
                    flushLine();
                } else if (b != 0) {
                    line.write(b);
                }
            }
        } catch (IOException e) {
            running = false;
        }
    }

    private int read() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("closed");
        }
        synchronized (this) {
            received.write(b);
        }
        return b;
    }

    private void skip(int count) throws IOException {
        for (int i = 0; i < count; i++) {
            read();
        }
    }

    private void flushLine() {
        String text = new String(line.toByteArray(), Charset.forName("GBK"));
        line.reset();
        DeviceLog.record("escpos", "line " + text, text);
    }

    private void answer(int status) throws IOException {
        out.write(status);
        out.flush();
    }
}
