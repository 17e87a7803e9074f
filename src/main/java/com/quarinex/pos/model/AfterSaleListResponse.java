/*
 * Wraps a list of AfterSaleDealInfo refund records; the list starts empty rather than null, but
 * the setter accepts any replacement, null included.
 */
package com.quarinex.pos.model;

import java.util.ArrayList;

import model.PosModel;

public class AfterSaleListResponse implements PosModel {
    private ArrayList<AfterSaleDealInfo> refundList = new ArrayList<>();

    public ArrayList<AfterSaleDealInfo> getRefundList() {
        return refundList;
    }

    public void setRefundList(ArrayList<AfterSaleDealInfo> refundList) {
        this.refundList = refundList;
    }
}
