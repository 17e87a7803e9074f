/*
 * Holds one entry of a business-parameter request, pairing a business code with a list of
 * parameter strings.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosBusinessParamRequestListItem implements PosModel, Serializable {
    private String businessCode;
    /**
     * Stays null until set, and the getter returns the stored list itself, so edits made through
     * it change this item.
     */
    private List<String> paramList;

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public List<String> getParamList() {
        return paramList;
    }

    public void setParamList(List<String> paramList) {
        this.paramList = paramList;
    }
}
