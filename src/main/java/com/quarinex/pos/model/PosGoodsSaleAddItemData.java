/*
 * Carries the answer of an add-item call as three lists: goods candidates and combination
 * children, both of GoodsBean, and sku lines reused from QueryShopCarResponse. GoodsBean adds one
 * helper, validTypeInt, which turns its String validType into an int.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

/**
 * Answer of add-item: candidate goods (errno 8/2/9) or the children of a combination (errno 3).
 * One candidate goods or combination child; salePrice in fen; validType "1" is batch goods.
 */
public class PosGoodsSaleAddItemData implements PosModel, Serializable {
    private List<GoodsBean> goodsList;
    /**
     * Same element type as goodsList; which of the two lists is filled follows the errno cases
     * noted above.
     */
    private List<GoodsBean> childInfo;
    /**
     * Reuses the cart sku type from QueryShopCarResponse, so this list has the cart's shape rather
     * than GoodsBean's.
     */
    private List<QueryShopCarResponse.SkuListBean> skuList;

    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<GoodsBean> getChildInfo() {
        return childInfo;
    }

    public void setChildInfo(List<GoodsBean> childInfo) {
        this.childInfo = childInfo;
    }

    public List<QueryShopCarResponse.SkuListBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<QueryShopCarResponse.SkuListBean> skuList) {
        this.skuList = skuList;
    }

    public static class GoodsBean implements PosModel, Serializable {
        private String goodsCode;
        private String baseBarCode;
        private String skuId;
        private String goodsName;
        /**
         * salePrice, packRate and amount are Integers that may be null, and unboxing any of them
         * into an int throws NullPointerException. A salePrice of 1250 is 12.50 yuan, since 100
         * fen make one yuan.
         */
        private Integer salePrice;
        private Integer packRate;
        private Integer amount;
        private String validType;

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getBaseBarCode() {
            return baseBarCode;
        }

        public void setBaseBarCode(String baseBarCode) {
            this.baseBarCode = baseBarCode;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public Integer getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(Integer salePrice) {
            this.salePrice = salePrice;
        }

        public Integer getPackRate() {
            return packRate;
        }

        public void setPackRate(Integer packRate) {
            this.packRate = packRate;
        }

        public Integer getAmount() {
            return amount;
        }

        public void setAmount(Integer amount) {
            this.amount = amount;
        }

        public String getValidType() {
            return validType;
        }

        public void setValidType(String validType) {
            this.validType = validType;
        }

        /**
         * Null gives 0; a non-numeric validType throws NumberFormatException.
         */
        public int validTypeInt() {
            // Integer.parseInt trims nothing but accepts a sign: "1" gives 1 and "-1" gives -1,
            // while " 1" throws, and "3000000000" throws because it exceeds the int range.
            return validType == null ? 0 : Integer.parseInt(validType);
        }
    }
}
