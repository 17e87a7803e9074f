/*
 * Turns the Printer interface calls into ESC/POS bytes and sends each call's bytes to a network
 * printer. Connection checks, callback registration for connection state, and label printing are
 * passed on to PrinterActions. Every printing method builds a byte array and hands it to send.
 * send opens a new TCP socket to the address in WifiPrinterInfo, writes the bytes, and reports the
 * result to the print callback registered at that moment. A multi-line template printed with
 * printText(Context, List) goes out as one job, while list and helper methods that call printText
 * once per line open one connection per line.
 */
package com.quarinex.printer.core.wifi;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quarinex.printer.base.model.LocationType;
import com.quarinex.printer.base.model.PrintBean;
import com.quarinex.printer.base.model.PrintContent;
import com.quarinex.printer.utils.PrintBitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;

import id.ConnectionCallback;
import id.PrintStatusCallback;
import id.Printer;
import id.PrinterActions;
import printerhelper.BarcodeBuilder;
import wifiprinter.WifiPrinterInfo;

/**
 * Network (WiFi) ESC/POS receipt printer: each print is one TCP connection to the IP and port in
 * {@link WifiPrinterInfo}, carrying the whole receipt.
 */
public class WifiPrinter implements Printer {
    /**
     * Text is encoded as GBK, so Chinese characters are sent in the printer's double-byte form.
     */
    private static final Charset GBK = Charset.forName("GBK");
    private PrintStatusCallback callback;
    private Context context;

    @Override
    public void initPrinter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isInit() {
        // Reports true once either initPrinter or initUse has supplied a context.
        return context != null;
    }

    @Override
    public void initUse(Context context) {
        this.context = context;
    }

    @Override
    public void destroyPrinter() {
        // Only clears the print callback; there is no connection kept open between jobs.
        callback = null;
    }

    @Override
    public void changePrinter(String address) {
        PrinterActions.changePrinter(this, address);
    }

    @Override
    public void checkPrinterConnection() {
        PrinterActions.checkPrinterConnection(this);
    }

    @Override
    public void checkPrinter(ConnectionCallback callback) {
        PrinterActions.checkPrinter(this, callback);
    }

    @Override
    public void registerPrinterConnectionCallback(ConnectionCallback callback) {
        PrinterActions.registerPrinterConnectionCallback(this, callback);
    }

    @Override
    public void unregisterPrinterConnectionCallback(ConnectionCallback callback) {
        PrinterActions.unregisterPrinterConnectionCallback(this, callback);
    }

    @Override
    public void registerPrintCallback(PrintStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void unregisterPrintCallback() {
        callback = null;
    }

    @Override
    public void reportResult(String content) {
        PrinterActions.reportResult(this, content);
    }

    @Override
    public void reset() {
    }

    @Override
    public void cutPager() {
        send(new byte[]{0x1d, 0x56, 0x42, 0x00});
    }

    @Override
    public void lineWarp(int line) {
        // The count is cast to a byte, so only its low 8 bits are sent; a line count of 300 goes
        // out as 44.
        send(new byte[]{0x1b, 0x64, (byte) line});
    }

    @Override
    public void printText(String text) {
        printText(text, LocationType.LEFT);
    }

    @Override
    public void printText(String text, LocationType locationType) {
        printText(text, locationType, false);
    }

    @Override
    public void printText(String text, LocationType locationType, boolean isBold) {
        printText(text, locationType, isBold, 24);
    }

    @Override
    public void printText(String text, LocationType locationType, boolean isBold, int size) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The alignment byte is the LocationType ordinal (LEFT 0, CENTER 1, RIGHT 2), followed by
        // the bold flag as 1 or 0.
        buf.write(new byte[]{0x1b, 0x61, (byte) locationType.ordinal(), 0x1b, 0x45, (byte) (isBold ? 1 : 0)}, 0, 6);
        // The size in dots becomes a scale factor: divide by 24, clamp to 1 to 8, then subtract 1.
        // A size of 48 gives 1 and a byte of 0x11; any size below 48 gives 0; 500 gives 7 and
        // 0x77. The same factor goes in both nibbles.
        int scale = Math.max(1, Math.min(8, size / 24)) - 1;
        buf.write(new byte[]{0x1d, 0x21, (byte) ((scale << 4) | scale)}, 0, 3);
        // The newline ends the line, so every printText call prints at least one full line.
        byte[] bytes = (text + "\n").getBytes(GBK);
        buf.write(bytes, 0, bytes.length);
        send(buf.toByteArray());
    }

    @Override
    public void printText(List<PrintContent> contents) {
        // Each entry opens its own connection through send, and the callback hears about every
        // line separately.
        for (PrintContent content : contents) {
            printText(content.getContent());
        }
    }

