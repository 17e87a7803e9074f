/*
 * Request body for a write-off. It names the store, user, order and cashier by code and carries a
 * list of packages. The list reuses the nested package type from PosWriteOffModel, so items,
 * counts and select flags have the same shape as in that response.
 */
package com.quarinex.pos.model;

import java.util.List;

import java.io.Serializable;

import model.PosModel;

public class PosWriteOffRequest implements PosModel, Serializable {
    private String storeCode;
    private String uid;
    private String orderCode;
    private String cashierCode;
    /**
     * The element type is the same as in PosWriteOffModel's list, so objects from that response
     * can go in here directly without conversion.
     */
    private List<PosWriteOffModel.UsableListBean> usableList;

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCashierCode() {
        return cashierCode;
    }

    public void setCashierCode(String cashierCode) {
        this.cashierCode = cashierCode;
    }

    public List<PosWriteOffModel.UsableListBean> getUsableList() {
        return usableList;
    }

    public void setUsableList(List<PosWriteOffModel.UsableListBean> usableList) {
        this.usableList = usableList;
    }
}
