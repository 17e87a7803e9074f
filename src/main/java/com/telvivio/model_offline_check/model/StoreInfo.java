package com.telvivio.model_offline_check.model;

import java.io.Serializable;

/** Bean of the offline stock count, filled by Gson from the backend answers and stored as JSON in the local database. */
public class StoreInfo implements Serializable {
    private String deptCode;
    private String deptName;
    private String typeFlag;

    public StoreInfo() {
    }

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
