/*
 * Describes one count plan: its bill number, department, date, remark, creator and time, goods
 * class, five Integer settings and the list of items it covers. It is a plain holder with getters
 * and setters. It is Serializable but not Parcelable, and its list serializes only because
 * DataDetailModel also implements Serializable.
 */
package com.telvivio.model_offline_check.model;

import java.io.Serializable;
import java.util.ArrayList;

/** Bean of the offline stock count, filled by Gson from the backend answers and stored as JSON in the local database. */
public class DataModel implements Serializable {
    private String planBillNum;
    private String deptCode;
    private String deptName;
    /**
     * Dates and times stay as the text they arrived as; nothing here parses or compares them.
     */
    private String countDate;
    private String remark;
    private String createUserName;
    private String createTime;
    private String goodsClass;
    /**
     * The five Integer fields are boxed, so a value missing from the JSON stays null, and unboxing
     * it to int in a caller throws NullPointerException.
     */
    private Integer countLimit;
    private Integer countType;
    private Integer showStock;
    private Integer showOriginal;
    private Integer countState;
    /**
     * Gson reads the element type from this declaration, so each JSON object in the array becomes
     * a DataDetailModel; an absent array leaves the field null, not empty.
     */
    private ArrayList<DataDetailModel> detailList;

    public DataModel() {
    }

    public String getPlanBillNum() {
        return planBillNum;
    }

    public void setPlanBillNum(String planBillNum) {
        this.planBillNum = planBillNum;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCountDate() {
        return countDate;
    }

    public void setCountDate(String countDate) {
        this.countDate = countDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGoodsClass() {
        return goodsClass;
    }

    public void setGoodsClass(String goodsClass) {
        this.goodsClass = goodsClass;
    }

    public Integer getCountLimit() {
        return countLimit;
    }

    public void setCountLimit(Integer countLimit) {
        this.countLimit = countLimit;
    }

    public Integer getCountType() {
        return countType;
    }

    public void setCountType(Integer countType) {
        this.countType = countType;
    }

    public Integer getShowStock() {
        return showStock;
    }

    public void setShowStock(Integer showStock) {
        this.showStock = showStock;
    }

    public Integer getShowOriginal() {
        return showOriginal;
    }

    public void setShowOriginal(Integer showOriginal) {
        this.showOriginal = showOriginal;
    }

    public Integer getCountState() {
        return countState;
    }

    public void setCountState(Integer countState) {
        this.countState = countState;
    }

    /**
     * Returns the stored list itself, so a change a caller makes to it also changes this plan.
     */
    public ArrayList<DataDetailModel> getDetailList() {
        return detailList;
    }

    /**
     * Keeps the given reference without copying it.
     */
    public void setDetailList(ArrayList<DataDetailModel> detailList) {
        this.detailList = detailList;
    }

}
