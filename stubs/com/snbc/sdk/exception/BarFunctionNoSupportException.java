// Stand-in for the SNBC barcode printer SDK's com.snbc.sdk.exception.BarFunctionNoSupportException:
// thrown for a function the printer's command language lacks.
package com.snbc.sdk.exception;

public class BarFunctionNoSupportException extends Exception {
    public BarFunctionNoSupportException(String message) {
        super(message);
    }
}
