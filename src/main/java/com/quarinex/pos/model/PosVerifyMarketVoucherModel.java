/*
 * Wraps one voucher verification result. The result field stays null until set, so callers must
 * null-check it before reading the limits.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PosVerifyMarketVoucherModel implements PosModel, Serializable {
    private PosVerifyMarketVoucherResult result;

    public PosVerifyMarketVoucherResult getResult() {
        return result;
    }

    public void setResult(PosVerifyMarketVoucherResult result) {
        this.result = result;
    }
}
