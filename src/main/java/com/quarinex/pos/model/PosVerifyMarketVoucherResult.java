package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

/** Limits the server gives a coupon batch for this bill: coupon count, and money in cents. */
public class PosVerifyMarketVoucherResult implements PosModel, Serializable {
    private int maxUseAmount;
    private Integer maxUseMoney;

    public int getMaxUseAmount() {
        return maxUseAmount;
    }

    public void setMaxUseAmount(int maxUseAmount) {
        this.maxUseAmount = maxUseAmount;
    }

    public Integer getMaxUseMoney() {
        return maxUseMoney;
    }

    public void setMaxUseMoney(Integer maxUseMoney) {
        this.maxUseMoney = maxUseMoney;
    }
}
