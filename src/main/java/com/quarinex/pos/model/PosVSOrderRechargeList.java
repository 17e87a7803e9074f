/*
 * Models one recharge line: package and recharge ids, quantity, virtual order number, stock id,
 * deal code, line number, salesperson, recharge type and price. Every field, quantity and line
 * number included, is a String that the class stores and returns without parsing or checks.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PosVSOrderRechargeList implements PosModel, Serializable {
    private String pkgMasId;
    private String pkgRechargeId;
    /**
     * A String, unlike the int tradeNum of PosVSCashierOrderDetail, so numeric use requires
     * parsing. A null or non-numeric value makes Integer.parseInt throw.
     */
    private String tradeNum;
    private String virtualOrderNo;
    private String stkId;
    private String dealCode;
    /**
     * Also a String, and "10" sorts before "9" as text, so ordering lines by this field needs
     * numeric parsing.
     */
    private String orderLineNum;
    private String salesPin;
    private String salesPinName;
    /**
     * rechargeType and rechargePrice are separate, and no method here reads the type to interpret
     * the price.
     */
    private String rechargeType;
    private String rechargePrice;

    public String getPkgMasId() {
        return pkgMasId;
    }

    public void setPkgMasId(String pkgMasId) {
        this.pkgMasId = pkgMasId;
    }

    public String getPkgRechargeId() {
        return pkgRechargeId;
    }

    public void setPkgRechargeId(String pkgRechargeId) {
        this.pkgRechargeId = pkgRechargeId;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public String getVirtualOrderNo() {
        return virtualOrderNo;
    }

    public void setVirtualOrderNo(String virtualOrderNo) {
        this.virtualOrderNo = virtualOrderNo;
    }

    public String getStkId() {
        return stkId;
    }

    public void setStkId(String stkId) {
        this.stkId = stkId;
    }

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    public String getOrderLineNum() {
        return orderLineNum;
    }

    public void setOrderLineNum(String orderLineNum) {
        this.orderLineNum = orderLineNum;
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

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getRechargePrice() {
        return rechargePrice;
    }

    public void setRechargePrice(String rechargePrice) {
        this.rechargePrice = rechargePrice;
    }
}
