/*
 * Adds a darkness setting to PrinterHeader; the redeclared setPaperMode and setDirection have the
 * same signatures, so an implementer still writes each of them once.
 */
package com.melbebex.www.jcprintersdk;

import com.snbc.sdk.barcode.enumeration.PaperMode;
import com.snbc.sdk.barcode.enumeration.PrinterDirection;

import java.io.IOException;

/**
 * BPL-Z label settings: darkness, paper mode, direction.
 */
public interface SettingsApi extends PrinterHeader {
    void setDarkness(int darkness) throws IOException;

    void setPaperMode(PaperMode mode) throws IOException;

    void setDirection(PrinterDirection direction) throws IOException;
}
