/*
 * Interface through which the app drives any receipt printer: set-up and teardown, connection
 * checks with registered callbacks, and output of text, images, QR codes and barcodes.
 * PrinterActions holds static default behaviour that implementations can delegate to. An example
 * is its one-shot connection check, built on the register and unregister methods declared here.
 */
package id;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.quarinex.printer.base.model.LocationType;
import com.quarinex.printer.base.model.PrintBean;
import com.quarinex.printer.base.model.PrintContent;

import java.io.IOException;
import java.util.List;

/**
 * A receipt printer (Bluetooth, built-in or WiFi) as the app drives it. The shared default
 * behaviour of the optional members is in {@link PrinterActions}.
 */
public interface Printer {
    void initPrinter(Context context);

    boolean isInit();

    void initUse(Context context);

    void destroyPrinter();

    void changePrinter(String address);

    void checkPrinterConnection();

    /**
     * A one-shot check: PrinterActions.checkPrinter registers a wrapper callback that unregisters
     * itself after the first answer.
     */
    void checkPrinter(ConnectionCallback callback);

    void registerPrinterConnectionCallback(ConnectionCallback callback);

    void unregisterPrinterConnectionCallback(ConnectionCallback callback);

    /**
     * Only one print callback is kept per printer, since unregisterPrintCallback takes no
     * argument.
     */
    void registerPrintCallback(PrintStatusCallback callback);

    void unregisterPrintCallback();

    void reportResult(String content);

    void reset();

    void cutPager();

    void lineWarp(int line) throws RemoteException, IOException;

    void printText(String text);

    void printText(String text, LocationType locationType);

    void printText(String text, LocationType locationType, boolean isBold);

    void printText(String text, LocationType locationType, boolean isBold, int size);

    void printText(List<PrintContent> contents);

    void printText(Context context, List<PrintBean> beans);

    /**
     * Takes a raw List; PrinterActions.printText casts it to List of PrintBean and reports the
     * outcome through the callback.
     */
    void printText(List beans, PrintStatusCallback callback);

    void printBitmap(Context context, Bitmap bitmap);

    /**
     * PrinterActions.printLabel prints a label as a plain bitmap with a null context.
     */
    void printLabel(Bitmap bitmap);

    void printQRCode(String qrcode) throws RemoteException;

    void printQRCode(String qrcode, int width, int height) throws RemoteException;

    void printBarCode(String barcode, int width, int height) throws Exception;

    void printBarCode(String barcode, int width, int height, int hri) throws Exception;

    void printBarCode(String barcode, int width, int height, int hriFont, int hri) throws Exception;

    void printFullLine() throws RemoteException;

    void printImaginaryLine() throws RemoteException;
}
