/*
 * Wraps one SalesInfo in a result field that is null until set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class SalesResponse implements PosModel, Serializable {
    private SalesInfo result;

    public SalesInfo getResult() {
        return result;
    }

    public void setResult(SalesInfo result) {
        this.result = result;
    }
}
