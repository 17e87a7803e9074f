/*
 * Implements the Printer interface on the com.zcs.sdk printer taken from DriverManager.
 * Connection, label, callback-based list printing and result reporting are handed to
 * PrinterActions. Each print method queues content with setPrintAppendString,
 * setPrintAppendBarCode, setPrintAppendQRCode, setPrintBitmap or setPrintLine, then calls
 * setPrintStart to output it. Text style comes from a PrnStrFormat built per call: alignment from
 * LocationType, font from the bold flag, and size from a code where 1 gives 24, 2 gives 48 and
 * anything else 72. initPrinter must run before printing, since it sets both the printer handle
 * and the Context the barcode calls need.
 */
package com.quarinex.printer.core.z90;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.text.Layout;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.quarinex.printer.base.model.LocationType;
import com.quarinex.printer.base.model.PrintBean;
import com.quarinex.printer.base.model.PrintContent;
import com.zcs.sdk.DriverManager;
import com.zcs.sdk.print.PrnStrFormat;
import com.zcs.sdk.print.PrnTextFont;
import com.zcs.sdk.print.PrnTextStyle;

import id.ConnectionCallback;
import id.PrintStatusCallback;
import id.Printer;
import id.PrinterActions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class Z90Printer implements Printer {

    /**
     * Saved by initPrinter and passed to setPrintAppendBarCode. It stays null if only initUse has
     * run.
     */
    public Context mContext;

    /**
     * Encodes the bitmap as a PNG at quality 100 into memory, with the buffer starting at the raw
     * pixel byte count. printBitmap hands the result to setPrintBitmap.
     */
    public byte[] getBytesByBitmap(Bitmap bitmap){
        ByteArrayOutputStream bout = new ByteArrayOutputStream(bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.PNG,100,bout);
        return bout.toByteArray();
    }
    /**
     * SDK printer handle. It is null until initPrinter or initUse fetches it from the
     * DriverManager singleton.
     */
    public com.zcs.sdk.Printer printer;
    @Override
    public void initPrinter(Context mContext) {
        // initPrinter keeps an existing handle, whereas initUse always fetches it again.
        if(printer==null) {
            printer = DriverManager.getInstance().getPrinter();
        }
        this.mContext = mContext;
    }
    @Override
    public void initUse(Context context) {
        printer = DriverManager.getInstance().getPrinter();
    }

    @Override
    public boolean isInit() {
        return false;
    }


    @Override
    public void destroyPrinter() {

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
    public void printText(String string) {
        PrnStrFormat printTextConfig = new PrnStrFormat();
        // Normal style, 0.1 letter spacing and size 22. A null or empty string appends nothing,
        // but setPrintStart still runs.
        printTextConfig.setStyle(PrnTextStyle.NORMAL);
        printTextConfig.setLetterSpacing(0.1f);//字体间距
        printTextConfig.setTextSize(22);
        if (!TextUtils.isEmpty(string)){
            printer.setPrintAppendString(string,printTextConfig);
        }
        printer.setPrintStart();//打印完成后调用
    }

    @Override
    public void printText(List printBeans, PrintStatusCallback printStatusCallback) {
        PrinterActions.printText(this, printBeans, printStatusCallback);
    }

    @Override
    public void printBarCode(String barcode, int width, int height) throws Exception {
        // Queues a centred CODE_128 barcode at the given size, which needs mContext from
        // initPrinter.
        printer.setPrintAppendBarCode(mContext, barcode, width, height, true, Layout.Alignment.ALIGN_CENTER, BarcodeFormat.CODE_128);//打印条码
        printer.setPrintStart();
    }

    @Override
    public void printBitmap(Context context, Bitmap bitmap) {
        // bitmap must not be null, because getBytesByBitmap reads its byte count.
        printer.setPrintBitmap(getBytesByBitmap(bitmap));//需要bitmap转换为byte数组
        printer.setPrintStart();
    }

    @Override
    public void printFullLine() throws RemoteException {

    }

    @Override
    public void printQRCode(String qrcode) throws RemoteException {
        //二维码
        printer.setPrintAppendQRCode(qrcode, 300, 300, Layout.Alignment.ALIGN_CENTER);//打印二维码
        printer.setPrintStart();
    }

    @Override
    public void printImaginaryLine() throws RemoteException {

    }

    @Override
    public void cutPager() {

    }

    @Override
    public void registerPrintCallback(PrintStatusCallback callback) {

    }

    @Override
    public void unregisterPrintCallback() {

    }

    @Override
    public void printBarCode(String barcode, int width, int height, int mode) throws Exception {
        // mode is not used.
        printBarCode(barcode, width, height);
    }

    @Override
    public void printBarCode(String barcode, int width, int height, int mode, int position) throws Exception {

    }

    @Override
    public void printQRCode(String qrcode, int width, int height) throws RemoteException {
        //二维码
        printer.setPrintAppendQRCode(qrcode, width, height, Layout.Alignment.ALIGN_CENTER);//打印二维码
        printer.setPrintStart();
    }

    @Override
    public void printText(String text, LocationType locationType) {
        PrnStrFormat printTextConfig = new PrnStrFormat();
        // With a null or unmatched locationType, alignment stays at the PrnStrFormat default. This
        // overload sets neither font nor size.
        if (locationType==LocationType.CENTER)
            printTextConfig.setAli(Layout.Alignment.ALIGN_CENTER);
        else if (locationType==LocationType.LEFT)
            printTextConfig.setAli(Layout.Alignment.ALIGN_NORMAL);
        else if (locationType==LocationType.RIGHT)
            printTextConfig.setAli(Layout.Alignment.ALIGN_OPPOSITE);
        printer.setPrintAppendString(text, printTextConfig);
        printer.setPrintStart();//打印完成后调用
    }

    @Override
    public void printText(String text, LocationType locationType, boolean isBold) {
        PrnStrFormat printTextConfig = new PrnStrFormat();
        if (locationType==LocationType.CENTER){
            printTextConfig.setAli(Layout.Alignment.ALIGN_CENTER);
        }else if (locationType==LocationType.LEFT){
            printTextConfig.setAli(Layout.Alignment.ALIGN_NORMAL);
        }else if (locationType==LocationType.RIGHT){
            printTextConfig.setAli(Layout.Alignment.ALIGN_OPPOSITE);
        }
        // Bold is chosen by switching between the bold and regular default fonts.
        if (isBold) {
            printTextConfig.setFont(PrnTextFont.DEFAULT_BOLD);
        } else {
            printTextConfig.setFont(PrnTextFont.DEFAULT);
        }
        printer.setPrintAppendString(text,printTextConfig);
        printer.setPrintStart();
    }

    @Override
    public void printText(String text, LocationType locationType, boolean isBold, int size) {
        PrnStrFormat printTextConfig = new PrnStrFormat();
        if (locationType==LocationType.CENTER){
            printTextConfig.setAli(Layout.Alignment.ALIGN_CENTER);
        }else if (locationType==LocationType.LEFT){
            printTextConfig.setAli(Layout.Alignment.ALIGN_NORMAL);
        }else if (locationType==LocationType.RIGHT){
            printTextConfig.setAli(Layout.Alignment.ALIGN_OPPOSITE);
        }
        if (isBold) {
            printTextConfig.setFont(PrnTextFont.DEFAULT_BOLD);
        } else {
            printTextConfig.setFont(PrnTextFont.DEFAULT);
        }
        // Size code 1 gives 24, 2 gives 48, and any other value, such as 0 or 3, gives 72.
        switch (size){
            case 1:
                printTextConfig.setTextSize(24);
                break;
            case 2:
                printTextConfig.setTextSize(48);
                break;
            default:printTextConfig.setTextSize(72);
        }
        printer.setPrintAppendString(text,printTextConfig);
        printer.setPrintStart();
    }

    @Override
    public void printText(List<PrintContent> printContentList) {
        // Each item goes through printText(String), so each one is printed at size 22 and started
        // as its own job.
        for (int i=0;i<printContentList.size();i++){
            PrintContent printContent = printContentList.get(i);
            String content = printContent.getContent();
            printText(content);
        }
    }

    @Override
    public void printText(Context mContext, List<PrintBean> beanList) {


        // All beans are queued first, and setPrintStart runs once at the end to output them as one
        // job.
        for (int i=0;i<beanList.size();i++){
            PrintBean printContent = beanList.get(i);
            String barcode = printContent.getBarcode();
            String locate = printContent.getLocate();
            String space = printContent.getSpace();
            String content = printContent.getContent();
            String size = printContent.getSize();
            String bold = printContent.getBold();





            PrnStrFormat printTextConfig = new PrnStrFormat();
            // barcode, space and size must not be null: trim() and the string switch throw
            // NullPointerException on null.
            if (!TextUtils.isEmpty(barcode.trim())){
                //条码
                printer.setPrintAppendBarCode(mContext, barcode, 400, 100, true, Layout.Alignment.ALIGN_CENTER, BarcodeFormat.CODE_128);//打印条码
                if (!TextUtils.isEmpty(space.trim())){
                    // space must parse as an integer for setPrintLine; otherwise
                    // NumberFormatException ends the method before setPrintStart.
                    printer.setPrintLine(Integer.parseInt(space));
                }
            }else {
                switch (size){
                    case "1":
                        printTextConfig.setTextSize(24);
                        break;
                    case "2":
                        printTextConfig.setTextSize(48);
                        break;
                    default:printTextConfig.setTextSize(72);
                }
                if ("".equals(locate)){
                    printTextConfig.setAli(Layout.Alignment.ALIGN_NORMAL);
                }else if ("".equals(locate)){
                    printTextConfig.setAli(Layout.Alignment.ALIGN_OPPOSITE);
                }else if ("".equals(locate)){
                    printTextConfig.setAli(Layout.Alignment.ALIGN_CENTER);
                }
                // Only "0" gives the regular font. Any other value, null included, prints bold.
                if ("0".equals(bold)) {
                    printTextConfig.setFont(PrnTextFont.DEFAULT);
                } else {
                    printTextConfig.setFont(PrnTextFont.DEFAULT_BOLD);
                }

                // content is appended whatever its value, so an empty string still passes through
                // the queue.
                printer.setPrintAppendString(content, printTextConfig);

                if (!TextUtils.isEmpty(space.trim())){
                    printer.setPrintLine(Integer.parseInt(space));//走纸多少
                }
            }


        }
        // This single start prints everything queued by the loop.
        printer.setPrintStart();
    }

}
