/*
 * Bean of eleven string fields with matching accessors and only the default constructor, so each
 * value is set one by one and any left unset stays null. Every field, timestamp included, is text,
 * so no number or time format is checked here.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class ViolationOrderRequest implements PosModel, Serializable {
    private String nodeCode;
    private String uid;
    /**
     * The leading underscore is part of the name, and get_platform_num and set_platform_num repeat
     * it.
     */
    private String _platform_num;
    private String cashierId;
    /**
     * sign is only stored; no method here computes it from the other fields.
     */
    private String sign;
    private String dealCode;
    private String dealSource;
    private String dealType;
    private String posId;
    private String saleTag;
    /**
     * A string like the rest; no clock is read here, so it holds only what the setter receives.
     */
    private String timestamp;

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String get_platform_num() {
        return _platform_num;
    }

    public void set_platform_num(String _platform_num) {
        this._platform_num = _platform_num;
    }

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    public String getDealSource() {
        return dealSource;
    }

    public void setDealSource(String dealSource) {
        this.dealSource = dealSource;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getSaleTag() {
        return saleTag;
    }

    public void setSaleTag(String saleTag) {
        this.saleTag = saleTag;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
