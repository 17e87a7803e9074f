package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PosPayInfoModel implements PosModel, Serializable {
    /** Amount (fen) the card refund really paid back, once the refund has settled. */
    private int dealCardRefundRealPay;

    public int getDealCardRefundRealPay() {
        return dealCardRefundRealPay;
    }

    public void setDealCardRefundRealPay(int dealCardRefundRealPay) {
        this.dealCardRefundRealPay = dealCardRefundRealPay;
    }
}
