/*
 * Plain bean of six string fields, all held as text, id and mobile included, so no numeric or
 * format checks happen when they are set. SalesResponse carries one instance as its result.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class SalesInfo implements PosModel, Serializable {
    private String code;
    private String id;
    private String mobile;
    private String name;
    private String platformNo;
    /**
     * status is text, not an enum, so any value the setter receives is kept.
     */
    private String status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatformNo() {
        return platformNo;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
