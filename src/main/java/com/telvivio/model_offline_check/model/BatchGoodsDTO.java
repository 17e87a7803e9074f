/*
 * Holds one batch line of the count as seven text fields (amount, batch number, expiry and
 * production dates, validity bar code, shelf values) with plain getters and setters. It is both
 * Serializable and Parcelable, and its parcel form is a single Gson JSON string that writeToParcel
 * writes and CREATOR parses back.
 */
package com.telvivio.model_offline_check.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.io.Serializable;

/** Bean of the offline stock count, filled by Gson from the backend answers and stored as JSON in the local database. */
public class BatchGoodsDTO implements Serializable, Parcelable {
    /**
     * Kept as text exactly as received or set; nothing here parses it or checks it as a number.
     */
    private String amount;
    private String batchNum;
    private String expirateDate;
    private String productDate;
    private String validityBarCode;
    private String goodsShelf;
    private String shelfStr;

    /**
     * Gson uses this no-argument constructor to build the instance before it sets the fields from
     * JSON.
     */
    public BatchGoodsDTO() {
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public String getExpirateDate() {
        return expirateDate;
    }

    public void setExpirateDate(String expirateDate) {
        this.expirateDate = expirateDate;
    }

    public String getProductDate() {
        return productDate;
    }

    public void setProductDate(String productDate) {
        this.productDate = productDate;
    }

    public String getValidityBarCode() {
        return validityBarCode;
    }

    public void setValidityBarCode(String validityBarCode) {
        this.validityBarCode = validityBarCode;
    }

    public String getGoodsShelf() {
        return goodsShelf;
    }

    public void setGoodsShelf(String goodsShelf) {
        this.goodsShelf = goodsShelf;
    }

    public String getShelfStr() {
        return shelfStr;
    }

    public void setShelfStr(String shelfStr) {
        this.shelfStr = shelfStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string, and createFromParcel reads that string back as the whole
        // object, so the two must stay a pair. Gson's default naming uses field names as keys, so
        // renaming a field drops its value on the way back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<BatchGoodsDTO> CREATOR = new Creator<BatchGoodsDTO>() {
        @Override
        public BatchGoodsDTO createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), BatchGoodsDTO.class);
        }

        @Override
        public BatchGoodsDTO[] newArray(int size) {
            return new BatchGoodsDTO[size];
        }
    };

}
