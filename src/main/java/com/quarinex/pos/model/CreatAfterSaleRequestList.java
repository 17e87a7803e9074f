/*
 * Describes one entry of an after-sale request as a two-level tree. The entry has its own batch
 * list, payment total, trade id, refund count and bind pair, and holds a list of RequestSubmitInfo
 * sub-entries carrying the same fields minus the bind pair and sub-list. Nothing sums the
 * sub-entries into the parent; each level holds only the values it was given.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

public class CreatAfterSaleRequestList implements PosModel, Serializable {
    private ArrayList<RequestSubmitInfo> subItemList;
    private ArrayList<BatchInfo> itemBatchInfo;
    /**
     * totalPayment is a primitive int and reads 0 when unset, while tradeId, refundNum, bindId and
     * bindSeq are wrapper types that stay null, so only those can signal that no value was
     * provided.
     */
    private int totalPayment;
    private Long tradeId;
    private Integer refundNum;
    private Integer bindId;
    private Integer bindSeq;

    public Long getTradeId() {
        return tradeId;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public Integer getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(Integer refundNum) {
        this.refundNum = refundNum;
    }

    public Integer getBindId() {
        return bindId;
    }

    public void setBindId(Integer bindId) {
        this.bindId = bindId;
    }

    public Integer getBindSeq() {
        return bindSeq;
    }

    public void setBindSeq(Integer bindSeq) {
        this.bindSeq = bindSeq;
    }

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

    /**
     * A static nested type with no subItemList of its own, so the tree ends one level below the
     * parent.
     */
    public static class RequestSubmitInfo implements PosModel, Serializable {
        private ArrayList<BatchInfo> itemBatchInfo;
        private int totalPayment;
        private Long tradeId;
        private Integer refundNum;

        public Long getTradeId() {
            return tradeId;
        }

        public void setTradeId(Long tradeId) {
            this.tradeId = tradeId;
        }

        public Integer getRefundNum() {
            return refundNum;
        }

        public void setRefundNum(Integer refundNum) {
            this.refundNum = refundNum;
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
    }
}
