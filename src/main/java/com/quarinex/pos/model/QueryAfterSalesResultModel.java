/*
 * Models an after-sales query result as a list of items. Each item names a refund number, a trade
 * id, a product code, a title and a total payment. Every value is a String, so callers must parse
 * amounts before summing or comparing them, because nothing here converts or checks them.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class QueryAfterSalesResultModel implements PosModel, Serializable {
    /**
     * Null until set, so callers must null-check it before iterating.
     */
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * A static nested class, so items exist without an outer result object. It implements
     * Serializable so that serializing the outer list also covers its elements.
     */
    public static class ItemListBean implements PosModel, Serializable {
        private String refundNum;
        private String tradeId;
        private String itemProductCode;
        private String itemTitle;
        /**
         * Kept as text, so it must be parsed before doing arithmetic, and it is null until set.
         */
        private String totalPayment;

        public String getRefundNum() {
            return refundNum;
        }

        public void setRefundNum(String refundNum) {
            this.refundNum = refundNum;
        }

        public String getTradeId() {
            return tradeId;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }

        public String getItemProductCode() {
            return itemProductCode;
        }

        public void setItemProductCode(String itemProductCode) {
            this.itemProductCode = itemProductCode;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public String getTotalPayment() {
            return totalPayment;
        }

        public void setTotalPayment(String totalPayment) {
            this.totalPayment = totalPayment;
        }
    }
}
