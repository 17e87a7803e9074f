package com.quarinex.printer.base.model;

/**
 * Horizontal alignment of a printed line.
 */
public enum LocationType {
    LEFT, CENTER, RIGHT
}
