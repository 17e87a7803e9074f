/*
 * Models one detail line as held in PosVSCashierModel's orderDetailList: stock code and type, buy
 * type, package buy type, discount, subtotal, sale price, sku, quantity, salesperson and a
 * DiscountRemark. Only tradeNum is numeric; prices and amounts are Strings that the class stores
 * as given.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PosVSCashierOrderDetail implements PosModel, Serializable {
    private String stkCode;
    private String stkType;
    private String buyType;
    /**
     * skuDiscount, subAmount and salePrice are kept as independent Strings. No method here derives
     * one from the others, so a caller that changes quantity or price sets subAmount itself if it
     * should change.
     */
    private String skuDiscount;
    private String subAmount;
    private String salePrice;
    private String skuId;
    /**
     * An int count that defaults to 0. PosVSOrderRechargeList keeps its tradeNum as a String, so
     * moving a value between the two needs conversion.
     */
    private int tradeNum;
    private String salesPin;
    private String salesPinName;
    /**
     * A DiscountRemark object held by reference, null until setDiscountRemark runs.
     */
    private DiscountRemark discountRemark;
    private String pkgBuyType;

    public String getStkCode() {
        return stkCode;
    }

    public void setStkCode(String stkCode) {
        this.stkCode = stkCode;
    }

    public String getStkType() {
        return stkType;
    }

    public void setStkType(String stkType) {
        this.stkType = stkType;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getSkuDiscount() {
        return skuDiscount;
    }

    public void setSkuDiscount(String skuDiscount) {
        this.skuDiscount = skuDiscount;
    }

    public String getSubAmount() {
        return subAmount;
    }

    public void setSubAmount(String subAmount) {
        this.subAmount = subAmount;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(int tradeNum) {
        this.tradeNum = tradeNum;
    }

    public String getSalesPin() {
        return salesPin;
    }

    public void setSalesPin(String salesPin) {
        this.salesPin = salesPin;
    }

    public String getSalesPinName() {
        return salesPinName;
    }

    public void setSalesPinName(String salesPinName) {
        this.salesPinName = salesPinName;
    }

    public DiscountRemark getDiscountRemark() {
        return discountRemark;
    }

    public void setDiscountRemark(DiscountRemark discountRemark) {
        this.discountRemark = discountRemark;
    }

    public String getPkgBuyType() {
        return pkgBuyType;
    }

    public void setPkgBuyType(String pkgBuyType) {
        this.pkgBuyType = pkgBuyType;
    }
}
