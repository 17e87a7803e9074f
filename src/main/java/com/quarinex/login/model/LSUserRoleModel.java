package com.quarinex.login.model;

import model.PosModel;

/** The "content" of queryUserRoleAndDeptDetail: the employee's store (department) and profile. */
public class LSUserRoleModel implements PosModel {

    public String empId;
    public String name;
    public String picUrl;
    public String deptCode;
    public String deptName;
    public String belongingDeptCode;
}
