/*
 * Carries the employee's profile and department membership as one object: name and picture, the
 * belonging department as a code and name pair, and the full department list as StoreDetailNewDept
 * entries. StoreDetailNew extends it without adding fields, so both read the same shape.
 */
package com.quarinex.mine.model;

import java.util.List;

import model.PosModel;

/** The employee's role and departments: name, picture, the store they belong to, all departments. */
public class StoreDetailNewResult implements PosModel {

    private String name;
    private String headPicUrl;
    private String belongingDeptCode;
    private String belongingDeptName;
    /**
     * Has no default list, so it stays null unless set; check it before iterating.
     */
    private List<StoreDetailNewDept> deptList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getBelongingDeptCode() {
        return belongingDeptCode;
    }

    public void setBelongingDeptCode(String belongingDeptCode) {
        this.belongingDeptCode = belongingDeptCode;
    }

    public String getBelongingDeptName() {
        return belongingDeptName;
    }

    public void setBelongingDeptName(String belongingDeptName) {
        this.belongingDeptName = belongingDeptName;
    }

    public List<StoreDetailNewDept> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<StoreDetailNewDept> deptList) {
        this.deptList = deptList;
    }
}
