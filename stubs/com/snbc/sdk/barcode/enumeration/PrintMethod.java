// Stand-in for the SNBC barcode printer SDK's com.snbc.sdk.barcode.enumeration.PrintMethod: thermal print method.
package com.snbc.sdk.barcode.enumeration;

public enum PrintMethod {
    DirectThermal, ThermalTransfer
}
