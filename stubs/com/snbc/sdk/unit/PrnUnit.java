// Stand-in for the SNBC barcode printer SDK's com.snbc.sdk.unit.PrnUnit: units of print positions.
package com.snbc.sdk.unit;

public enum PrnUnit {
    Dot, Inch, Millimeter
}
