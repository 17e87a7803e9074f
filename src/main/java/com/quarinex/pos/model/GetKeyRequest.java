/*
 * Holds two Strings, a _platform_num and a deptCode, each stored and returned unchanged with no
 * checks.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class GetKeyRequest implements PosModel, Serializable {
    /**
     * The accessor names keep the field's leading underscore.
     */
    private String _platform_num;
    private String deptCode;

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
}
