/*
 * Small mutable bean pairing an id, a name and a mobile string, each with a plain getter and
 * setter and null until set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

/**
 * A member found by name or number: fuid is the member id.
 */
public class MemberLoginInfoByName implements PosModel, Serializable {
    private String fuid;
    private String name;
    /**
     * The phone field is named mobile here but mobile_num in MemberLoginInfo, so copying between
     * the two classes needs explicit mapping.
     */
    private String mobile;

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
