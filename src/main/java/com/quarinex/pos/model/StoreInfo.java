/*
 * Plain bean of three strings, deptCode, deptName and typeFlag; even typeFlag is text, so values
 * are stored as given with no checks.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class StoreInfo implements PosModel, Serializable {
    private String deptCode;
    private String deptName;
    private String typeFlag;

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getTypeFlag() {
        return typeFlag;
    }

    public void setTypeFlag(String typeFlag) {
        this.typeFlag = typeFlag;
    }
}
