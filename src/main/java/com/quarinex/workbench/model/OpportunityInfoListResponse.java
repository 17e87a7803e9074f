/*
 * Holds a count and a list of opportunity entries. The outer count is a string that defaults to
 * "0". Each entry's own count is an int that defaults to 0. Entries also carry a code, a name, a
 * picture URL and a remark with a non-null default.
 */
package com.quarinex.workbench.model;

import java.util.List;

import model.PosModel;

public class OpportunityInfoListResponse implements PosModel {

    /**
     * Defaults to "0", so a fresh instance returns a displayable count rather than null.
     */
    private String count="0";
    /**
     * Null until set; there is no empty-list default.
     */
    private List<OpportunityInfoListBean> opportunityInfoList;

    public String getCount() {
        return count;
    }

    public List<OpportunityInfoListBean> getOpportunityInfoList() {
        return opportunityInfoList;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setOpportunityInfoList(List<OpportunityInfoListBean> opportunityInfoList) {
        this.opportunityInfoList = opportunityInfoList;
    }

    public static class OpportunityInfoListBean implements PosModel {


        private int count;
        private String opportunityCode;
        private String opportunityName;
        private String picUrl;
        /**
         * Starts non-null, so getRemark returns a string rather than null unless setRemark(null)
         * is called.
         */
        private String remark="";

        public int getCount() {
            return count;
        }

        public String getOpportunityCode() {
            return opportunityCode;
        }

        public String getOpportunityName() {
            return opportunityName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setOpportunityCode(String opportunityCode) {
            this.opportunityCode = opportunityCode;
        }

        public void setOpportunityName(String opportunityName) {
            this.opportunityName = opportunityName;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
