/*
 * Pairs an int amount with a GiveDiscountModel nested in CardListResponse; both are plain
 * accessor-backed fields with no logic. The amount defaults to 0 and giveDiscount to null when not
 * set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class ReturnTryRefundModel implements PosModel, Serializable {
    /** Amount (fen) the card-refund trial says can really be refunded. */
    private int dealCardRefundRealPay;
    private CardListResponse.GiveDiscountModel giveDiscount;

    public int getDealCardRefundRealPay() {
        return dealCardRefundRealPay;
    }

    public void setDealCardRefundRealPay(int dealCardRefundRealPay) {
        this.dealCardRefundRealPay = dealCardRefundRealPay;
    }

    public CardListResponse.GiveDiscountModel getGiveDiscount() {
        return giveDiscount;
    }

    public void setGiveDiscount(CardListResponse.GiveDiscountModel giveDiscount) {
        this.giveDiscount = giveDiscount;
    }
}
