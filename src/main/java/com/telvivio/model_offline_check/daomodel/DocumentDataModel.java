/*
 * Holds one downloaded count document: the user, department and plan details for a first pass and
 * for a replay pass, plus text counters and timestamps for download, upload and their repeats.
 * Unlike the other models here it uses Java Serializable instead of Parcelable, so it goes through
 * the standard object-stream mechanism, and every object it references is written along with it.
 */
package com.telvivio.model_offline_check.daomodel;

import java.io.Serializable;

/** greenDAO entity of the offline stock count; its DAO is in package dao. */
public class DocumentDataModel implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class's shape. Adding or
     * removing a field changes that value, and streams written with the old shape then fail to
     * read with InvalidClassException.
     */
    private Long id;
    /**
     * Java serialisation writes these nested objects too. If their class is not Serializable,
     * writing a model whose field is non-null throws NotSerializableException, while a null field
     * is written as null.
     */
    private com.telvivio.model_offline_check.model.UserInfoModel userInfo;
    private com.telvivio.model_offline_check.model.StoreInfo deptDetail;
    /**
     * The replay pass has its own StoreInfo and DataModel fields next to the first pass. If both
     * fields point at one object, one stream writes it once and reading back yields a single
     * shared object again.
     */
    private com.telvivio.model_offline_check.model.StoreInfo replayDeptDetail;
    private com.telvivio.model_offline_check.model.DataModel planDetail;
    private com.telvivio.model_offline_check.model.DataModel replayPlanDetail;
    /**
     * Counts and times are text, and nothing here parses, checks or orders them.
     */
    private String downLoadNum;
    private String downLoadTime;
    private String upLoadNum;
    private String upLoadTime;
    /**
     * These four re-prefixed fields repeat the download and upload pairs for the repeat pass and
     * are set independently of them.
     */
    private String reDownLoadTime;
    private String reDownLoadNum;
    private String reUpLoadNum;
    private String reUpLoadTime;
    /**
     * Kept apart from the upload and download times, and no setter here fills it automatically.
     */
    private String replaySaveTime;

    public DocumentDataModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public com.telvivio.model_offline_check.model.UserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(com.telvivio.model_offline_check.model.UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    public com.telvivio.model_offline_check.model.StoreInfo getDeptDetail() {
        return deptDetail;
    }

    public void setDeptDetail(com.telvivio.model_offline_check.model.StoreInfo deptDetail) {
        this.deptDetail = deptDetail;
    }

    public com.telvivio.model_offline_check.model.StoreInfo getReplayDeptDetail() {
        return replayDeptDetail;
    }

    public void setReplayDeptDetail(com.telvivio.model_offline_check.model.StoreInfo replayDeptDetail) {
        this.replayDeptDetail = replayDeptDetail;
    }

    public com.telvivio.model_offline_check.model.DataModel getPlanDetail() {
        return planDetail;
    }

    public void setPlanDetail(com.telvivio.model_offline_check.model.DataModel planDetail) {
        this.planDetail = planDetail;
    }

    public com.telvivio.model_offline_check.model.DataModel getReplayPlanDetail() {
        return replayPlanDetail;
    }

    public void setReplayPlanDetail(com.telvivio.model_offline_check.model.DataModel replayPlanDetail) {
        this.replayPlanDetail = replayPlanDetail;
    }

    public String getDownLoadNum() {
        return downLoadNum;
    }

    public void setDownLoadNum(String downLoadNum) {
        this.downLoadNum = downLoadNum;
    }

    public String getDownLoadTime() {
        return downLoadTime;
    }

    public void setDownLoadTime(String downLoadTime) {
        this.downLoadTime = downLoadTime;
    }

    public String getUpLoadNum() {
        return upLoadNum;
    }

    public void setUpLoadNum(String upLoadNum) {
        this.upLoadNum = upLoadNum;
    }

    public String getUpLoadTime() {
        return upLoadTime;
    }

    public void setUpLoadTime(String upLoadTime) {
        this.upLoadTime = upLoadTime;
    }

    public String getReDownLoadTime() {
        return reDownLoadTime;
    }

    public void setReDownLoadTime(String reDownLoadTime) {
        this.reDownLoadTime = reDownLoadTime;
    }

    public String getReDownLoadNum() {
        return reDownLoadNum;
    }

    public void setReDownLoadNum(String reDownLoadNum) {
        this.reDownLoadNum = reDownLoadNum;
    }

    public String getReUpLoadNum() {
        return reUpLoadNum;
    }

    public void setReUpLoadNum(String reUpLoadNum) {
        this.reUpLoadNum = reUpLoadNum;
    }

    public String getReUpLoadTime() {
        return reUpLoadTime;
    }

    public void setReUpLoadTime(String reUpLoadTime) {
        this.reUpLoadTime = reUpLoadTime;
    }

    public String getReplaySaveTime() {
        return replaySaveTime;
    }

    public void setReplaySaveTime(String replaySaveTime) {
        this.replaySaveTime = replaySaveTime;
    }

}
