/*
 * Mutable bean describing a pay type through string codes, a name and an icon, several int flags,
 * an int coupon amount and two boolean fields, all with plain accessors and no logic.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

/**
 * A pay type offered at the checkout.
 */
public class PayTypeInfo implements PosModel, Serializable {
    /**
     * existBankPay, is_change, is_remark and is_cash_replace are ints, not booleans; they default
     * to 0, accept any value, and the class assigns no meaning to particular numbers.
     */
    private int existBankPay;
    private String icon;
    private String interface_code;
    private int is_change;
    private int is_remark;
    private String payment_code;
    private String payment_name;
    private int is_cash_replace;
    /**
     * The leading underscore carries into the accessors get_walletCouponMoney and
     * set_walletCouponMoney, so bean tools see the property as _walletCouponMoney; as an int it
     * defaults to 0.
     */
    private int _walletCouponMoney;
    /**
     * select and walletCoupon are primitive booleans with is-style getters, so they default to
     * false and can never be null. The class does not tie walletCoupon to _walletCouponMoney.
     */
    private boolean select;
    private boolean walletCoupon;

    public int getExistBankPay() {
        return existBankPay;
    }

    public void setExistBankPay(int existBankPay) {
        this.existBankPay = existBankPay;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getInterface_code() {
        return interface_code;
    }

    public void setInterface_code(String interface_code) {
        this.interface_code = interface_code;
    }

    public int getIs_change() {
        return is_change;
    }

    public void setIs_change(int is_change) {
        this.is_change = is_change;
    }

    public int getIs_remark() {
        return is_remark;
    }

    public void setIs_remark(int is_remark) {
        this.is_remark = is_remark;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public int getIs_cash_replace() {
        return is_cash_replace;
    }

    public void setIs_cash_replace(int is_cash_replace) {
        this.is_cash_replace = is_cash_replace;
    }

    public int get_walletCouponMoney() {
        return _walletCouponMoney;
    }

    public void set_walletCouponMoney(int _walletCouponMoney) {
        this._walletCouponMoney = _walletCouponMoney;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isWalletCoupon() {
        return walletCoupon;
    }

    public void setWalletCoupon(boolean walletCoupon) {
        this.walletCoupon = walletCoupon;
    }
}
