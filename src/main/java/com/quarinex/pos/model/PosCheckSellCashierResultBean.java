package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

/**
 * Cash-in state of a cashier day: unpaid is true while sales of that day wait for their cash-in;
 * hasBill is true when the day has any bill.
 */
public class PosCheckSellCashierResultBean implements PosModel, Serializable {
    private boolean unpaid;
    private boolean hasBill;

    public boolean isUnpaid() {
        return unpaid;
    }

    public void setUnpaid(boolean unpaid) {
        this.unpaid = unpaid;
    }

    public boolean isHasBill() {
        return hasBill;
    }

    public void setHasBill(boolean hasBill) {
        this.hasBill = hasBill;
    }
}
