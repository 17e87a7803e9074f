/*
 * Holds one code and value pair, both strings, so every parameter value stays text here.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class SystemParamsInfo implements PosModel, Serializable {
    private String paramCode;
    private String paramValue;

    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
