/*
 * A flat bean of twelve fields that name a bill and the context for printing it: bill identity,
 * type codes, a timestamp, platform and department codes, and a sign. Every accessor stores or
 * returns the value unchanged; nothing here validates or derives any field.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

/**
 * Request for a bill's print text.
 */
public class GetPrintTextRequest implements PosModel, Serializable {
    private String billMode;
    private String billNumber;
    /**
     * overType and saleTag are ints and read 0 when unset, while the other fields are Strings and
     * read null.
     */
    private int overType;
    private String owner;
    private String posType;
    private int saleTag;
    private String tempCode;
    /**
     * The timestamp is plain text; no clock is read and no format is enforced here.
     */
    private String timestamp;
    private String vomsDealType;
    /**
     * Unlike the _platform_num fields of several other beans in this package, this one is named
     * platformNum, so its accessor is getPlatformNum.
     */
    private String platformNum;
    private String deptCode;
    /**
     * sign is stored as given; no field here is hashed or combined to produce it.
     */
    private String sign;

    public String getBillMode() {
        return billMode;
    }

    public void setBillMode(String billMode) {
        this.billMode = billMode;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public int getOverType() {
        return overType;
    }

    public void setOverType(int overType) {
        this.overType = overType;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPosType() {
        return posType;
    }

    public void setPosType(String posType) {
        this.posType = posType;
    }

    public int getSaleTag() {
        return saleTag;
    }

    public void setSaleTag(int saleTag) {
        this.saleTag = saleTag;
    }

    public String getTempCode() {
        return tempCode;
    }

    public void setTempCode(String tempCode) {
        this.tempCode = tempCode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getVomsDealType() {
        return vomsDealType;
    }

    public void setVomsDealType(String vomsDealType) {
        this.vomsDealType = vomsDealType;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
