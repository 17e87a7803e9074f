/*
 * Mutable request bean of fourteen string fields, ranging from a platform number and node code
 * through bill, order, POS, company and store identifiers to a timestamp and sign. Each field has
 * a plain getter and setter. Nothing is derived, defaulted or validated, so every field stays null
 * until it is set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

/**
 * Load the cashier state of a bill (signed).
 */
public class LoadCashierRequest implements PosModel, Serializable {
    private String _platform_num;
    private String nodeCode;
    private String billNumber;
    /**
     * orderSource is a String here, while PayListRequest declares its orderSource as an int, so a
     * value moved between the two requests needs an explicit conversion and must handle null or
     * non-numeric text.
     */
    private String orderSource;
    private String orderType;
    private String owner;
    private String billMode;
    /**
     * replacementFlag and oldbillNumber are independent fields: setting the flag does not require,
     * fill or clear the old bill number, and any rule linking the two has to live in the caller.
     */
    private String replacementFlag;
    private String oldbillNumber;
    private String timestamp;
    private String posid;
    private String companyCode;
    private String storeTag;
    /**
     * sign is stored exactly as given; the class neither computes it from the other fields nor
     * checks it, so it can go stale if a field is changed after the sign is set.
     */
    private String sign;

    public String get_platform_num() {
        return _platform_num;
    }

    public void set_platform_num(String _platform_num) {
        this._platform_num = _platform_num;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getBillMode() {
        return billMode;
    }

    public void setBillMode(String billMode) {
        this.billMode = billMode;
    }

    public String getReplacementFlag() {
        return replacementFlag;
    }

    public void setReplacementFlag(String replacementFlag) {
        this.replacementFlag = replacementFlag;
    }

    public String getOldbillNumber() {
        return oldbillNumber;
    }

    public void setOldbillNumber(String oldbillNumber) {
        this.oldbillNumber = oldbillNumber;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getStoreTag() {
        return storeTag;
    }

    public void setStoreTag(String storeTag) {
        this.storeTag = storeTag;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
