package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

public class CreatAfterSaleRequestList implements PosModel, Serializable {
    private ArrayList<RequestSubmitInfo> subItemList;
    private ArrayList<BatchInfo> itemBatchInfo;
    private int totalPayment;

    public ArrayList<RequestSubmitInfo> getSubItemList() {
        return subItemList;
    }

    public void setSubItemList(ArrayList<RequestSubmitInfo> subItemList) {
        this.subItemList = subItemList;
    }

    public ArrayList<BatchInfo> getItemBatchInfo() {
        return itemBatchInfo;
    }

    public void setItemBatchInfo(ArrayList<BatchInfo> itemBatchInfo) {
        this.itemBatchInfo = itemBatchInfo;
    }

    public int getTotalPayment() {
        return totalPayment;
    }

    public void setTotalPayment(int totalPayment) {
        this.totalPayment = totalPayment;
    }

    public static class RequestSubmitInfo implements PosModel, Serializable {
        private ArrayList<BatchInfo> itemBatchInfo;
        private int totalPayment;

        public ArrayList<BatchInfo> getItemBatchInfo() {
            return itemBatchInfo;
        }

        public void setItemBatchInfo(ArrayList<BatchInfo> itemBatchInfo) {
            this.itemBatchInfo = itemBatchInfo;
        }

        public int getTotalPayment() {
            return totalPayment;
        }

        public void setTotalPayment(int totalPayment) {
            this.totalPayment = totalPayment;
        }
    }
}
