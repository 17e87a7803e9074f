/*
 * Holds one goods line as eight String properties, with no validation or conversion.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

/**
 * One goods line sent to the pay gateway.
 */
public class PosGateWayRequestGoodsModel implements PosModel, Serializable {
    private String goodsName;
    private String goodsId;
    /**
     * price, goodsNum and the two share prices are Strings, so the caller formats numbers into
     * text before setting them and parses them for any arithmetic. The class itself does neither.
     */
    private String price;
    private String goodsNum;
    private String skuId;
    private String goodsExtraId;
    /**
     * rechargeSharePrice and bonusSharePrice are independent fields, and nothing here checks how
     * they relate to price or to each other.
     */
    private String rechargeSharePrice;
    private String bonusSharePrice;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getGoodsExtraId() {
        return goodsExtraId;
    }

    public void setGoodsExtraId(String goodsExtraId) {
        this.goodsExtraId = goodsExtraId;
    }

    public String getRechargeSharePrice() {
        return rechargeSharePrice;
    }

    public void setRechargeSharePrice(String rechargeSharePrice) {
        this.rechargeSharePrice = rechargeSharePrice;
    }

    public String getBonusSharePrice() {
        return bonusSharePrice;
    }

    public void setBonusSharePrice(String bonusSharePrice) {
        this.bonusSharePrice = bonusSharePrice;
    }
}
