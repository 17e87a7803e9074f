package com.melbebex.www.jcprintersdk;

import com.snbc.sdk.barcode.enumeration.PrintMethod;

import java.io.IOException;

/**
 * The BPL-Z printer's print method query.
 */
public interface PrintMethodApi extends PrinterStatus {
    PrintMethod getPrintMethod() throws IOException;
}
