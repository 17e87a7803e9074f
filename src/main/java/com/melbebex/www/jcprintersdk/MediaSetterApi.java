/*
 * Header commands a BPL-E command set must provide: label length as an int, plus the paper mode
 * and direction also declared by PrinterHeader.
 */
package com.melbebex.www.jcprintersdk;

import com.snbc.sdk.barcode.enumeration.PaperMode;
import com.snbc.sdk.barcode.enumeration.PrinterDirection;

import java.io.IOException;

/**
 * BPL-E media settings: label length, paper mode, direction.
 */
public interface MediaSetterApi extends PrinterHeader {
    void setLength(int length) throws IOException;

    void setPaperMode(PaperMode mode) throws IOException;

    void setDirection(PrinterDirection dir) throws IOException;
}
