/*
 * Holds an ArrayList of SuspendListBean entries, each carrying only a uid String.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

/**
 * Suspended ("hung") orders of the POS.
 */
public class DiaoDanResponse implements PosModel, Serializable {
    /**
     * Null until set, so an empty list and a missing list are distinct states that a caller must
     * handle separately.
     */
    private ArrayList<SuspendListBean> suspendList;

    public ArrayList<SuspendListBean> getSuspendList() {
        return suspendList;
    }

    public void setSuspendList(ArrayList<SuspendListBean> suspendList) {
        this.suspendList = suspendList;
    }

    public static class SuspendListBean implements PosModel, Serializable {
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
