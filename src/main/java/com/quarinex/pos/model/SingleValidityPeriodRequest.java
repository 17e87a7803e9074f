/*
 * Holds five string parameters, set either one by one through setters or all at once by the
 * five-argument constructor; the no-argument constructor leaves every field null. Even pageSize is
 * a string, so its number is passed as text.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

/**
 * Query of the validity batches (stock by batch) of goods codes in a store.
 */
public class SingleValidityPeriodRequest implements PosModel, Serializable {
    /**
     * The leading underscore is part of the name, and the accessors repeat it as get_platform_num
     * and set_platform_num.
     */
    private String _platform_num;
    private String deptCode;
    private String goodsCode;
    private String sign;
    private String pageSize;

    public String get_platform_num() {
        return _platform_num;
    }

    public void set_platform_num(String _platform_num) {
        this._platform_num = _platform_num;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public SingleValidityPeriodRequest() {
    }

    /**
     * Arguments are assigned in order: platformNum goes to _platform_num, then deptCode,
     * goodsCode, sign and pageSize. Swapping two of them still compiles, since all five share one
     * type.
     */
    public SingleValidityPeriodRequest(String platformNum, String deptCode, String goodsCode, String sign, String pageSize) {
        this._platform_num = platformNum;
        this.deptCode = deptCode;
        this.goodsCode = goodsCode;
        this.sign = sign;
        this.pageSize = pageSize;
    }
}
