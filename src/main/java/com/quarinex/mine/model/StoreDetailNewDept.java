/*
 * Holds one department entry of the employee's role detail: its code, its display name and the
 * employee's role code there. All three are nullable strings behind plain accessors.
 */
package com.quarinex.mine.model;

import model.PosModel;

/** One department (store) of the employee, with the employee's role there. */
public class StoreDetailNewDept implements PosModel {

    private String deptCode;
    private String deptName;
    /**
     * Kept per department, so one employee can hold a different role in each entry of deptList.
     */
    private String roleCode;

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

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }
}
