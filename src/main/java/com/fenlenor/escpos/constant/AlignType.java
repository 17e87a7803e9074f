/*
 * Three horizontal alignment choices: left, center and right.
 */
package com.fenlenor.escpos.constant;

public enum AlignType {
    LEFT,
    CENTER,
    RIGHT
}
