/*
 * Gathers the fields of one bill: creator, deal type, customer identity, store, detail lines, item
 * count, money figures, recharge lines and a create time. Every value is set and read
 * independently through its accessor pair. Nothing here computes one field from another or
 * validates any of them.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

/**
 * A virtual-service (VOMS) bill to commit.
 */
public class PosVSCashierModel implements PosModel, Serializable {
    private String createPin;
    private String createPinName;
    private String dealType;
    private String uid;
    private String userName;
    private String userNickname;
    private String userMobile;
    private String storeCode;
    private String storeName;
    /**
     * Detail lines of the bill, each a PosVSCashierOrderDetail. They are stored by reference, so
     * edits made to the list after setOrderDetailList show up in this bill.
     */
    private List<PosVSCashierOrderDetail> orderDetailList;
    /**
     * Not derived from orderDetailList. A caller that changes the list has to update this count
     * itself, since nothing here recounts.
     */
    private int itemCount;
    /**
     * The three money values are Strings, so any arithmetic on them needs parsing by the caller;
     * the class neither parses them nor checks their format.
     */
    private String dealRealPay;
    private String dealTotalFee;
    /**
     * The class keeps no relation between discount and the two pay figures.
     */
    private String discount;
    /**
     * Recharge lines, each a PosVSOrderRechargeList, null until set and separate from
     * orderDetailList.
     */
    private List<PosVSOrderRechargeList> orderRechargeList;
    /**
     * A primitive long, so an unset time reads 0 rather than null. The unit is whatever the caller
     * stores.
     */
    private long createTime;

    public String getCreatePin() {
        return createPin;
    }

    public void setCreatePin(String createPin) {
        this.createPin = createPin;
    }

    public String getCreatePinName() {
        return createPinName;
    }

    public void setCreatePinName(String createPinName) {
        this.createPinName = createPinName;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public List<PosVSCashierOrderDetail> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<PosVSCashierOrderDetail> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getDealRealPay() {
        return dealRealPay;
    }

    public void setDealRealPay(String dealRealPay) {
        this.dealRealPay = dealRealPay;
    }

    public String getDealTotalFee() {
        return dealTotalFee;
    }

    public void setDealTotalFee(String dealTotalFee) {
        this.dealTotalFee = dealTotalFee;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public List<PosVSOrderRechargeList> getOrderRechargeList() {
        return orderRechargeList;
    }

    public void setOrderRechargeList(List<PosVSOrderRechargeList> orderRechargeList) {
        this.orderRechargeList = orderRechargeList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
