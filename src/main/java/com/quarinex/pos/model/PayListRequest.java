/*
 * Mutable request bean of five string fields and one int orderSource, each with a plain getter and
 * setter; nothing is signed, derived or checked here.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PayListRequest implements PosModel, Serializable {
    private String _platform_num;
    /**
     * replacement_flag is snake case here, while LoadCashierRequest names its flag
     * replacementFlag, so the two produce different bean property names.
     */
    private String replacement_flag;
    private String deptcode;
    private String timestamp;
    /**
     * orderSource is an int, so an unset value reads as 0 and cannot be told from an explicit
     * zero; LoadCashierRequest keeps its orderSource as a String.
     */
    private int orderSource;
    private String sign;

    public String get_platform_num() {
        return _platform_num;
    }

    public void set_platform_num(String _platform_num) {
        this._platform_num = _platform_num;
    }

    public String getReplacement_flag() {
        return replacement_flag;
    }

    public void setReplacement_flag(String replacement_flag) {
        this.replacement_flag = replacement_flag;
    }

    public String getDeptcode() {
        return deptcode;
    }

    public void setDeptcode(String deptcode) {
        this.deptcode = deptcode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
