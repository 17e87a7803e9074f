/*
 * Wraps a list of PosCashierPaymentChangeModel rows in result, which stays null until set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosCashierPaymentChangeResponse implements PosModel, Serializable {
    private List<PosCashierPaymentChangeModel> result;

    public List<PosCashierPaymentChangeModel> getResult() {
        return result;
    }

    public void setResult(List<PosCashierPaymentChangeModel> result) {
        this.result = result;
    }
}
