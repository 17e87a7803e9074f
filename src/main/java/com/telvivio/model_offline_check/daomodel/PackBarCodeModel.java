/*
 * Holds one barcode of a goods code together with its pack_rate, filled from the data package by
 * Gson using these field names and carried through a parcel as one JSON string.
 */
package com.telvivio.model_offline_check.daomodel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/** greenDAO entity of the offline stock count; its DAO is in package dao. */
public class PackBarCodeModel implements Parcelable {
    private Long id;
    private String goods_code;
    private String bar_code;
    /**
     * Kept as text even when it holds a number; a caller that multiplies by it must parse it and
     * handle null or non-numeric values itself.
     */
    private String pack_rate;

    public PackBarCodeModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public String getPack_rate() {
        return pack_rate;
    }

    public void setPack_rate(String pack_rate) {
        this.pack_rate = pack_rate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<PackBarCodeModel> CREATOR = new Creator<PackBarCodeModel>() {
        @Override
        public PackBarCodeModel createFromParcel(Parcel in) {
            // Reads back the single string that writeToParcel wrote; any extra write there would
            // have to be read here in the same order.
            return new Gson().fromJson(in.readString(), PackBarCodeModel.class);
        }

        @Override
        public PackBarCodeModel[] newArray(int size) {
            return new PackBarCodeModel[size];
        }
    };

}
