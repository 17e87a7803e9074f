/*
 * Nests results two deep: a list of ResultBean, each holding a list of DetailListBean rows. Each
 * row carries goods identity, two ints and five text fields for batch data. The batch fields are
 * kept as separate values, and no method here joins them into one string. Every list is null until
 * set, which differs from an empty list.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class SingleValidityPeriodResponse2 implements PosModel, Serializable {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One result group; detailList is held by reference and null until set.
     */
    public static class ResultBean implements PosModel, Serializable {
        private List<DetailListBean> detailList;

        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailListBean> detailList) {
            this.detailList = detailList;
        }

        public static class DetailListBean implements PosModel, Serializable {
            /**
             * count and amount are separate ints that default to 0; nothing here ties one to the
             * other.
             */
            private int count;
            private String goodsCode;
            private String barCode;
            private String goodsName;

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsCode() {
                return goodsCode;
            }

            public void setGoodsCode(String goodsCode) {
                this.goodsCode = goodsCode;
            }

            public String getBarCode() {
                return barCode;
            }

            public void setBarCode(String barCode) {
                this.barCode = barCode;
            }
            /**
             * These fields sit after the first accessors but are ordinary instance fields; Java
             * allows declaring them anywhere in the class body.
             */
            private int amount;
            /**
             * Both dates are plain text with no parsing, so their format is whatever the setter
             * receives.
             */
            private String expirateDate;
            private String productDate;
            private String valiBatchNum;
            private String validityBarCode;
            private String validityState;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getExpirateDate() {
                return expirateDate;
            }

            public void setExpirateDate(String expirateDate) {
                this.expirateDate = expirateDate;
            }

            public String getProductDate() {
                return productDate;
            }

            public void setProductDate(String productDate) {
                this.productDate = productDate;
            }

            public String getValiBatchNum() {
                return valiBatchNum;
            }

            public void setValiBatchNum(String valiBatchNum) {
                this.valiBatchNum = valiBatchNum;
            }

            public String getValidityBarCode() {
                return validityBarCode;
            }

            public void setValidityBarCode(String validityBarCode) {
                this.validityBarCode = validityBarCode;
            }

            public String getValidityState() {
                return validityState;
            }

            public void setValidityState(String validityState) {
                this.validityState = validityState;
            }
        }
    }
}
