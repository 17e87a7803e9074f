/*
 * Holds one returnable deal through plain getters and setters, with no checks or defaults, so each
 * field stays null or false until set. isPrepick is kept as text, not a boolean. Being
 * Serializable, it can go into a Bundle or Intent whole, and that requires the
 * AfterSaleProductInfo items in itemList to be serializable as well.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

/**
 * One deal of an order that can still take an after-sale (return) application.
 */
public class CanAfterSaleDealInfo implements PosModel, Serializable {
    private String allAfterSaleReason;
    private String dealCode;
    private String isPrepick;
    /**
     * Stays null until set; callers must check before iterating.
     */
    private ArrayList<AfterSaleProductInfo> itemList;
    private boolean allAfterSale;

    public String getAllAfterSaleReason() {
        return allAfterSaleReason;
    }

    public void setAllAfterSaleReason(String allAfterSaleReason) {
        this.allAfterSaleReason = allAfterSaleReason;
    }

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    public String getIsPrepick() {
        return isPrepick;
    }

    public void setIsPrepick(String isPrepick) {
        this.isPrepick = isPrepick;
    }

    public ArrayList<AfterSaleProductInfo> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<AfterSaleProductInfo> itemList) {
        this.itemList = itemList;
    }

    public boolean isAllAfterSale() {
        return allAfterSale;
    }

    public void setAllAfterSale(boolean allAfterSale) {
        this.allAfterSale = allAfterSale;
    }
}
