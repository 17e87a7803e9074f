/*
 * Holds one String, brefundId, which is returned as set, or null if it was never set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class CreatAfterSaleResponse implements PosModel, Serializable {
    private String brefundId;

    public String getBrefundId() {
        return brefundId;
    }

    public void setBrefundId(String brefundId) {
        this.brefundId = brefundId;
    }
}
