/*
 * Serializable response carrying a list of refund records. Each RefundListBean has business and
 * regular deal codes, the employee's id and name, refund ids, a generation time and its item
 * lines. The outer refundList and each itemList remain null until set, so callers must check them
 * before iterating.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class AfterOrderListResponse implements Serializable, PosModel {
    private List<RefundListBean> refundList;

    public List<RefundListBean> getRefundList() {
        return refundList;
    }

    public void setRefundList(List<RefundListBean> refundList) {
        this.refundList = refundList;
    }

    /**
     * One refund record; the numeric ids and the generation time are plain ints, so missing values
     * read as 0.
     */
    public static class RefundListBean implements Serializable, PosModel {

        private String bDealCode;
        private int brefundId;
        private String dealCode;
        private String employeeID;
        private String employeeName;
        private int refundEntityId;
        private int refundGenTime;
        private List<ItemListBean> itemList;

        /**
         * The getter is spelled getBDealCode for the field bDealCode; bean-based mapping follows
         * the accessor spelling, so renaming either side can change the bound key.
         */
        public String getBDealCode() {
            return bDealCode;
        }

        public int getBrefundId() {
            return brefundId;
        }

        public String getDealCode() {
            return dealCode;
        }

        public String getEmployeeID() {
            return employeeID;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public int getRefundEntityId() {
            return refundEntityId;
        }

        /**
         * Held as an int, so a value beyond 2147483647 cannot be stored here.
         */
        public int getRefundGenTime() {
            return refundGenTime;
        }

        public void setBDealCode(String bDealCode) {
            this.bDealCode = bDealCode;
        }

        public void setBrefundId(int brefundId) {
            this.brefundId = brefundId;
        }

        public void setDealCode(String dealCode) {
            this.dealCode = dealCode;
        }

        public void setEmployeeID(String employeeID) {
            this.employeeID = employeeID;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        public void setRefundEntityId(int refundEntityId) {
            this.refundEntityId = refundEntityId;
        }

        public void setRefundGenTime(int refundGenTime) {
            this.refundGenTime = refundGenTime;
        }

        /**
         * One refunded line inside a refund record: title, type, refunded quantity, total payment
         * and trade id. Every numeric field is a primitive int that defaults to 0.
         */
        public static class ItemListBean implements PosModel {

            private String itemTitle;
            private int itemType;
            private int refundNum;
            private int totalPayment;
            private int tradeId;

            public String getItemTitle() {
                return itemTitle;
            }

            public int getItemType() {
                return itemType;
            }

            public int getRefundNum() {
                return refundNum;
            }

            /**
             * An integer amount with no fractional part; any conversion for display is up to the
             * caller.
             */
            public int getTotalPayment() {
                return totalPayment;
            }

            public int getTradeId() {
                return tradeId;
            }

            public void setItemTitle(String itemTitle) {
                this.itemTitle = itemTitle;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public void setRefundNum(int refundNum) {
                this.refundNum = refundNum;
            }

            public void setTotalPayment(int totalPayment) {
                this.totalPayment = totalPayment;
            }

            public void setTradeId(int tradeId) {
                this.tradeId = tradeId;
            }
        }
    }
}
