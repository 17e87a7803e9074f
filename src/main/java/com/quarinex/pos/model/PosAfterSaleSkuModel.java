/*
 * Holds the cash-back result of an after-sale as a balance kept as text and a list of cash-back
 * amounts, one entry per sku.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

/**
 * Cash-back check of an after-sale: cash-back money per sku (fen) and the member's recharge balance (yuan).
 */
public class PosAfterSaleSkuModel implements PosModel, Serializable {
    /**
     * Kept as a String in yuan while backMoney is an Integer in fen, so comparing the two needs
     * parsing and a factor of 100, for example "1.50" against 150.
     */
    private String rechargeBalance;
    private List<SkuBean> skuList;

    public String getRechargeBalance() {
        return rechargeBalance;
    }

    public void setRechargeBalance(String rechargeBalance) {
        this.rechargeBalance = rechargeBalance;
    }

    public List<SkuBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuBean> skuList) {
        this.skuList = skuList;
    }

    public static class SkuBean implements PosModel, Serializable {
        private String skuId;
        /**
         * Boxed Integer that stays null until set; unboxing a null into an int throws
         * NullPointerException.
         */
        private Integer backMoney;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public Integer getBackMoney() {
            return backMoney;
        }

        public void setBackMoney(Integer backMoney) {
            this.backMoney = backMoney;
        }
    }
}
