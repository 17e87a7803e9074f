/*
 * Gathers a return bill: creator, customer identity, store, create and refund times, a total
 * refund count, a list of per-deal return entries and a real return pay. The totals and the list
 * are set independently; refundTradeNum and realReturnPay are not computed from returnOrderList.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosVSCashierReturnModel implements PosModel, Serializable {
    private String createPin;
    private String createPinName;
    private String userMobile;
    private String userName;
    private String userNickname;
    private String uid;
    /**
     * createTime and refundTime are separate primitive longs, each 0 until set. The class neither
     * orders them nor checks one against the other.
     */
    private long createTime;
    private String storeCode;
    private String storeName;
    /**
     * A bill-level count stored on its own. Each PosVSCashierReturnOrderDetail also has a
     * refundTradeNum, and the class does not sum those into this one.
     */
    private int refundTradeNum;
    /**
     * Entries held by reference, one PosVSCashierReturnOrderDetail each, null until
     * setReturnOrderList runs.
     */
    private List<PosVSCashierReturnOrderDetail> returnOrderList;
    /**
     * A String amount, like refundSubAmount on each entry. Nothing here parses it or adds the
     * entries up.
     */
    private String realReturnPay;
    private long refundTime;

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

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public int getRefundTradeNum() {
        return refundTradeNum;
    }

    public void setRefundTradeNum(int refundTradeNum) {
        this.refundTradeNum = refundTradeNum;
    }

    public List<PosVSCashierReturnOrderDetail> getReturnOrderList() {
        return returnOrderList;
    }

    public void setReturnOrderList(List<PosVSCashierReturnOrderDetail> returnOrderList) {
        this.returnOrderList = returnOrderList;
    }

    public String getRealReturnPay() {
        return realReturnPay;
    }

    public void setRealReturnPay(String realReturnPay) {
        this.realReturnPay = realReturnPay;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(long refundTime) {
        this.refundTime = refundTime;
    }
}
