/*
 * Models a list of rechargeable entries. Each entry has an end time, a recharge price, a select
 * flag and its own nested list of RechargeListBean items, which carry only a select flag. Both
 * levels keep selection as primitive booleans, so a new entry starts unselected. Nothing here
 * links an outer flag to its inner ones.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosRechargeModel implements PosModel, Serializable {
    private List<RechargeableListBean> rechargeableList;

    public List<RechargeableListBean> getRechargeableList() {
        return rechargeableList;
    }

    public void setRechargeableList(List<RechargeableListBean> rechargeableList) {
        this.rechargeableList = rechargeableList;
    }

    public static class RechargeableListBean implements PosModel, Serializable {
        /**
         * Kept as a String here, unlike the Long used for realEndUseTime in
         * PosVSRechargeRuleListModel.
         */
        private String realEndUseTime;
        private List<RechargeListBean> rechargeList;
        private String rechargePrice;
        /**
         * Set independently of the inner items' flags; the class neither cascades nor aggregates
         * them.
         */
        private boolean select;

        public String getRealEndUseTime() {
            return realEndUseTime;
        }

        public void setRealEndUseTime(String realEndUseTime) {
            this.realEndUseTime = realEndUseTime;
        }

        public List<RechargeListBean> getRechargeList() {
            return rechargeList;
        }

        public void setRechargeList(List<RechargeListBean> rechargeList) {
            this.rechargeList = rechargeList;
        }

        public String getRechargePrice() {
            return rechargePrice;
        }

        public void setRechargePrice(String rechargePrice) {
            this.rechargePrice = rechargePrice;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class RechargeListBean implements PosModel, Serializable {
            private boolean select;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
