package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosCashierPaymentResponse implements PosModel, Serializable {
    /** The payment rows of the cashier day, one per payment type. */
    private List<PosCashierPaymentModel> result;

    public List<PosCashierPaymentModel> getResult() {
        return result;
    }

    public void setResult(List<PosCashierPaymentModel> result) {
        this.result = result;
    }
}
