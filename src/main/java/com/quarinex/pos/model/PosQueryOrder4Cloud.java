/*
 * Models a cloud order query answer as a list of deals. Each deal carries its code, store name and
 * uid, plus its own list of PosQueryOrder4CloudTrade lines. Data runs from the outer list to a
 * DealBean and then to its trade list. Every level is a plain reference that stays null until its
 * setter is called.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosQueryOrder4Cloud implements PosModel, Serializable {
    private List<DealBean> deallist;

    public List<DealBean> getDeallist() {
        return deallist;
    }

    public void setDeallist(List<DealBean> deallist) {
        this.deallist = deallist;
    }

    /**
     * Static nested, so a deal can be created on its own without an enclosing PosQueryOrder4Cloud.
     */
    public static class DealBean implements PosModel, Serializable {
        private String dealcode;
        private String storeName;
        private String uid;
        private List<PosQueryOrder4CloudTrade> tradelist;

        public String getDealcode() {
            return dealcode;
        }

        public void setDealcode(String dealcode) {
            this.dealcode = dealcode;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public List<PosQueryOrder4CloudTrade> getTradelist() {
            return tradelist;
        }

        public void setTradelist(List<PosQueryOrder4CloudTrade> tradelist) {
            this.tradelist = tradelist;
        }
    }
}
