/*
 * Holds a list of ResultBean entries, each with a bill number, a list of GoodsListBean lines, a
 * subAmount kept as text and a select flag. Nothing here derives subAmount from the lines, so it
 * holds only what was set. GoodsListBean stores saleAmount as a boxed Integer, unlike the text
 * salePrice, so it can be null.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class ViolationOrderListResponse implements PosModel, Serializable {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements PosModel, Serializable {
        private String billNumber;
        private List<GoodsListBean> goodsList;
        private String subAmount;
        /**
         * Starts false for each new entry and changes only through setSelect.
         */
        private boolean select;

        public String getBillNumber() {
            return billNumber;
        }

        public void setBillNumber(String billNumber) {
            this.billNumber = billNumber;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public String getSubAmount() {
            return subAmount;
        }

        public void setSubAmount(String subAmount) {
            this.subAmount = subAmount;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class GoodsListBean implements PosModel, Serializable {
            private String goodsCode;
            /**
             * Integer rather than int, so an absent value stays null, and unboxing a null into an
             * int throws NullPointerException.
             */
            private Integer saleAmount;
            /**
             * salePrice is text while saleAmount is numeric; no conversion or product of the two
             * is computed here.
             */
            private String salePrice;
            private String skuId;
            private String skuType;

            public String getGoodsCode() {
                return goodsCode;
            }

            public void setGoodsCode(String goodsCode) {
                this.goodsCode = goodsCode;
            }

            public Integer getSaleAmount() {
                return saleAmount;
            }

            public void setSaleAmount(Integer saleAmount) {
                this.saleAmount = saleAmount;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public String getSkuId() {
                return skuId;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public String getSkuType() {
                return skuType;
            }

            public void setSkuType(String skuType) {
                this.skuType = skuType;
            }
        }
    }
}
