package com.melbebex.www.jcprintersdk;

import com.snbc.sdk.barcode.enumeration.PaperMode;
import com.snbc.sdk.barcode.enumeration.PrinterDirection;

import java.io.IOException;

/**
 * The label-setting part of a {@link PrinterCommandSet}: direction, paper mode, feed.
 */
public interface PrinterHeader {
    void setDirection(PrinterDirection direction) throws IOException;

    void setPaperMode(PaperMode mode) throws IOException;

    /** No command language here has a feed command of its own. */
    default void feed(int mode) throws IOException, InterruptedException {
        throw new IOException("Not Supported");
    }
}
