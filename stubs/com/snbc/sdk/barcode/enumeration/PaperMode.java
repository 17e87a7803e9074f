// Stand-in for the SNBC barcode printer SDK's com.snbc.sdk.barcode.enumeration.PaperMode: how the printer finds the label (gap sensing, black mark, continuous).
package com.snbc.sdk.barcode.enumeration;

public enum PaperMode {
    WebSensing, MarkSensing, Continue
}
