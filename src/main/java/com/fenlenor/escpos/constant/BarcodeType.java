/*
 * Barcode types that can be chosen, including plain CODE128 and its A, B and C variants.
 */
package com.fenlenor.escpos.constant;

public enum BarcodeType {
    UPCA,
    UPCE,
    EAN13,
    EAN8,
    ITF,
    CODABAR,
    CODE39,
    CODE93,
    CODE128,
    CODE128A,
    CODE128B,
    CODE128C
}
