/*
 * Holds one product line for creating a work order: identifiers, name, bar code, amount, weight,
 * sale code and name, a remark and a list of batch goods. A second set of main* fields repeats the
 * item sku id, goods code, name, bar code, amount and weight. Every field is a plain property with
 * no checks, so values are stored exactly as given.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

public class PosCreateWorkOrderProduct implements PosModel, Serializable {
    /**
     * tradeId is a boxed Long and can stay null; unboxing it into a long throws
     * NullPointerException.
     */
    private Long tradeId;
    private String itemSkuId;
    private String goodsCode;
    private String goodsName;
    private String barCode;
    /**
     * amount and weight are Strings, so any numeric use needs parsing by the caller; for example,
     * new BigDecimal(amount) throws NumberFormatException for text that is not a number.
     */
    private String amount;
    private String weight;
    private String saleCode;
    private String saleName;
    private String remark;
    /**
     * Declared as ArrayList rather than List, so setBatchGoodsList accepts only an ArrayList or a
     * subclass. The getter hands back the stored list itself rather than a copy.
     */
    private ArrayList<PosCreateWorkOrderBatch> batchGoodsList;
    /**
     * The main* fields repeat six of the fields above but are set independently, so nothing keeps
     * the two groups in step.
     */
    private String mainItemSkuId;
    private String mainGoodsCode;
    private String mainGoodsName;
    private String mainBarCode;
    /**
     * mainAmount and mainWeight are Strings like amount and weight and need the same parsing
     * before any arithmetic.
     */
    private String mainAmount;
    private String mainWeight;

    public Long getTradeId() {
        return tradeId;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public String getItemSkuId() {
        return itemSkuId;
    }

    public void setItemSkuId(String itemSkuId) {
        this.itemSkuId = itemSkuId;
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

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public void setSaleCode(String saleCode) {
        this.saleCode = saleCode;
    }

    public String getSaleName() {
        return saleName;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<PosCreateWorkOrderBatch> getBatchGoodsList() {
        return batchGoodsList;
    }

    public void setBatchGoodsList(ArrayList<PosCreateWorkOrderBatch> batchGoodsList) {
        this.batchGoodsList = batchGoodsList;
    }

    public String getMainItemSkuId() {
        return mainItemSkuId;
    }

    public void setMainItemSkuId(String mainItemSkuId) {
        this.mainItemSkuId = mainItemSkuId;
    }

    public String getMainGoodsCode() {
        return mainGoodsCode;
    }

    public void setMainGoodsCode(String mainGoodsCode) {
        this.mainGoodsCode = mainGoodsCode;
    }

    public String getMainGoodsName() {
        return mainGoodsName;
    }

    public void setMainGoodsName(String mainGoodsName) {
        this.mainGoodsName = mainGoodsName;
    }

    public String getMainBarCode() {
        return mainBarCode;
    }

    public void setMainBarCode(String mainBarCode) {
        this.mainBarCode = mainBarCode;
    }

    public String getMainAmount() {
        return mainAmount;
    }

    public void setMainAmount(String mainAmount) {
        this.mainAmount = mainAmount;
    }

    public String getMainWeight() {
        return mainWeight;
    }

    public void setMainWeight(String mainWeight) {
        this.mainWeight = mainWeight;
    }
}
