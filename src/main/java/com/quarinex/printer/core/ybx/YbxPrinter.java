/*
 * Drives a built-in printer through android.device.PrinterManager to implement the Printer
 * interface. Connection checks, label printing, callback-based list printing and result reporting
 * are handed to PrinterActions. Each print method first calls isPrintStatusOk, which reads the
 * device status; on a bad status it reports through reportResult and the registered
 * PrintStatusCallback, and the print is skipped. Content is drawn onto a page 384 dots wide and
 * sent out with printPage(0). initPrinter must run before any print call, because printerManager
 * is only created there; the text methods also call open() on it before checking status.
 */
package com.quarinex.printer.core.ybx;

import android.content.Context;
import android.device.PrinterManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinex.printer.base.model.LocationType;
import com.quarinex.printer.base.model.PrintBean;
import com.quarinex.printer.base.model.PrintContent;
import com.quarinex.printer.utils.PrintBitmapUtils;

import id.ConnectionCallback;
import id.PrintStatusCallback;
import id.Printer;
import id.PrinterActions;

import barcode.BarcodeEncoder;
import font.EscCommandBuilder;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YbxPrinter implements Printer {

    /**
     * Codes returned by PrinterManager.getStatus(). isPrintStatusOk accepts only PRINTS_OK, plus
     * PRINTS_BUSY when the caller tolerates busy; every other value counts as a failure.
     */
    private static final int PRINTS_OK            = 0;
    private static final int PRINTS_OUT_OF_PAPER = -1;
    private static final int PRINTS_OVER_HEAT    = -2;
    private static final int PRINTS_UNDER_VOLTAGE = -3;
    private static final int PRINTS_BUSY       = -4;
    private static final int PRINTS_ERR            = -256;
    private static final int PRINTS_ERR_DRIVER     = -257;

    /**
     * Set by registerPrintCallback and cleared by unregisterPrintCallback. While it is null,
     * status failures are neither reported nor passed on, and a list print gives no success
     * notice.
     */
    private PrintStatusCallback mPrinterCallback;

    /**
     * Created by initPrinter and reused for every call. destroyPrinter closes it but leaves the
     * field set, so a later initPrinter keeps the closed instance instead of creating a new one.
     */
    private PrinterManager printerManager;

    @Override
    public void initPrinter(Context context) {
        // A second initPrinter call leaves the existing manager in place.
        if(printerManager==null){
            printerManager = new PrinterManager();
        }
    }

    @Override
    public void initUse(Context context) {

    }

    @Override
    public void destroyPrinter() {
        if (printerManager != null) {
            printerManager.close();
        }
    }

    @Override
    public boolean isInit() {
        return false;
    }

    @Override
    public void checkPrinter(ConnectionCallback connectionCallback) {
        PrinterActions.checkPrinter(this, connectionCallback);
    }

    @Override
    public void changePrinter(String name) {
        PrinterActions.changePrinter(this, name);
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
    public void checkPrinterConnection() {
        PrinterActions.checkPrinterConnection(this);
    }

    @Override
    public void reportResult(String content) {
        PrinterActions.reportResult(this, content);
    }

    @Override
    public void reset() {

    }

    @Override
    public void printLabel(Bitmap bitmap) {
        PrinterActions.printLabel(this, bitmap);
    }

    @Override
    public void lineWarp(int n) throws RemoteException, IOException {

    }

    @Override
    public void printText(List<PrintContent> printContentList) {

    }

    @Override
    public void printText(String string) {
        // open() runs before the status query on each text print. The barcode, bitmap and QR
        // methods do not call open() or setupPage.
        printerManager.open();
        if (isPrintStatusOk(false)) {
            printerManager.setupPage(384, -1);
            // The text starts at x=5, y=0 in 24-point arial inside a box 384 dots wide. The ninth
            // argument is the bold flag, as the bold overloads below show.
            printerManager.drawTextEx(string, 5, 0, 384, -1, "arial", 24, 0, 0, 0);
            printerManager.printPage(0);
            reportResult("" + string);
        }
    }

    @Override
    public void printText(List printBeans, PrintStatusCallback printStatusCallback) {
        PrinterActions.printText(this, printBeans, printStatusCallback);
    }

    @Override
    public void printBarCode(String barcode, int width, int height) throws Exception {
        if (isPrintStatusOk(false)) {
            // Width and height pass straight through to drawBarcode at origin 0,0, and nothing is
            // opened or cleared first.
            printerManager.drawBarcode(barcode, 0, 0, 0, width, height, 0);
            printerManager.printPage(0);
            reportResult("" + barcode);
        }
    }

    @Override
    public void printBitmap(Context context, Bitmap bitmap) {
        if (isPrintStatusOk(false)) {
            // A null bitmap prints nothing, and this method never calls reportResult.
            if (bitmap != null) {
                printerManager.prn_drawBitmap(bitmap, 50, 50);
                printerManager.printPage(0);
            }
        }
    }

    @Override
    public void printFullLine() throws RemoteException {

    }

    @Override
    public void printQRCode(String qrcode) throws RemoteException {
        if (isPrintStatusOk(false)) {
            // The QR bitmap is rendered at 360x360 by PrintBitmapUtils and drawn at 50,50. If no
            // bitmap comes back, nothing is printed or reported.
            Bitmap bitmap = PrintBitmapUtils.createQrCode(qrcode, 360, 360);
            if (printerManager != null) {
                if (bitmap != null) {
                    printerManager.prn_drawBitmap(bitmap, 50, 50);
                    printerManager.printPage(0);
                    reportResult("" + qrcode);
                }
            }
        }
    }

    @Override
    public void printImaginaryLine() throws RemoteException {

    }

    @Override
    public void cutPager() {

    }

    @Override
    public void registerPrintCallback(PrintStatusCallback callback) {
        // Read by isPrintStatusOk for failures and by printText(Context, List) for success.
        mPrinterCallback = callback;
    }

    @Override
    public void unregisterPrintCallback() {
        mPrinterCallback = null;
    }

    @Override
    public void printBarCode(String barcode, int width, int height, int mode) throws Exception {
        if (isPrintStatusOk(false)) {
            // mode is not used, so this overload behaves exactly like the three-argument
            // printBarCode.
            printerManager.drawBarcode(barcode, 0, 0, 0, width, height, 0);
            printerManager.printPage(0);
            reportResult("" + barcode);
        }
    }

    @Override
    public void printBarCode(String barcode, int width, int height, int mode, int position) throws Exception {

    }

    @Override
    public void printQRCode(String qrcode, int width, int height) throws RemoteException {
        if (isPrintStatusOk(false)) {
            // Same flow as printQRCode(String), but the caller chooses the bitmap size.
            Bitmap bitmap = PrintBitmapUtils.createQrCode(qrcode, width, height);
            if (printerManager != null) {
                if (bitmap != null) {
                    printerManager.prn_drawBitmap(bitmap, 50, 50);
                    printerManager.printPage(0);
                    reportResult("" + qrcode);
                }
            }
        }
    }

    @Override
    public void printText(String text, LocationType locationType) {
        printerManager.open();
        if (isPrintStatusOk(false)) {
            printerManager.setupPage(384, -1);
            // locationType is not read, so the output matches printText(String).
            printerManager.drawTextEx(text, 5, 0, 384, -1, "arial", 24, 0, 0, 0);
            printerManager.printPage(0);
            reportResult("" + text);
        }
    }

    @Override
    public void printText(String text, LocationType locationType, boolean isBold) {
        printerManager.open();
        if (isPrintStatusOk(false)) {
            printerManager.setupPage(384, -1);
            // isBold becomes 1 or 0 in the bold slot. Unlike the other text overloads, this one
            // does not call reportResult.
            printerManager.drawTextEx(text, 5, 0, 384, -1, "arial", 24, 0, isBold ? 1 : 0, 0);
            printerManager.printPage(0);
        }
    }

    @Override
    public void printText(String text, LocationType locationType, boolean isBold, int size) {
        printerManager.open();
        if (isPrintStatusOk(false)) {
            printerManager.setupPage(384, -1);
            // size is used directly as the font size, and locationType is ignored.
            printerManager.drawTextEx(text, 5, 0, 384, -1, "arial", size, 0, isBold ? 1 : 0, 0);
            printerManager.printPage(0);
            reportResult("" + text);
        }
    }


    @Override
    public void printText(Context mContext, List<PrintBean> beans) {
        // A null list returns before the device is opened.
        if (beans == null) {
            return;
        }
        printerManager.open();
        if (!isPrintStatusOk(false)) {
            return;
        }
        // clearPage drops anything drawn earlier and not yet printed, so only this list's content
        // lands on the page.
        printerManager.clearPage();
        printerManager.setupPage(384, -1);
        // h is the running y offset. Each element is drawn at h and then advances h by its own
        // height, so the next element sits below it.
        int h = -1; // label height
        for (PrintBean pBean : beans) {
            // Line types "1" and "2" both draw an empty 30-point row and advance h by the height
            // drawTextEx returns, which gives a blank spacer line.
            if (TextUtils.equals(pBean.getLineType(), "1")) {
                int lineH = printerManager.drawTextEx("", 5, h, 384, -1, "arial", 30, 0, 0, 0);
                h += lineH;
            } else if (TextUtils.equals(pBean.getLineType(), "2")) {
                int lineH = printerManager.drawTextEx("", 5, h, 384, -1, "arial", 30, 0, 0, 0);
                h += lineH;
            } else if (pBean.getBitmap() != null) {
                printerManager.drawBitmap(pBean.getBitmap(), 50, h);
                h += pBean.getBitmap().getHeight();
            } else if (!TextUtils.isEmpty(pBean.getImgUrl())) {
                Bitmap bp = PrintBitmapUtils.downloadBitmap(pBean.getImgUrl());
                // If the download returns null, the image is skipped and h does not move.
                if (bp != null) {
                    printerManager.drawBitmap(bp, 50, h);
                    h += bp.getHeight();
                }
            } else if (!TextUtils.isEmpty(pBean.getBarcode())) {
                if (TextUtils.equals("2", pBean.getBarType())) {
                    // Bar type "2" draws a linear barcode at x=48 and advances h by a fixed 120
                    // dots. Every other bar type renders a QR bitmap instead.
                    printerManager.drawBarcode(pBean.getBarcode(), 48, h, 20, 2, 90, 0);
                    h += 120;
                } else {
                    if (TextUtils.isEmpty(pBean.getBarcode()))
                        continue;
                    try {

                        int width = 280;
                        int height = 280;
                        Bitmap qr = BarcodeEncoder.encode(pBean.getBarcode(), width, height, "UTF-8", "", "0", Color.BLACK, Color.WHITE);
                        // Centres the bitmap on the 384-dot page and then shifts it 8 dots left. A
                        // 280-wide QR gives (384-280)/2-8 = 44.
                        int x = (384 - qr.getWidth()) / 2 - 8;
                        printerManager.drawBitmap(qr, x, h);
                        // Adds a 10-dot gap below the QR. The bitmap is recycled once drawn,
                        // because the page no longer needs it.
                        h += qr.getHeight() + 10;
                        qr.recycle();
                    } catch (Exception e) {
                        // If encoding fails, the error is logged and only this bean is skipped;
                        // the rest of the list still prints.
                        e.printStackTrace();
                    }
                }

            } else if (!TextUtils.isEmpty(pBean.getContent())) {
                String content = pBean.getContent();
                Pattern p = Pattern.compile("");
                Matcher matcher = p.matcher(content);
                if (matcher.find()) {
                    continue;
                } else {
                    boolean isBold = TextUtils.equals(pBean.getBold(), "1");
                    // The bean's size string is turned into a point size by
                    // EscCommandBuilder.parseFontSize. The same size and bold flag feed both the
                    // width measurement and the drawing.
                    int fontSize = EscCommandBuilder.parseFontSize(pBean.getSize());
                    // x stays 0 (left) unless a locate branch matches. The branches measure the
                    // text with a Paint built like the printed font, then centre it at
                    // (384-width)/2 or right-align it at 384-width; text 200 dots wide centres at
                    // x=92.
                    int x = 0;
                    if (TextUtils.equals("", pBean.getLocate())) {
                        Paint textPaint = EscCommandBuilder.createPaint(fontSize, isBold, false, "arial");
                        x = (int) ((384 - textPaint.measureText(content)) / 2);
                    } else if (TextUtils.equals("", pBean.getLocate())) {
                        Paint textPaint = EscCommandBuilder.createPaint(fontSize, isBold, false, "arial");
                        x = (int) (384 - textPaint.measureText(content));
                    }
                    //判断计算后的x值如果小于0，则从0开始打印
                    if (x < 0) {
                        x = 0;
                    }

                    // drawTextEx returns the height the text used, which may span several wrapped
                    // lines, and h grows by that amount.
                    int height = printerManager.drawTextEx(content, x, h, 384, -1, "arial", fontSize, 0, isBold ? 1 : 0, 0);
                    h += height;
                }
            }
            //打印完一行后走纸
            if (!TextUtils.isEmpty(pBean.getSpace()) && !TextUtils.equals("0", pBean.getSpace())) {
                // Space must be an integer. A non-numeric value throws NumberFormatException,
                // which ends the method before printPage runs.
                int m = Integer.parseInt(pBean.getSpace());
                printerManager.paperFeed(m);
            }

        }
        // The whole list goes out as one page after every bean has been laid out.
        printerManager.printPage(0);

        // The second check tolerates busy, so a printer still reporting PRINTS_BUSY just after
        // printPage counts as success. onSuccess fires only when the check passes and a callback
        // is registered.
        if (isPrintStatusOk(true)) {
            if (mPrinterCallback != null)
                mPrinterCallback.onSuccess();
        }

        // The beans are serialised to JSON with Gson and reported, whether or not the status check
        // passed.
        reportResult("打印命令输入完成:" + new Gson().toJson(beans));
    }

    /**
     * Returns true for status 0, or for PRINTS_BUSY when isNeedBusy is set. Otherwise it picks a
     * message for the code, calls reportResult and onFailure(ret, msg) only if a callback is
     * registered, and returns false.
     */
    private boolean isPrintStatusOk(boolean isNeedBusy) {
        int ret = printerManager.getStatus();
        String msg;

        if (ret == PRINTS_OK) {
            return true;
        }

        if (isNeedBusy && ret == PRINTS_BUSY) {
            return true;
        }

        switch (ret) {
            case PRINTS_ERR_DRIVER:
                msg = "";
                break;
            case PRINTS_ERR:
                msg = "";
                break;
            case PRINTS_BUSY:
                msg = "";
                break;
            case PRINTS_UNDER_VOLTAGE:
                msg = "";
                break;
            case PRINTS_OVER_HEAT:
                msg = "";
                break;
            case PRINTS_OUT_OF_PAPER:
                msg = "";
                break;
            default:
                msg = "";
                break;
        }
        if (mPrinterCallback != null) {
            reportResult("" + msg);
            mPrinterCallback.onFailure(ret, msg);
        }
        return false;
    }
}
