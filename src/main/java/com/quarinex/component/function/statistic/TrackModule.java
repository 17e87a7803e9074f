/*
 * Holds the fields of one tracking record as strings: page, view, click, recommendation position,
 * channel, referrer and recommendation type. A record is filled either through the public no-arg
 * constructor followed by the class's own setters, or through Builder, whose build copies all
 * fourteen fields into a new instance via the private constructor. pageDescription, bussinessType,
 * chansource and hserecomKey can only be set through the builder, since the class has no setters
 * for them. Instances only store and return values.
 */
package com.quarinex.component.function.statistic;

public class TrackModule {
    private String pageDescription;// 页面描述
    private String pageId;// 页面id
    /**
     * The "001" default survives only with the no-arg constructor. The builder constructor
     * overwrites it with the builder's value, which is null unless setBussinessType was called.
     */
    private String bussinessType = "001";//业务类型
    private String viewId;// 展现id
    private String viewParam;//展现参数
    private String clickId;// 点击id
    private String clickParam;//点击参数
    private String chansource;// 渠道来源
    private String curpageurl;// 当前页面地址
    private String pageparam;// 页面参数
    private String positionid;// 推荐位ID
    private String positionparam;// 推荐位参数
    private String referurl;// 前一页地址
    private String hserecomKey;//推荐类型

    public String getPageDescription() {
        return pageDescription;
    }

    public String getPageId() {
        return pageId;
    }

    public String getBussinessType() {
        return bussinessType;
    }

    public String getViewId() {
        return viewId;
    }

    public String getViewParam() {
        return viewParam;
    }

    public String getClickId() {
        return clickId;
    }

    public String getClickParam() {
        return clickParam;
    }

    public String getChansource() {
        return chansource;
    }

    public String getCurpageurl() {
        return curpageurl;
    }

    public String getPageparam() {
        return pageparam;
    }

    public String getPositionid() {
        return positionid;
    }

    public String getPositionparam() {
        return positionparam;
    }

    public String getReferurl() {
        return referurl;
    }

    public String getHserecomKey() {
        return hserecomKey;
    }

    /**
     * The record's own setters cover ten of the fields and return void, so unlike the builder's
     * setters they cannot be chained.
     */
    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setViewParam(String viewParam) {
        this.viewParam = viewParam;
    }

    public void setClickParam(String clickParam) {
        this.clickParam = clickParam;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public void setPositionid(String positionid) {
        this.positionid = positionid;
    }

    public void setPositionparam(String positionparam) {
        this.positionparam = positionparam;
    }

    public void setCurpageurl(String curpageurl) {
        this.curpageurl = curpageurl;
    }

    public void setPageparam(String pageparam) {
        this.pageparam = pageparam;
    }

    public void setReferurl(String referurl) {
        this.referurl = referurl;
    }

    public enum MaiDianType {
        START,
        PAGE,
        CLICK;
    }

    /**
     * Copies every builder field as it is, nulls included, so no field initialiser default remains
     * in a built record.
     */
    private TrackModule(Builder builder) {
        pageDescription = builder.pageDescription;
        pageId = builder.pageId;
        bussinessType = builder.bussinessType;
        viewId = builder.viewId;
        viewParam = builder.viewParam;
        clickId = builder.clickId;
        clickParam = builder.clickParam;
        chansource = builder.chansource;
        curpageurl = builder.curpageurl;
        pageparam = builder.pageparam;
        positionid = builder.positionid;
        positionparam = builder.positionparam;
        hserecomKey = builder.hserecomKey;
        referurl = builder.referurl;
    }

    /**
     * Leaves every field null except bussinessType, which keeps its "001" initialiser.
     */
    public TrackModule() {
        super();
    }

    /**
     * Collects values before a record exists. Each setter stores one value and returns this
     * builder so calls can be chained, and any value never set stays null.
     */
    public static class Builder {
        private String pageDescription;
        private String pageId;
        /**
         * Unlike TrackModule.bussinessType, this field has no default.
         */
        private String bussinessType;
        private String viewId;
        private String viewParam;
        private String clickId;
        private String clickParam;
        private String chansource;
        private String curpageurl;
        private String pageparam;
        private String positionid;
        private String positionparam;
        private String hserecomKey;
        private String referurl;

        public Builder setPageDescription(String pageDescription) {
            this.pageDescription = pageDescription;
            return this;
        }

        public Builder setPageId2(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setBussinessType(String bussinessType) {
            this.bussinessType = bussinessType;
            return this;
        }

        public Builder setViewId2(String viewId) {
            this.viewId = viewId;
            return this;
        }

        public Builder setViewParam2(String viewParam) {
            this.viewParam = viewParam;
            return this;
        }

        public Builder setClickId2(String clickId) {
            this.clickId = clickId;
            return this;
        }

        public Builder setHserecomKey(String hserecomKey){
            this.hserecomKey = hserecomKey;
            return this;
        }

        public Builder setClickParam2(String clickParam) {
            this.clickParam = clickParam;
            return this;
        }

        public Builder setChansource(String chansource) {
            this.chansource = chansource;
            return this;
        }

        public Builder setCurpageurl2(String curpageurl) {
            this.curpageurl = curpageurl;
            return this;
        }

        public Builder setPageparam2(String pageparam) {
            this.pageparam = pageparam;
            return this;
        }

        public Builder setPositionid2(String positionid) {
            this.positionid = positionid;
            return this;
        }

        public Builder setPositionparam2(String positionparam) {
            this.positionparam = positionparam;
            return this;
        }

        public Builder setReferurl2(String referurl) {
            this.referurl = referurl;
            return this;
        }

        /**
         * Lets a caller read the referrer stored so far, before build is called.
         */
        public String getReferurl() {
            return referurl;
        }

        /**
         * Each call makes a new record from the builder's current values. Because the values are
         * copied into the record's own fields, later builder changes do not alter records already
         * built.
         */
        public TrackModule build() {
            return new TrackModule(this);
        }
    }

}
