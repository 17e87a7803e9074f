/*
 * Lets a BPL-T status object answer the generic getPrintMethod by calling its own readPrintMethod,
 * so implementers write only that one query.
 */
package com.melbebex.www.jcprintersdk;

import com.snbc.sdk.barcode.enumeration.PrintMethod;

import java.io.IOException;

/**
 * The BPL-T printer's print method query.
 */
public interface PrintMethodReader extends PrinterStatus {
    PrintMethod readPrintMethod() throws IOException;

    @Override
    default PrintMethod getPrintMethod() throws IOException {
        return readPrintMethod();
    }
}
