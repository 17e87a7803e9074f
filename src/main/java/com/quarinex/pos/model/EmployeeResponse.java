/*
 * Holds one ResultBean whose deptList is a list of StoreInfo entries; both the result and the list
 * stay null until set, so callers must check each step.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class EmployeeResponse implements PosModel, Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements PosModel, Serializable {
        private List<StoreInfo> deptList;

        public List<StoreInfo> getDeptList() {
            return deptList;
        }

        public void setDeptList(List<StoreInfo> deptList) {
            this.deptList = deptList;
        }
    }
}
