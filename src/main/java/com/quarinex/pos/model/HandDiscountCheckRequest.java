/*
 * A flat bean of twelve String fields describing a manual discount on one goods item: the
 * discount's mode, type and price, the item's codes, name and sale price, and the platform,
 * department, employee and sign fields. Every accessor stores or returns the value unchanged, and
 * nothing here compares the discount price with the sale price.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class HandDiscountCheckRequest implements PosModel, Serializable {
    /**
     * discountMode and discountType are separate free-form Strings; no allowed values or
     * combinations are checked here.
     */
    private String discountMode;
    /**
     * Prices are kept as text, so no rounding, scale or range is applied; a value such as "9.90"
     * is stored exactly as given.
     */
    private String discountPrice;
    private String discountType;
    private String platformNum;
    private String deptCode;
    private String empCode;
    /**
     * sign is stored as given and is not derived from the other fields.
     */
    private String sign;
    private String barCode;
    private String goodsCode;
    private String goodsName;
    private String salePrice;
    private String spuId;

    public String getDiscountMode() {
        return discountMode;
    }

    public void setDiscountMode(String discountMode) {
        this.discountMode = discountMode;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getPlatformNum() {
        return platformNum;
    }

    public void setPlatformNum(String platformNum) {
        this.platformNum = platformNum;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }
}
