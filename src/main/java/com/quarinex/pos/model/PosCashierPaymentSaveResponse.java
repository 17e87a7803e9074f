package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PosCashierPaymentSaveResponse implements PosModel, Serializable {
    /** The number of the saved payment slip. */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
