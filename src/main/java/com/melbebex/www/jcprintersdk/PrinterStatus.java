package com.melbebex.www.jcprintersdk;

import com.snbc.sdk.barcode.enumeration.PrintMethod;

import java.io.IOException;

/**
 * The query part of a {@link PrinterCommandSet}: the printer's print method.
 */
public interface PrinterStatus {
    PrintMethod getPrintMethod() throws IOException;
}
