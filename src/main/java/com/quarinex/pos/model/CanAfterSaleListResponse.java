/*
 * Wraps the list of returnable deals together with two string identifiers, using plain accessors
 * and no validation. dealList stays null until set. The bDealCode accessors keep the field's
 * lowercase b right after get and set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

/**
 * Answer of the after-sales query: the deals of an order that can be returned.
 */
public class CanAfterSaleListResponse implements PosModel, Serializable {
    private ArrayList<CanAfterSaleDealInfo> dealList;
    private String uid;
    private String bDealCode;

    public ArrayList<CanAfterSaleDealInfo> getDealList() {
        return dealList;
    }

    public void setDealList(ArrayList<CanAfterSaleDealInfo> dealList) {
        this.dealList = dealList;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getbDealCode() {
        return bDealCode;
    }

    public void setbDealCode(String bDealCode) {
        this.bDealCode = bDealCode;
    }
}
