package com.quarinex.router.enums;

/**
 * Value kinds of route parameters; LogisticsCenter compares their ordinals.
 */
public enum TypeKind {
    BOOLEAN, BYTE, SHORT, INT, LONG, CHAR, FLOAT, DOUBLE, STRING, PARCELABLE, OBJECT
}
