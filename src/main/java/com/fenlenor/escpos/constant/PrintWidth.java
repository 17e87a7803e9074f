/*
 * Two print widths, each carrying an integer width read through getWidth.
 */
package com.fenlenor.escpos.constant;

public enum PrintWidth {
    /**
     * 48 * 8 gives 384 here; WIDTH_80 below gives 72 * 8 = 576.
     */
    WIDTH_58(48 * 8),
    WIDTH_80(72 * 8);

    private int width;

    PrintWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
