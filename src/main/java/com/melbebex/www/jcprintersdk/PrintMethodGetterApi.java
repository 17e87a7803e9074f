package com.melbebex.www.jcprintersdk;

import com.snbc.sdk.barcode.enumeration.PrintMethod;

import java.io.IOException;

/**
 * The BPL-E printer's print method query.
 */
public interface PrintMethodGetterApi extends PrinterStatus {
    PrintMethod getPrintMethod() throws IOException;
}
