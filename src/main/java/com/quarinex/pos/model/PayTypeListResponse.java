/*
 * Response bean wrapping a list of PayTypeInfo under result; the list is stored and returned by
 * reference and is null until set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PayTypeListResponse implements PosModel, Serializable {
    private List<PayTypeInfo> result;

    public List<PayTypeInfo> getResult() {
        return result;
    }

    public void setResult(List<PayTypeInfo> result) {
        this.result = result;
    }
}
