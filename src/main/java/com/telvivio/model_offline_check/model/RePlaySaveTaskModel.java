/*
 * Gathers what a re-count save carries: the platform number, counting person, creating user,
 * department, plan bill number and remark as nine text fields, plus the list of counted task rows.
 * It is a plain Serializable holder with no parcel form, and each field stays null until its
 * setter runs.
 */
package com.telvivio.model_offline_check.model;

import java.io.Serializable;
import java.util.ArrayList;

/** Bean of the offline stock count, filled by Gson from the backend answers and stored as JSON in the local database. */
public class RePlaySaveTaskModel implements Serializable {
    /**
     * Gson's default naming takes the field name, leading underscore included, as the JSON key
     * "_platform_num"; the accessor names play no part in that key.
     */
    private String _platform_num;
    private String countManCode;
    private String countManName;
    private String createUserId;
    private String createUserName;
    private String deptCode;
    private String deptName;
    private String planBillNum;
    private String remark;
    /**
     * Declared with the element type from the daomodel package, and Gson uses that type to build
     * each row of the array; an absent array leaves the field null.
     */
    private ArrayList<com.telvivio.model_offline_check.daomodel.RePlayTaskModel> detailList;

    public RePlaySaveTaskModel() {
    }

    public String get_platform_num() {
        return _platform_num;
    }

    public void set_platform_num(String _platform_num) {
        this._platform_num = _platform_num;
    }

    public String getCountManCode() {
        return countManCode;
    }

    public void setCountManCode(String countManCode) {
        this.countManCode = countManCode;
    }

    public String getCountManName() {
        return countManName;
    }

    public void setCountManName(String countManName) {
        this.countManName = countManName;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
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

    public String getPlanBillNum() {
        return planBillNum;
    }

    public void setPlanBillNum(String planBillNum) {
        this.planBillNum = planBillNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public ArrayList<com.telvivio.model_offline_check.daomodel.RePlayTaskModel> getDetailList() {
        return detailList;
    }

    /**
     * Stores the reference as given.
     */
    public void setDetailList(ArrayList<com.telvivio.model_offline_check.daomodel.RePlayTaskModel> detailList) {
        this.detailList = detailList;
    }

}
