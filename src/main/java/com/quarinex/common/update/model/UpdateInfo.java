package com.quarinex.common.update.model;

import java.io.Serializable;

import model.PosModel;

/**
 * One entry of the CMS version file's "androidupdateinfo": which app and channel it is for, its
 * versioncode, the forced-update fields (forceupdate "1", or vcforce above the running build),
 * the text shown and the APK address.
 */
public class UpdateInfo implements Serializable, PosModel {

    private String appid;
    private String channel;
    private int versioncode;
    private String versionname;
    private String vcforce;
    private String forceupdate;
    private String desc;
    private String url;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getVcforce() {
        return vcforce;
    }

    public void setVcforce(String vcforce) {
        this.vcforce = vcforce;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(String forceupdate) {
        this.forceupdate = forceupdate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
