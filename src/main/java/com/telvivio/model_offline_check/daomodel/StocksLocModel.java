/*
 * Holds one stock row of a goods code at a location and dept with two amounts, amount and
 * houcang_amount, both kept as strings. Gson fills it from the data package's JSON rows by field
 * name. It also turns the row into the single JSON string carried through a parcel.
 */
package com.telvivio.model_offline_check.daomodel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/** greenDAO entity of the offline stock count; its DAO is in package dao. */
public class StocksLocModel implements Parcelable {
    private Long id;
    private String goods_code;
    private String location_code;
    private String location_name;
    private String dept_code;
    /**
     * Text as received; a caller adding the two amounts must parse both and decide what null
     * means, e.g. null plus "4" cannot be added directly.
     */
    private String amount;
    private String houcang_amount;

    public StocksLocModel() {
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

    public String getLocation_code() {
        return location_code;
    }

    public void setLocation_code(String location_code) {
        this.location_code = location_code;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getHoucang_amount() {
        return houcang_amount;
    }

    public void setHoucang_amount(String houcang_amount) {
        this.houcang_amount = houcang_amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson reads fields by reflection, so getters and setters play no part in what is sent.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<StocksLocModel> CREATOR = new Creator<StocksLocModel>() {
        @Override
        public StocksLocModel createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), StocksLocModel.class);
        }

        @Override
        public StocksLocModel[] newArray(int size) {
            // Used by Parcel to size typed arrays; the entries start as null.
            return new StocksLocModel[size];
        }
    };

}
