/*
 * Holds one print count, which the int field defaults to 0.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PrintCountModel implements PosModel, Serializable {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public PrintCountModel() {
    }

    public PrintCountModel(int count) {
        this.count = count;
    }

    /**
     * Returns only the count in decimal; for example, new PrintCountModel(3) gives "3", so logging
     * or string concatenation shows the bare number.
     */
    @Override
    public String toString() {
        return String.valueOf(count);
    }
}
