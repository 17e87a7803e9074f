/*
 * Holds a list of members. Each member is a MemberListBean with a numeric uid, a name, a head
 * picture, a buyer id, two member level strings, and deal payment and time strings.
 * ToManageListFragment shows these entries in its recycler view after the presenter loads them.
 */
package com.quarinex.workbench.model;

import java.util.List;

import model.PosModel;

public class ToManageList implements PosModel {
    /**
     * Null until set; there is no empty-list default.
     */
    private List<MemberListBean> memberList;

    public List<MemberListBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberListBean> memberList) {
        this.memberList = memberList;
    }

    /**
     * Static, so entries can be built without a ToManageList instance.
     */
    public static class MemberListBean implements PosModel {
        /**
         * The only numeric field. It is 0 when never set, while every string field is null.
         */
        private int uid;
        private String trueName;
        private String headPic;
        private String buyerId;
        /**
         * Kept beside memberLevel as its own string. The two are set separately, and neither is
         * derived from the other.
         */
        private String memberLevelStr;
        // 成交金额
        private String dealTotalPayment;
        /**
         * 成交时间
         */
        private String dealGenTime;
        private String memberLevel;

        public String getBuyerId() {
            return buyerId;
        }

        public String getDealGenTime() {
            return dealGenTime;
        }

        public String getDealTotalPayment() {
            return dealTotalPayment;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getMemberLevel() {
            return memberLevel;
        }

        public String getMemberLevelStr() {
            return memberLevelStr;
        }

        public String getTrueName() {
            return trueName;
        }

        public int getUid() {
            return uid;
        }

        public void setBuyerId(String buyerId) {
            this.buyerId = buyerId;
        }

        public void setDealGenTime(String dealGenTime) {
            this.dealGenTime = dealGenTime;
        }

        public void setDealTotalPayment(String dealTotalPayment) {
            this.dealTotalPayment = dealTotalPayment;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public void setMemberLevel(String memberLevel) {
            this.memberLevel = memberLevel;
        }

        public void setMemberLevelStr(String memberLevelStr) {
            this.memberLevelStr = memberLevelStr;
        }

        public void setTrueName(String trueName) {
            this.trueName = trueName;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
