/*
 * Wraps a single ResultBean holding the sale, paid, unpaid and change amounts as ints, two lists
 * of payment entries and a pay number. The outer object only keeps the result reference, so
 * callers go through getResult() and must expect null when no result was set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

/**
 * Cashier state of an order: sale, paid and unpaid money in fen, and the payments made.
 */
public class CashierPaidInfo implements PosModel, Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements PosModel, Serializable {
        /**
         * Each money field is an independent int that defaults to 0; nothing here derives
         * unpaidMoney from saleMoney and paidMoney, so each holds whatever the sender supplied.
         */
        private int changMoney;
        /**
         * Both lists are stored and returned by reference, so changes made through a getter show
         * up here, and either list can be null.
         */
        private List<PaidListBean> paidList;
        private List<OldPaidListBean> oldpaidList;
        private int paidMoney;
        private String paynumber;
        private int saleMoney;
        private int unpaidMoney;

        public int getChangMoney() {
            return changMoney;
        }

        public void setChangMoney(int changMoney) {
            this.changMoney = changMoney;
        }

        public List<PaidListBean> getPaidList() {
            return paidList;
        }

        public void setPaidList(List<PaidListBean> paidList) {
            this.paidList = paidList;
        }

        public List<OldPaidListBean> getOldpaidList() {
            return oldpaidList;
        }

        public void setOldpaidList(List<OldPaidListBean> oldpaidList) {
            this.oldpaidList = oldpaidList;
        }

        public int getPaidMoney() {
            return paidMoney;
        }

        public void setPaidMoney(int paidMoney) {
            this.paidMoney = paidMoney;
        }

        public String getPaynumber() {
            return paynumber;
        }

        public void setPaynumber(String paynumber) {
            this.paynumber = paynumber;
        }

        public int getSaleMoney() {
            return saleMoney;
        }

        public void setSaleMoney(int saleMoney) {
            this.saleMoney = saleMoney;
        }

        public int getUnpaidMoney() {
            return unpaidMoney;
        }

        public void setUnpaidMoney(int unpaidMoney) {
            this.unpaidMoney = unpaidMoney;
        }
    }
}
