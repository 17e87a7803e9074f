/*
 * Groups a list of sale entries under one order code and one order timestamp.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

public class PosVsReturnSelectSaleAssemble implements PosModel, Serializable {
    private String orderCode;
    /**
     * This is a boxed Long, so it stays null until set, and unboxing it unchecked throws
     * NullPointerException.
     */
    private Long orderTime;
    /**
     * The list starts empty, so getDatas returns a non-null list until setDatas replaces it,
     * possibly with null.
     */
    private ArrayList<PosVsReturnSelectSaleModel> datas = new ArrayList<>();

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Long orderTime) {
        this.orderTime = orderTime;
    }

    public ArrayList<PosVsReturnSelectSaleModel> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<PosVsReturnSelectSaleModel> datas) {
        this.datas = datas;
    }
}
