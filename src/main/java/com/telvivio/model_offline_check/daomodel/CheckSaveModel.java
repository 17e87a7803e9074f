/*
 * Holds one saved stock count: bill and plan numbers, counter and creator, department, shelf, a
 * submitted flag, and the list of counted goods. Its Parcel form is one Gson JSON string that
 * carries the full tree: the header, each CheckSaveGoodsModel in detailList and each of their
 * batch lines. Parcel size therefore grows with both the number of goods and the number of
 * batches.
 */
package com.telvivio.model_offline_check.daomodel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.ArrayList;

/** greenDAO entity of the offline stock count; its DAO is in package dao. */
public class CheckSaveModel implements Parcelable {
    private Long id;
    /**
     * The leading underscore is part of the Gson key as well, and the accessors are
     * get_platform_num and set_platform_num.
     */
    private String _platform_num;
    private String billNumber;
    private String checkCreateTime;
    /**
     * Set independently of detailList, and nothing here keeps it equal to the list's size.
     */
    private String checkGoodsNum;
    private String countManCode;
    private String countManName;
    private String createUserId;
    private String createUserName;
    private String deptCode;
    private String deptName;
    private String planBillNum;
    private String goodsShelf;
    /**
     * A primitive, so it starts false and cannot be null. Gson writes it even when false, and JSON
     * without the key leaves it false.
     */
    private boolean isSubmit;
    private ArrayList<CheckSaveGoodsModel> detailList;

    public CheckSaveModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String get_platform_num() {
        return _platform_num;
    }

    public void set_platform_num(String _platform_num) {
        this._platform_num = _platform_num;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public String getCheckCreateTime() {
        return checkCreateTime;
    }

    public void setCheckCreateTime(String checkCreateTime) {
        this.checkCreateTime = checkCreateTime;
    }

    public String getCheckGoodsNum() {
        return checkGoodsNum;
    }

    public void setCheckGoodsNum(String checkGoodsNum) {
        this.checkGoodsNum = checkGoodsNum;
    }

    public String getCountManCode() {
        return countManCode;
    }

    public void setCountManCode(String countManCode) {
        this.countManCode = countManCode;
    }

    public String getCountManName() {
        return countManName;
    }

    public void setCountManName(String countManName) {
        this.countManName = countManName;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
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

    public String getPlanBillNum() {
        return planBillNum;
    }

    public void setPlanBillNum(String planBillNum) {
        this.planBillNum = planBillNum;
    }

    public String getGoodsShelf() {
        return goodsShelf;
    }

    public void setGoodsShelf(String goodsShelf) {
        this.goodsShelf = goodsShelf;
    }

    public boolean getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    /**
     * Returns the stored list itself, so changes made through it change this model.
     */
    public ArrayList<CheckSaveGoodsModel> getDetailList() {
        return detailList;
    }

    public void setDetailList(ArrayList<CheckSaveGoodsModel> detailList) {
        this.detailList = detailList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A save with two goods, the first having three batches, becomes one string whose
        // detailList holds two objects, the first carrying a batchGoods array of three.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<CheckSaveModel> CREATOR = new Creator<CheckSaveModel>() {
        @Override
        public CheckSaveModel createFromParcel(Parcel in) {
            // Rebuilds the header and, through the fields' generic types, fresh
            // CheckSaveGoodsModel and CheckSaveGoodsBatchModel objects for the nested lists.
            return new Gson().fromJson(in.readString(), CheckSaveModel.class);
        }

        @Override
        public CheckSaveModel[] newArray(int size) {
            return new CheckSaveModel[size];
        }
    };

}
