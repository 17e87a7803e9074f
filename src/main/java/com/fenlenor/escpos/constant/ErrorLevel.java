/*
 * Four error-correction levels, named L, M, Q and H, in declaration order.
 */
package com.fenlenor.escpos.constant;

public enum ErrorLevel {
    L,
    M,
    Q,
    H
}
