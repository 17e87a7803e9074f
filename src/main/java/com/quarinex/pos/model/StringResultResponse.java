/*
 * Wraps a single string in result, null until set, with no parsing or checks.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class StringResultResponse implements PosModel, Serializable {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
