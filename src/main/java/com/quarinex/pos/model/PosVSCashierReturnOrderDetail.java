/*
 * Groups the returned goods of one deal code with that deal's refund count and refund subtotal.
 * The nested list of PosVSCashierReturnGoodsDetail entries and both totals are set separately,
 * with no check that they agree.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosVSCashierReturnOrderDetail implements PosModel, Serializable {
    private List<PosVSCashierReturnGoodsDetail> returnOrderDetailList;
    private String dealCode;
    /**
     * An int defaulting to 0, while refundSubAmount beside it is a String amount.
     */
    private int refundTradeNum;
    private String refundSubAmount;

    public List<PosVSCashierReturnGoodsDetail> getReturnOrderDetailList() {
        return returnOrderDetailList;
    }

    public void setReturnOrderDetailList(List<PosVSCashierReturnGoodsDetail> returnOrderDetailList) {
        this.returnOrderDetailList = returnOrderDetailList;
    }

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    public int getRefundTradeNum() {
        return refundTradeNum;
    }

    public void setRefundTradeNum(int refundTradeNum) {
        this.refundTradeNum = refundTradeNum;
    }

    public String getRefundSubAmount() {
        return refundSubAmount;
    }

    public void setRefundSubAmount(String refundSubAmount) {
        this.refundSubAmount = refundSubAmount;
    }
}
