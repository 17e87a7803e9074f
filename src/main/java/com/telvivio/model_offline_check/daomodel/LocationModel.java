/*
 * Holds one location row: its code and name, the warehouse code it sits under and a dept code.
 * Rows come from the data package, whose JSON keys must equal these field names for Gson to fill
 * them. The object passes through a parcel as a single JSON string that the creator parses back.
 */
package com.telvivio.model_offline_check.daomodel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/** greenDAO entity of the offline stock count; its DAO is in package dao. */
public class LocationModel implements Parcelable {
    private Long id;
    private String location_code;
    private String location_name;
    /**
     * A plain string copied from the package row; nothing in this class checks it against another
     * table.
     */
    private String warehouse_code;
    private String dept_code;

    public LocationModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getWarehouse_code() {
        return warehouse_code;
    }

    public void setWarehouse_code(String warehouse_code) {
        this.warehouse_code = warehouse_code;
    }

    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries only a string and no file descriptors.
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), LocationModel.class);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };

}
