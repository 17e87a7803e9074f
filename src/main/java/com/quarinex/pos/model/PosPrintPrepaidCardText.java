/*
 * Wraps a single PosPrintPrintPrepaidCardTextResult, which is null until setResult runs. The text
 * itself sits one level down, inside that result.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PosPrintPrepaidCardText implements PosModel, Serializable {
    private PosPrintPrintPrepaidCardTextResult result;

    public PosPrintPrintPrepaidCardTextResult getResult() {
        return result;
    }

    public void setResult(PosPrintPrintPrepaidCardTextResult result) {
        this.result = result;
    }
}
