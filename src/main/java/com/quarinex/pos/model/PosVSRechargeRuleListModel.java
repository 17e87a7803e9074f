/*
 * Models one package entry with package, rule, order and stock identifiers, a package name and
 * type, prices, a discount setup, a factor code and name, selection state and the list of its
 * PosVSRechargeRuleMode rules. Values are plain accessor pairs. Nothing here links
 * selectRechargeRule to rechargeList or groupSelect to any other field; any such link is left to
 * callers. rechargeList is declared with the full java.util.List name because the file imports
 * only Serializable and PosModel.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PosVSRechargeRuleListModel implements PosModel, Serializable {
    private String servicePkgMasId;
    private String pkgType;
    private String rechargeRuleId;
    private String virtualOrderNo;
    private String stkId;
    private String orderCode;
    private String orderLineNum;
    /**
     * An int that starts at 0 and is stored as given. The class does not relate it to
     * rechargeList, bound it, or reset it when setRechargeList replaces the list.
     */
    private int selectRechargeRule;
    /** The recharge activities (renew/give rules) of this package. */
    private java.util.List<PosVSRechargeRuleMode> rechargeList;
    /**
     * userRechargePrice, pkgName and rechargePrice are Strings stored as given; the two price
     * fields are not compared or parsed here.
     */
    private String userRechargePrice;
    private String pkgName;
    private String rechargePrice;
    /**
     * A boxed Long, so it can be null, unlike the long times of the bill classes. Unboxing a null
     * value into a long, as in long t = getRealEndUseTime(), throws NullPointerException.
     */
    private Long realEndUseTime;
    private String goodsType;
    /**
     * A primitive boolean that starts false and is not tied to any other field.
     */
    private boolean groupSelect;
    /**
     * userGiftPrice, money and discount are independent Strings, and no method computes one from
     * another.
     */
    private String userGiftPrice;
    private String money;
    private String discount;
    /**
     * An int code starting at 0, kept apart from discount and discountRate. The class does not
     * choose between those two Strings by this value.
     */
    private int discountType;
    private String remark;
    /**
     * Code and name have separate setters, and setting one leaves the other as it was.
     */
    private String singleFactorCode;
    private String singleFactorName;
    /**
     * A String, stored without parsing or range checks.
     */
    private String discountRate;

    public String getServicePkgMasId() {
        return servicePkgMasId;
    }

    public void setServicePkgMasId(String servicePkgMasId) {
        this.servicePkgMasId = servicePkgMasId;
    }

    public String getPkgType() {
        return pkgType;
    }

    public void setPkgType(String pkgType) {
        this.pkgType = pkgType;
    }

    public String getRechargeRuleId() {
        return rechargeRuleId;
    }

    public void setRechargeRuleId(String rechargeRuleId) {
        this.rechargeRuleId = rechargeRuleId;
    }

    public String getVirtualOrderNo() {
        return virtualOrderNo;
    }

    public void setVirtualOrderNo(String virtualOrderNo) {
        this.virtualOrderNo = virtualOrderNo;
    }

    public String getStkId() {
        return stkId;
    }

    public void setStkId(String stkId) {
        this.stkId = stkId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderLineNum() {
        return orderLineNum;
    }

    public void setOrderLineNum(String orderLineNum) {
        this.orderLineNum = orderLineNum;
    }

    public int getSelectRechargeRule() {
        return selectRechargeRule;
    }

    public void setSelectRechargeRule(int selectRechargeRule) {
        this.selectRechargeRule = selectRechargeRule;
    }

    public String getUserRechargePrice() {
        return userRechargePrice;
    }

    public void setUserRechargePrice(String userRechargePrice) {
        this.userRechargePrice = userRechargePrice;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getRechargePrice() {
        return rechargePrice;
    }

    public void setRechargePrice(String rechargePrice) {
        this.rechargePrice = rechargePrice;
    }

    public Long getRealEndUseTime() {
        return realEndUseTime;
    }

    public void setRealEndUseTime(Long realEndUseTime) {
        this.realEndUseTime = realEndUseTime;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public boolean isGroupSelect() {
        return groupSelect;
    }

    public void setGroupSelect(boolean groupSelect) {
        this.groupSelect = groupSelect;
    }

    public String getUserGiftPrice() {
        return userGiftPrice;
    }

    public void setUserGiftPrice(String userGiftPrice) {
        this.userGiftPrice = userGiftPrice;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSingleFactorCode() {
        return singleFactorCode;
    }

    public void setSingleFactorCode(String singleFactorCode) {
        this.singleFactorCode = singleFactorCode;
    }

    public String getSingleFactorName() {
        return singleFactorName;
    }

    public void setSingleFactorName(String singleFactorName) {
        this.singleFactorName = singleFactorName;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    /**
     * Returns the list object held by the field, so adding or removing rules through it changes
     * this model. It is null until setRechargeList runs.
     */
    public java.util.List<PosVSRechargeRuleMode> getRechargeList() {
        return rechargeList;
    }

    public void setRechargeList(java.util.List<PosVSRechargeRuleMode> rechargeList) {
        this.rechargeList = rechargeList;
    }
}
