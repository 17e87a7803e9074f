package com.quarinex.pos.presenter;

import java.io.Serializable;

import model.PosModel;

/**
 * Body of the write-off print request (PosApiService.printWriteOff): the write-off order to
 * print for the store.
 */
public class PosWriteOffPrintRequest implements PosModel, Serializable {
    private String orderCode;
    private String storeCode;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }
}
