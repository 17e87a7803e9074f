/*
 * Mutable bean for one payment line: an int payMoney, many string codes, numbers and fee fields,
 * and two lists that reuse PayResponseModel.FundChannelListBean and PosGateWayRequestGoodsModel.
 * Several property names match PayResponseModel (fund_channel_list, wallet_bonus_type,
 * wallet_bonus_detail, total_fee, merdiscountlist, isallaftersale, refund_fee), so those values
 * line up field for field, although no method here copies them. Every member is a plain getter or
 * setter with no validation.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

/**
 * One payment made on an order (money in fen).
 */
public class PaidListBean implements PosModel, Serializable {
    private String centerWaterNo;
    private String payFlag;
    /**
     * paymentCode and interfaceCode are separate strings; PayTypeInfo carries the matching pair as
     * payment_code and interface_code, so moving values between them requires explicit mapping.
     */
    private String paymentCode;
    private String walletCoupon;
    private String redMoney;
    private String interfaceCode;
    /**
     * payMoney is an int while total_fee, refund_fee and the other amount fields are strings, so
     * comparing them requires parsing. An unset payMoney reads as 0.
     */
    private int payMoney;
    private String paymentName;
    private String cardCode;
    /**
     * oldcenterWaterNo sits beside centerWaterNo, but the class keeps the two independent and
     * never fills one from the other.
     */
    private String oldcenterWaterNo;
    private String tradingWaterNo;
    /**
     * The element type is nested in PayResponseModel, so a gateway answer's fund_channel_list can
     * be assigned here directly. The reference is kept without copying, so a later change to that
     * list shows in both objects.
     */
    private List<PayResponseModel.FundChannelListBean> fund_channel_list;
    private String wallet_bonus_type;
    /**
     * wallet_bonus_detail uses the same element type as PayResponseModel's field of that name and
     * is likewise stored and returned by reference.
     */
    private List<PosGateWayRequestGoodsModel> wallet_bonus_detail;
    private String total_fee;
    /**
     * merchant, provider, user and other each come as a DType and Money string pair; the class
     * neither relates a type to its amount nor checks that both halves of a pair are set together.
     */
    private String merchantMoney;
    private String merchantDType;
    private String merdiscountlist;
    private String providerDType;
    private String providerMoney;
    private String userDType;
    private String userMoney;
    private String otherDType;
    private String otherMoney;
    private String isallaftersale;
    /**
     * allaftersaleReason is camel case whereas PayResponseModel uses allaftersale_reason, so any
     * copy that matches property names will not pair these two fields.
     */
    private String allaftersaleReason;
    /**
     * refund_fee is text like total_fee, and nothing here checks that it stays at or below the
     * total.
     */
    private String refund_fee;

    public String getCenterWaterNo() {
        return centerWaterNo;
    }

    public void setCenterWaterNo(String centerWaterNo) {
        this.centerWaterNo = centerWaterNo;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public String getWalletCoupon() {
        return walletCoupon;
    }

    public void setWalletCoupon(String walletCoupon) {
        this.walletCoupon = walletCoupon;
    }

    public String getRedMoney() {
        return redMoney;
    }

    public void setRedMoney(String redMoney) {
        this.redMoney = redMoney;
    }

    public String getInterfaceCode() {
        return interfaceCode;
    }

    public void setInterfaceCode(String interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getOldcenterWaterNo() {
        return oldcenterWaterNo;
    }

    public void setOldcenterWaterNo(String oldcenterWaterNo) {
        this.oldcenterWaterNo = oldcenterWaterNo;
    }

    public String getTradingWaterNo() {
        return tradingWaterNo;
    }

    public void setTradingWaterNo(String tradingWaterNo) {
        this.tradingWaterNo = tradingWaterNo;
    }

    public List<PayResponseModel.FundChannelListBean> getFund_channel_list() {
        return fund_channel_list;
    }

    public void setFund_channel_list(List<PayResponseModel.FundChannelListBean> fund_channel_list) {
        this.fund_channel_list = fund_channel_list;
    }

    public String getWallet_bonus_type() {
        return wallet_bonus_type;
    }

    public void setWallet_bonus_type(String wallet_bonus_type) {
        this.wallet_bonus_type = wallet_bonus_type;
    }

    public List<PosGateWayRequestGoodsModel> getWallet_bonus_detail() {
        return wallet_bonus_detail;
    }

    public void setWallet_bonus_detail(List<PosGateWayRequestGoodsModel> wallet_bonus_detail) {
        this.wallet_bonus_detail = wallet_bonus_detail;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getMerchantMoney() {
        return merchantMoney;
    }

    public void setMerchantMoney(String merchantMoney) {
        this.merchantMoney = merchantMoney;
    }

    public String getMerchantDType() {
        return merchantDType;
    }

    public void setMerchantDType(String merchantDType) {
        this.merchantDType = merchantDType;
    }

    public String getMerdiscountlist() {
        return merdiscountlist;
    }

    public void setMerdiscountlist(String merdiscountlist) {
        this.merdiscountlist = merdiscountlist;
    }

    public String getProviderDType() {
        return providerDType;
    }

    public void setProviderDType(String providerDType) {
        this.providerDType = providerDType;
    }

    public String getProviderMoney() {
        return providerMoney;
    }

    public void setProviderMoney(String providerMoney) {
        this.providerMoney = providerMoney;
    }

    public String getUserDType() {
        return userDType;
    }

    public void setUserDType(String userDType) {
        this.userDType = userDType;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public String getOtherDType() {
        return otherDType;
    }

    public void setOtherDType(String otherDType) {
        this.otherDType = otherDType;
    }

    public String getOtherMoney() {
        return otherMoney;
    }

    public void setOtherMoney(String otherMoney) {
        this.otherMoney = otherMoney;
    }

    public String getIsallaftersale() {
        return isallaftersale;
    }

    public void setIsallaftersale(String isallaftersale) {
        this.isallaftersale = isallaftersale;
    }

    public String getAllaftersaleReason() {
        return allaftersaleReason;
    }

    public void setAllaftersaleReason(String allaftersaleReason) {
        this.allaftersaleReason = allaftersaleReason;
    }

    public String getRefund_fee() {
        return refund_fee;
    }

    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }
}
