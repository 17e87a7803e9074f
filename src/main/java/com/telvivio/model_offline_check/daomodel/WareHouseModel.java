/*
 * Holds one warehouse row: code, name and a category code. Gson reads it from the data package
 * using these field names and carries it through a parcel as one JSON string.
 */
package com.telvivio.model_offline_check.daomodel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/** greenDAO entity of the offline stock count; its DAO is in package dao. */
public class WareHouseModel implements Parcelable {
    /**
     * Null before insertion; Gson skips it while it is null, so a parcel round trip keeps it null
     * rather than zero.
     */
    private Long id;
    private String warehouse_code;
    private String warehouse_name;
    private String category_code;

    public WareHouseModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWarehouse_code() {
        return warehouse_code;
    }

    public void setWarehouse_code(String warehouse_code) {
        this.warehouse_code = warehouse_code;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getCategory_code() {
        return category_code;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds only a string, so no file descriptor flag is needed.
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<WareHouseModel> CREATOR = new Creator<WareHouseModel>() {
        @Override
        public WareHouseModel createFromParcel(Parcel in) {
            // Builds a new object on each call, so the sender's instance is not shared with the
            // receiver.
            return new Gson().fromJson(in.readString(), WareHouseModel.class);
        }

        @Override
        public WareHouseModel[] newArray(int size) {
            return new WareHouseModel[size];
        }
    };

}
