package com.telvivio.model_offline_check.model;

import java.io.Serializable;
import java.util.ArrayList;

/** Bean of the offline stock count, filled by Gson from the backend answers and stored as JSON in the local database. */
public class UserInfoModel implements Serializable {
    private String code;
    private String name;
    private String mobile;
    private ArrayList<StoreInfo> deptList;

    public UserInfoModel() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public ArrayList<StoreInfo> getDeptList() {
        return deptList;
    }

    public void setDeptList(ArrayList<StoreInfo> deptList) {
        this.deptList = deptList;
    }

}
