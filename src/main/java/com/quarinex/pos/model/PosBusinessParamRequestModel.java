/*
 * Holds a business-parameter request made of a tenant id, a department code and a list of items,
 * each pairing a business code with its parameter strings.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosBusinessParamRequestModel implements PosModel, Serializable {
    private String tenantId;
    private String deptCode;
    /**
     * Stays null until set, and each PosBusinessParamRequestListItem keeps its own list, so the
     * request nests two levels of lists.
     */
    private List<PosBusinessParamRequestListItem> businessList;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public List<PosBusinessParamRequestListItem> getBusinessList() {
        return businessList;
    }

    public void setBusinessList(List<PosBusinessParamRequestListItem> businessList) {
        this.businessList = businessList;
    }
}
