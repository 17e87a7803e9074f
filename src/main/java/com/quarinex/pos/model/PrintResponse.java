/*
 * Holds one block of text to print, which is null until set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PrintResponse implements PosModel, Serializable {
    private String printText;

    public String getPrintText() {
        return printText;
    }

    public void setPrintText(String printText) {
        this.printText = printText;
    }
}
