/*
 * Placement choices for the text beside a barcode: none, top, bottom or both.
 */
package com.fenlenor.escpos.constant;

public enum HriPosition {
    NONE,
    TOP,
    BOTTOM,
    BOTH
}
