/*
 * Describes one batch line of a counted goods item: batch number, production and expiry dates,
 * validity barcode, amount and shelf code, all as text. Unlike the other models here it has no id
 * field. CheckSaveGoodsModel holds an ArrayList of these, so instances also travel inside that
 * model's JSON.
 */
package com.telvivio.model_offline_check.daomodel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/** greenDAO entity of the offline stock count; its DAO is in package dao. */
public class CheckSaveGoodsBatchModel implements Parcelable {
    private String batchNum;
    private String productDate;
    private String expirateDate;
    private String validityBarCode;
    /**
     * The amount stays exactly as entered, so "3.5" and "3.50" are different values, and setting
     * it performs no numeric check.
     */
    private String amount;
    private String shelfCode;

    public CheckSaveGoodsBatchModel() {
    }

    public String getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public String getProductDate() {
        return productDate;
    }

    public void setProductDate(String productDate) {
        this.productDate = productDate;
    }

    public String getExpirateDate() {
        return expirateDate;
    }

    public void setExpirateDate(String expirateDate) {
        this.expirateDate = expirateDate;
    }

    public String getValidityBarCode() {
        return validityBarCode;
    }

    public void setValidityBarCode(String validityBarCode) {
        this.validityBarCode = validityBarCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getShelfCode() {
        return shelfCode;
    }

    public void setShelfCode(String shelfCode) {
        this.shelfCode = shelfCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When this object sits in CheckSaveGoodsModel.batchGoods, the outer Gson call writes its
        // fields by reflection, so this method runs only when the object itself is parcelled.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<CheckSaveGoodsBatchModel> CREATOR = new Creator<CheckSaveGoodsBatchModel>() {
        @Override
        public CheckSaveGoodsBatchModel createFromParcel(Parcel in) {
            // Reads the one JSON string written above, and a null string yields null.
            return new Gson().fromJson(in.readString(), CheckSaveGoodsBatchModel.class);
        }

        @Override
        public CheckSaveGoodsBatchModel[] newArray(int size) {
            return new CheckSaveGoodsBatchModel[size];
        }
    };

}
