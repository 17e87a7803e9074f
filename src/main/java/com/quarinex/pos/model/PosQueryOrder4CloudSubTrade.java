/*
 * Describes one sub-trade with ids, codes, a title, a quantity, a weight and an optional list of
 * batch detail entries. isBatch turns the string flag into a boolean for callers.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

/**
 * One child of a combination trade line.
 */
public class PosQueryOrder4CloudSubTrade implements PosModel, Serializable {
    private Long tradeid;
    private String skuid;
    private String goodsCode;
    private String title;
    private String barCode;
    /**
     * A primitive int, so it reads 0 rather than null when never set, while weight below is kept
     * as a String.
     */
    private int number;
    private String weight;
    /**
     * String flag read by isBatch; only the exact value "1" counts as batched.
     */
    private String isBatchItem;
    /**
     * The leading underscore carries into the accessor names get_batchItem and set_batchItem. The
     * list is stored by reference and is null until set.
     */
    private ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean> _batchItem;

    public Long getTradeid() {
        return tradeid;
    }

    public void setTradeid(Long tradeid) {
        this.tradeid = tradeid;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getIsBatchItem() {
        return isBatchItem;
    }

    public void setIsBatchItem(String isBatchItem) {
        this.isBatchItem = isBatchItem;
    }

    public ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean> get_batchItem() {
        return _batchItem;
    }

    public void set_batchItem(ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean> _batchItem) {
        this._batchItem = _batchItem;
    }

    public boolean isBatch() {
        // Calling equals on the literal keeps a null flag from throwing. Null, "0" and " 1" all
        // give false; only "1" gives true.
        return "1".equals(isBatchItem);
    }
}
