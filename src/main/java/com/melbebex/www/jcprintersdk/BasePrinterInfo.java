package com.melbebex.www.jcprintersdk;

/**
 * Info getter of a model family: the common queries of {@link PrinterInfoBase}, with the model
 * (protocol) type it was made for.
 */
public class BasePrinterInfo extends PrinterInfoBase {
    public int type;

    public BasePrinterInfo(int type) {
        this.type = type;
    }
}
