/*
 * Holds a _platform_num and a paramCode as Strings, both stored and returned unchanged.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class GetSystemParamsRequest implements PosModel, Serializable {
    private String _platform_num;
    /**
     * paramCode is a free String; no allowed codes are checked here.
     */
    private String paramCode;

    public String get_platform_num() {
        return _platform_num;
    }

    public void set_platform_num(String _platform_num) {
        this._platform_num = _platform_num;
    }

    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }
}