    @Override
    public void printText(Context context, List<PrintBean> beans) {
        // A null list sends nothing and reports nothing to the callback.
        if (beans == null) {
            return;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The whole template builds up in one buffer behind a fixed start sequence, so it goes out
        // in a single connection and a single callback.
        write(buf, new byte[]{0x1b, 0x40});
        for (PrintBean bean : beans) {
            // Maps "M" and "R" to the same values LocationType.CENTER and RIGHT give printText.
            // The alignment and bold flags are written for every bean, dividers included.
            write(buf, new byte[]{0x1b, 0x61, (byte) ("M".equals(bean.getLocate()) ? 1 : "R".equals(bean.getLocate()) ? 2 : 0)});
            write(buf, new byte[]{0x1b, 0x45, (byte) ("1".equals(bean.getBold()) ? 1 : 0)});
            // The order of these branches sets precedence: a divider beats a bitmap, which beats a
            // barcode, which beats plain content. A bean with none of these set still sends its
            // alignment and bold bytes, but prints nothing.
            if ("1".equals(bean.getLineType())) {
                write(buf, "--------------------------------\n".getBytes(GBK));
            } else if ("2".equals(bean.getLineType())) {
                write(buf, "- - - - - - - - - - - - - - - - \n".getBytes(GBK));
            } else if (bean.getBitmap() != null) {
                write(buf, PrintBitmapUtils.bitmapToEscBytes(bean.getBitmap()));
            } else if (!TextUtils.isEmpty(bean.getBarcode())) {
                if ("2".equals(bean.getBarType())) {
                    // The arguments are in the same positions printBarCode uses, so 80 is the
                    // height and the last 2 is the hri value.
                    write(buf, BarcodeBuilder.barcodeCommand(bean.getBarcode(), 80, 2, 2));
                } else {
                    // QR codes are rendered to a 280 by 280 bitmap, the same default size
                    // printQRCode uses.
                    write(buf, PrintBitmapUtils.bitmapToEscBytes(PrintBitmapUtils.createQrCode(bean.getBarcode(), 280, 280)));
                }
            } else if (bean.getContent() != null) {
                write(buf, (bean.getContent() + "\n").getBytes(GBK));
            }
        }
        // Ends the job with the same command lineWarp sends, here with a count of 4.
        write(buf, new byte[]{0x1b, 0x64, 0x04});
        send(buf.toByteArray());
    }

    @Override
    public void printText(List beans, PrintStatusCallback callback) {
        PrinterActions.printText(this, beans, callback);
    }

    @Override
    public void printBitmap(Context context, Bitmap bitmap) {
        send(PrintBitmapUtils.bitmapToEscBytes(bitmap));
    }

    @Override
    public void printLabel(Bitmap bitmap) {
        PrinterActions.printLabel(this, bitmap);
    }

    @Override
    public void printQRCode(String qrcode) {
        printQRCode(qrcode, 280, 280);
    }

    @Override
    public void printQRCode(String qrcode, int width, int height) {
        send(PrintBitmapUtils.bitmapToEscBytes(PrintBitmapUtils.createQrCode(qrcode, width, height)));
    }

    @Override
    public void printBarCode(String barcode, int width, int height) {
        printBarCode(barcode, width, height, 2);
    }

    @Override
    public void printBarCode(String barcode, int width, int height, int hri) {
        // The barcode's shape comes only from height and hri; the width argument is not passed on.
        send(BarcodeBuilder.barcodeCommand(barcode, height, 2, hri));
    }

    @Override
    public void printBarCode(String barcode, int width, int height, int hriFont, int hri) {
        // hriFont is dropped, and this call behaves like the four-argument overload.
        printBarCode(barcode, width, height, hri);
    }

    @Override
    public void printFullLine() {
        printText("--------------------------------");
    }

    @Override
    public void printImaginaryLine() {
        printText("- - - - - - - - - - - - - - - - ");
    }

    private static void write(ByteArrayOutputStream buf, byte[] bytes) {
        // Null arrays are skipped, so a bitmap or barcode helper that returns null just leaves
        // that line out.
        if (bytes != null) {
            buf.write(bytes, 0, bytes.length);
        }
    }

    /** One connection per job; the outcome goes to the registered print callback. */
    private void send(byte[] data) {
        // The callback is read once, so the job reports to the callback registered when it
        // started, even if it is unregistered mid-send.
        PrintStatusCallback cb = callback;
        String ip = WifiPrinterInfo.getIp();
        int port;
        try {
            // A port that is missing or not a number falls back to 9100.
            port = Integer.parseInt(WifiPrinterInfo.getPort());
        } catch (NumberFormatException e) {
            port = 9100;
        }
        // The try-with-resources block closes the socket after each job, whether it succeeded or
        // failed. Connect and write block the calling thread, so callers must be off the main
        // thread, where Android refuses network access.
        try (Socket socket = new Socket()) {
            // The connect timeout is 5000 ms; a printer that does not answer is reported as a
            // failure after that time.
            socket.connect(new InetSocketAddress(ip, port), 5000);
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
            if (cb != null) {
                cb.onSuccess();
            }
        } catch (IOException e) {
            // Any connect or write error is reported with code -1 and the target address, and is
            // not thrown to the caller.
            if (cb != null) {
                cb.onFailure(-1, "网络打印机连接失败 " + ip + ":" + port);
            }
        }
    }
}
