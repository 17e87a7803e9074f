package com.quarinex.appcashier;

import cashier.CashierModule;

/**
 * Where the H5 layer finds the cashier module; this app holds none, so there is nothing to hand
 * Alipay urls to.
 */
public class KWCashierApi {
    private static final KWCashierApi INSTANCE = new KWCashierApi();

    public static KWCashierApi getInstance() {
        return INSTANCE;
    }

    public CashierModule kwGetModuleCashier() {
        return null;
    }
}
