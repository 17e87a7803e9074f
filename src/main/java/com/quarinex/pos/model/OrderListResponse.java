/*
 * Response bean holding a list of nested BdealBean items, each of which wraps a single bdealCode
 * string.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class OrderListResponse implements PosModel, Serializable {
    /**
     * The list is stored and returned by reference without copying, so a caller that changes it
     * changes this response; it is null until set.
     */
    private List<BdealBean> bdealList;

    public List<BdealBean> getBdealList() {
        return bdealList;
    }

    public void setBdealList(List<BdealBean> bdealList) {
        this.bdealList = bdealList;
    }

    public static class BdealBean implements PosModel, Serializable {
        private String bdealCode;

        public String getBdealCode() {
            return bdealCode;
        }

        public void setBdealCode(String bdealCode) {
            this.bdealCode = bdealCode;
        }
    }
}
