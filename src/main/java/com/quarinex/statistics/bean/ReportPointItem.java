/*
 * Serializable holder for one tracking record: fourteen String fields with plain getters and
 * setters and no checks. Any field may be null, and every value, including numbers and times, is
 * stored as text. No serialVersionUID is declared, so the JVM computes one from the class
 * structure. Adding, removing or renaming a field therefore makes instances serialized earlier
 * unreadable.
 */
package com.quarinex.statistics.bean;

import java.io.Serializable;

/**
 * One tracking point as reported: device, app and the page/view/click it records.
 */
public class ReportPointItem implements Serializable {

    private String fronttime;
    private String os;
    private String platform;
    private String appversion;
    private String nettype;
    private String devicetype;
    private String display;
    private String logtype;
    private String biztype;
    private String pagelevelid;
    private String viewid;
    private String viewparam;
    private String clickid;
    private String clickparam;

    /**
     * Bean-style tools derive property names from these accessors, for example fronttime from
     * getFronttime. Renaming a getter and setter pair renames the property as such tools see it.
     */
    public String getFronttime() { return fronttime; }
    public void setFronttime(String fronttime) { this.fronttime = fronttime; }
    public String getOs() { return os; }
    public void setOs(String os) { this.os = os; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getAppversion() { return appversion; }
    public void setAppversion(String appversion) { this.appversion = appversion; }
    public String getNettype() { return nettype; }
    public void setNettype(String nettype) { this.nettype = nettype; }
    public String getDevicetype() { return devicetype; }
    public void setDevicetype(String devicetype) { this.devicetype = devicetype; }
    public String getDisplay() { return display; }
    public void setDisplay(String display) { this.display = display; }
    public String getLogtype() { return logtype; }
    public void setLogtype(String logtype) { this.logtype = logtype; }
    public String getBiztype() { return biztype; }
    public void setBiztype(String biztype) { this.biztype = biztype; }
    public String getPagelevelid() { return pagelevelid; }
    public void setPagelevelid(String pagelevelid) { this.pagelevelid = pagelevelid; }
    public String getViewid() { return viewid; }
    public void setViewid(String viewid) { this.viewid = viewid; }
    public String getViewparam() { return viewparam; }
    public void setViewparam(String viewparam) { this.viewparam = viewparam; }
    public String getClickid() { return clickid; }
    public void setClickid(String clickid) { this.clickid = clickid; }
    public String getClickparam() { return clickparam; }
    public void setClickparam(String clickparam) { this.clickparam = clickparam; }
}
