/*
 * A flat bean of ten String fields describing one receivable entry for a customer, including
 * department, direction, a money value and a sign. Every accessor stores or returns its value
 * unchanged, and no field is required or validated here.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

/**
 * Credit-sale receivable posted to the customer account.
 */
public class CustReceiveRequest implements PosModel, Serializable {
    private String bill_number;
    private String dept_code;
    private String dept_name;
    private String cust_code;
    private String cust_name;
    /**
     * direction is a free String; no allowed values are checked here.
     */
    private String direction;
    private String rece_obj;
    /**
     * The money value is text, not a number; no format or sign is enforced, so it keeps whatever
     * string the caller sets.
     */
    private String ws_money;
    private String _platform_num;
    /**
     * sign is stored as given; this class does not compute it from the other fields.
     */
    private String sign;

    public String get_platform_num() {
        return _platform_num;
    }

    public void set_platform_num(String _platform_num) {
        this._platform_num = _platform_num;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBill_number() {
        return bill_number;
    }

    public void setBill_number(String bill_number) {
        this.bill_number = bill_number;
    }

    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getCust_code() {
        return cust_code;
    }

    public void setCust_code(String cust_code) {
        this.cust_code = cust_code;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getRece_obj() {
        return rece_obj;
    }

    public void setRece_obj(String rece_obj) {
        this.rece_obj = rece_obj;
    }

    public String getWs_money() {
        return ws_money;
    }

    public void setWs_money(String ws_money) {
        this.ws_money = ws_money;
    }
}
