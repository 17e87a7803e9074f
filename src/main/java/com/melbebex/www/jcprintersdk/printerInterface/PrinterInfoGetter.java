/*
 * Declares the reads a printer model offers. Each query sends over the connection's output and
 * input streams, takes a Callback, and returns the value or one of the negative codes in the type
 * comment when the result is numeric. The isSupport and isPrinterSupport methods take no streams
 * and answer yes or no.
 */
package com.melbebex.www.jcprintersdk.printerInterface;

import com.melbebex.www.jcprintersdk.bean.PrinterInfo;
import com.melbebex.www.jcprintersdk.callback.Callback;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a model's settings and identity over the stream pair. Numbers: the value, -1 no answer,
 * -2 printer error/busy, -3 not supported by the model.
 */
public interface PrinterInfoGetter {
    /**
     * Takes no streams, unlike the reads that follow.
     */
    boolean isSupportSetMaterial();

    int getAreaCode(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getAutoShutDownTime(OutputStream outputStream, InputStream inputStream, Callback callback);

    /**
     * The String reads have no numeric failure code; what they return on no answer is the
     * implementation's.
     */
    String getPrinterBluetoothAddress(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getLabelType(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getPrinterDensity(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getPrinterElectricity(OutputStream outputStream, InputStream inputStream, Callback callback);

    String getPrinterHardWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback);

    /**
     * Returns the whole PrinterInfo in one call, the bean type that JCPrinter.printerInfo holds.
     */
    PrinterInfo getPrinterInformation(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getPrinterLanguage(OutputStream outputStream, InputStream inputStream, Callback callback);

    /**
     * Besides the streams it takes a softVersion string; the keys of the returned map are set by
     * the implementation.
     */
    HashMap<String, Object> getPrinterRfidParameter(OutputStream outputStream, InputStream inputStream, Callback callback, String softVersion);

    /**
     * Gives a list of maps where the read above gives a single map.
     */
    List<HashMap<String, Object>> getPrinterRfidParameters(OutputStream outputStream, InputStream inputStream, Callback callback, String softVersion);

    /**
     * Returns a map, so it has no place for the numeric codes; its keys are the implementation's.
     */
    HashMap<String, Object> getPrinterRfidSuccessTimes(OutputStream outputStream, InputStream inputStream, Callback callback);

    String getPrinterSn(OutputStream outputStream, InputStream inputStream, Callback callback);

    String getPrinterSoftWareVersion(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getPrinterSpeed(OutputStream outputStream, InputStream inputStream, Callback callback);

    HashMap<String, Object> getPrintingHistory(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getVolumeLevel(OutputStream outputStream, InputStream inputStream, Callback callback);

    int getPrintMode(OutputStream outputStream, InputStream inputStream, Callback callback);

    /**
     * These three flags take no streams, so they can be asked without talking to the printer.
     */
    boolean isPrinterSupportWriteRfid();

    boolean isSupportGetPrinterSuccessRfid();

    boolean isSupportGetPrinterHistory();
}
