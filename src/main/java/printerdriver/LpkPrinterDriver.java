package printerdriver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import com.quarinex.printer.utils.PrintBitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * ESC/POS driver of the LPK130-class Bluetooth receipt printers: opens an RFCOMM (SPP) socket to
 * the printer's address and writes commands and GBK text to it; status bytes are read back from
 * the same socket.
 */
public class LpkPrinterDriver {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final Charset GBK = Charset.forName("GBK");

    private OutputStream out;
    private InputStream in;

    /** Opens the printer at this address: 0 on success, -1 no Bluetooth, -2 bad address, -3 connect failed. */
    public synchronized int openDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return -1;
        }
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return -2;
        }
        closeDevice();
        BluetoothSocket socket = null;
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            out = socket.getOutputStream();
            in = socket.getInputStream();
            BluetoothSocketHolder.socket = socket;
            return 0;
        } catch (IOException e) {
            BluetoothSocketHolder.socket = socket;
            closeDevice();
            return -3;
        }
    }

    public synchronized void closeDevice() {
        BluetoothSocket socket = BluetoothSocketHolder.socket;
        BluetoothSocketHolder.socket = null;
        out = null;
        in = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized boolean writeBytes(byte[] data) {
        if (out == null || data == null) {
            return false;
        }
        try {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Reads len bytes into buffer within timeoutMs; false when they did not all arrive. */
    public boolean readBytes(byte[] buffer, int len, int timeoutMs) {
        InputStream input = in;
        if (input == null) {
            return false;
        }
        long end = System.currentTimeMillis() + timeoutMs;
        int read = 0;
        try {
            while (read < len) {
                if (input.available() > 0) {
                    int n = input.read(buffer, read, len - read);
                    if (n < 0) {
                        return false;
                    }
                    read += n;
                } else if (System.currentTimeMillis() >= end) {
                    return false;
                } else {
                    Thread.sleep(5);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** Drops status bytes still waiting to be read. */
    public void clearBuffer() {
        InputStream input = in;
        try {
            while (input != null && input.available() > 0) {
                input.skip(input.available());
            }
        } catch (IOException ignored) {
        }
    }

    public void resetPrinter() {
        writeBytes(new byte[]{0x1b, 0x40});
    }

    public void feedLines(int lines) {
        writeBytes(new byte[]{0x1b, 0x64, (byte) lines});
    }

    /** 0 left, 1 centre, 2 right. */
    public void setAlignment(int alignment) {
        writeBytes(new byte[]{0x1b, 0x61, (byte) alignment});
    }

    public void setBold(byte bold) {
        writeBytes(new byte[]{0x1b, 0x45, bold});
    }

    /** Magnification 1-8 in each direction. */
    public void setCharacterSize(int width, int height) {
        writeBytes(new byte[]{0x1d, 0x21, (byte) (((width - 1) << 4) | (height - 1))});
    }

    public void setLineSpacing(int dots) {
        writeBytes(new byte[]{0x1b, 0x33, (byte) dots});
    }

    public void printText(String text) {
        writeBytes(text.getBytes(GBK));
    }

    public void printLine(String text) {
        printText(text + "\n");
    }

    /** Raster image (GS v 0); mode 0 is normal size. */
    public void printImage(Bitmap bitmap, int mode) {
        if (bitmap != null) {
            writeBytes(PrintBitmapUtils.bitmapToEscBytes(bitmap));
        }
    }

    /** CODE128 barcode: width 1-6 module, height in dots, hri 0 none .. 2 below. */
    public void printBarcode(String code, int width, int height, int hri) {
        writeBytes(printerhelper.BarcodeBuilder.barcodeCommand(code, height, width, hri));
    }
}
