/*
 * Holds a single orderId String, returned unchanged, or null if it was never set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class CreatOrder4PosResponse implements PosModel, Serializable {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
