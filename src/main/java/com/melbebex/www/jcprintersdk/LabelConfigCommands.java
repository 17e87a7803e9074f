/*
 * Header commands a BPL-T command set must provide: print darkness as an int level, plus the paper
 * mode and direction also declared by PrinterHeader.
 */
package com.melbebex.www.jcprintersdk;

import com.snbc.sdk.barcode.enumeration.PaperMode;
import com.snbc.sdk.barcode.enumeration.PrinterDirection;

import java.io.IOException;

/**
 * BPL-T label settings: darkness, paper mode, direction.
 */
public interface LabelConfigCommands extends PrinterHeader {
    void setDensity(int density) throws IOException;

    void setPaperMode(PaperMode mode) throws IOException;

    void setDirection(PrinterDirection direction) throws IOException;
}
