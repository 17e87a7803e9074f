/*
 * Carries a confirmed order back to the caller: most amounts as Strings, one cash-back amount as
 * an int, two lists of Rule entries, a Score block and a removal flag. Each Rule holds a list of
 * HitRule lines, so discounts can be read per rule and then per goods line. Apart from
 * isShouldPayNull, every method is a plain getter or setter that stores or returns the value as
 * given. Nothing parses the String amounts or checks that they add up.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.PosModel;

/**
 * Order confirmed for checkout: amounts as yuan strings (cash-back in fen), rules, coupons, points.
 */
public class ConfirmOrderResponse implements PosModel, Serializable {
    /**
     * The only int amount at the top level: it reads 0 when unset, whereas the String amounts read
     * null.
     */
    private int cashBackMoney;
    /**
     * The coupon and promotion lists share the Rule type, so code that renders one list can render
     * the other; both are ArrayList references that stay null until set.
     */
    private ArrayList<Rule> couponList;
    private String couponPayment;
    private String erpOrderId;
    private String giftPrice;
    private String orderId;
    /**
     * orderRebate, orderRebateType and orderRebateValue are three separate Strings; this class
     * never combines them.
     */
    private String orderRebate;
    private String orderRebateType;
    private String orderRebateValue;
    private String promotionPrice;
    private ArrayList<Rule> promotionRuleList;
    /**
     * realPay and shouldPay are separate Strings; nothing here computes either one from the other
     * or from the discount fields.
     */
    private String realPay;
    private Score scoreInfo;
    /**
     * score and scoreInfo are distinct: the first is a single String, the second the nested Score
     * block.
     */
    private String score;
    private String scorePayment;
    private String shouldPay;
    private String vipRebate;
    /**
     * A primitive boolean, so it reads false unless it is set to true.
     */
    private boolean removePm;

    public int getCashBackMoney() {
        return cashBackMoney;
    }

    public void setCashBackMoney(int cashBackMoney) {
        this.cashBackMoney = cashBackMoney;
    }

    public ArrayList<Rule> getCouponList() {
        return couponList;
    }

    public void setCouponList(ArrayList<Rule> couponList) {
        this.couponList = couponList;
    }

    public String getCouponPayment() {
        return couponPayment;
    }

    public void setCouponPayment(String couponPayment) {
        this.couponPayment = couponPayment;
    }

    public String getErpOrderId() {
        return erpOrderId;
    }

    public void setErpOrderId(String erpOrderId) {
        this.erpOrderId = erpOrderId;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderRebate() {
        return orderRebate;
    }

    public void setOrderRebate(String orderRebate) {
        this.orderRebate = orderRebate;
    }

    public String getOrderRebateType() {
        return orderRebateType;
    }

    public void setOrderRebateType(String orderRebateType) {
        this.orderRebateType = orderRebateType;
    }

    public String getOrderRebateValue() {
        return orderRebateValue;
    }

    public void setOrderRebateValue(String orderRebateValue) {
        this.orderRebateValue = orderRebateValue;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public ArrayList<Rule> getPromotionRuleList() {
        return promotionRuleList;
    }

    public void setPromotionRuleList(ArrayList<Rule> promotionRuleList) {
        this.promotionRuleList = promotionRuleList;
    }

    public String getRealPay() {
        return realPay;
    }

    public void setRealPay(String realPay) {
        this.realPay = realPay;
    }

    public Score getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(Score scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScorePayment() {
        return scorePayment;
    }

    public void setScorePayment(String scorePayment) {
        this.scorePayment = scorePayment;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    public void setShouldPay(String shouldPay) {
        this.shouldPay = shouldPay;
    }

    public String getVipRebate() {
        return vipRebate;
    }

    public void setVipRebate(String vipRebate) {
        this.vipRebate = vipRebate;
    }

    public boolean isRemovePm() {
        return removePm;
    }

    public void setRemovePm(boolean removePm) {
        this.removePm = removePm;
    }

    /**
     * Tests only for null. A shouldPay of "" or "0.00" returns false, and only an unset or
     * explicitly nulled value returns true. Callers that also treat empty text as absent need
     * their own check.
     */
    public boolean isShouldPayNull() {
        return shouldPay == null;
    }

    /**
     * One discount rule together with the goods lines it was applied to; the same type fills both
     * the coupon list and the promotion list.
     */
    public static class Rule implements PosModel, Serializable {
        /**
         * An int stored as given; this class attaches no meaning to its values, and it reads 0
         * when unset.
         */
        private int hitFlag;
        private List<HitRule> hitSkuList;
        private String ruleDiscountPrice;
        private String ruleName;
        private String ruleType;
        private String ruleTypeName;
        /**
         * A boolean that takes no part in the rule's amounts; it stays false until set and can be
         * toggled freely through setOpen.
         */
        private boolean open;

        public int getHitFlag() {
            return hitFlag;
        }

        public void setHitFlag(int hitFlag) {
            this.hitFlag = hitFlag;
        }

        public List<HitRule> getHitSkuList() {
            return hitSkuList;
        }

        public void setHitSkuList(List<HitRule> hitSkuList) {
            this.hitSkuList = hitSkuList;
        }

        public String getRuleDiscountPrice() {
            return ruleDiscountPrice;
        }

        public void setRuleDiscountPrice(String ruleDiscountPrice) {
            this.ruleDiscountPrice = ruleDiscountPrice;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public String getRuleType() {
            return ruleType;
        }

        public void setRuleType(String ruleType) {
            this.ruleType = ruleType;
        }

        public String getRuleTypeName() {
            return ruleTypeName;
        }

        public void setRuleTypeName(String ruleTypeName) {
            this.ruleTypeName = ruleTypeName;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }

    /**
     * One goods line hit by a rule; its shouldPay is a per-line String, independent of the outer
     * class's field of the same name.
     */
    public static class HitRule implements PosModel, Serializable {
        private String goodsName;
        private String ruleDiscountPrice;
        private String saleAmount;
        private String shouldPay;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getRuleDiscountPrice() {
            return ruleDiscountPrice;
        }

        public void setRuleDiscountPrice(String ruleDiscountPrice) {
            this.ruleDiscountPrice = ruleDiscountPrice;
        }

        public String getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(String saleAmount) {
            this.saleAmount = saleAmount;
        }

        public String getShouldPay() {
            return shouldPay;
        }

        public void setShouldPay(String shouldPay) {
            this.shouldPay = shouldPay;
        }
    }

    /**
     * All point fields are Strings; ratio and the amounts are neither parsed nor related to one
     * another here.
     */
    public static class Score implements PosModel, Serializable {
        private String availableScore;
        private String maxScore;
        private String ratio;
        private String scoreAmount;

        public String getAvailableScore() {
            return availableScore;
        }

        public void setAvailableScore(String availableScore) {
            this.availableScore = availableScore;
        }

        public String getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(String maxScore) {
            this.maxScore = maxScore;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public String getScoreAmount() {
            return scoreAmount;
        }

        public void setScoreAmount(String scoreAmount) {
            this.scoreAmount = scoreAmount;
        }
    }
}
