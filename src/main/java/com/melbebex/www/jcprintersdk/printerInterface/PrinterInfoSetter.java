/*
 * Declares the writes a printer model offers. Each sends one setting over the given stream pair
 * and returns an int code, as in the type comment, instead of the new value.
 */
package com.melbebex.www.jcprintersdk.printerInterface;

import com.melbebex.www.jcprintersdk.callback.Callback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Changes a model's settings over the stream pair: 0 when the printer took the value, -1 no
 * answer, -2 printer error/busy, -3 not supported by the model.
 */
public interface PrinterInfoSetter {
    /**
     * The version string comes before the value here but after it in setLabelType, so check
     * argument order when calling.
     */
    int setPrinterDensity(String version, int density, OutputStream outputStream, InputStream inputStream, Callback callback);

    int setLabelType(int labelType, String version, OutputStream outputStream, InputStream inputStream, Callback callback);

    /**
     * Mode is passed through as given; its meaning is the model's.
     */
    int setPositioningCalibration(int mode, OutputStream outputStream, InputStream inputStream, Callback callback);

    int setPrinterAutoShutDownTime(int time, OutputStream outputStream, InputStream inputStream, Callback callback);

    /**
     * Reset is the only write that takes no value.
     */
    int setPrinterReset(OutputStream outputStream, InputStream inputStream, Callback callback);

    int setVolumeLevel(int level, OutputStream outputStream, InputStream inputStream, Callback callback);

    int setPrinterLanguage(int language, OutputStream outputStream, InputStream inputStream, Callback callback);

    int setPrinterSpeed(int speed, OutputStream outputStream, InputStream inputStream, Callback callback);

    /**
     * Same code rule as the rest: 0 taken, -1, -2 or -3 otherwise.
     */
    int setPrintMode(int mode, OutputStream outputStream, InputStream inputStream, Callback callback);

    int setLabelMaterial(int material, OutputStream outputStream, InputStream inputStream, Callback callback);

    int setAntiLevel(int level, OutputStream outputStream, InputStream inputStream, Callback callback);
}
