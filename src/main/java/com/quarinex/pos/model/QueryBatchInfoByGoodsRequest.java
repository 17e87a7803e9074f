/*
 * Request parameters for looking up batch information for one goods code in a department. They
 * also carry a platform number and a sign value.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class QueryBatchInfoByGoodsRequest implements PosModel, Serializable {
    private String goodsCode;
    private String _platform_num;
    private String deptCode;
    /**
     * Nothing here computes this value, so it stays null unless the caller sets it before sending.
     */
    private String sign;

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
