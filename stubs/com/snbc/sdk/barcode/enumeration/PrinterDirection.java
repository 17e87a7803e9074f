// Stand-in for the SNBC barcode printer SDK's com.snbc.sdk.barcode.enumeration.PrinterDirection: print direction.
package com.snbc.sdk.barcode.enumeration;

public enum PrinterDirection {
    Normal, Rotation180
}
