/*
 * Holds one shelf row: its code, description and a category code. Gson fills it from the data
 * package's JSON by these field names and passes it through a parcel as one JSON string.
 */
package com.telvivio.model_offline_check.daomodel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/** greenDAO entity of the offline stock count; its DAO is in package dao. */
public class ShelfModel implements Parcelable {
    private Long id;
    private String shelf_code;
    private String shelf_desc;
    /**
     * Only a string; nothing in this class ties it to the category_code of WareHouseModel, even
     * though the names match.
     */
    private String category_code;

    public ShelfModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShelf_code() {
        return shelf_code;
    }

    public void setShelf_code(String shelf_code) {
        this.shelf_code = shelf_code;
    }

    public String getShelf_desc() {
        return shelf_desc;
    }

    public void setShelf_desc(String shelf_desc) {
        this.shelf_desc = shelf_desc;
    }

    public String getCategory_code() {
        return category_code;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with every non-null field; the id travels too, so the receiver gets the same row
        // identity.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ShelfModel> CREATOR = new Creator<ShelfModel>() {
        @Override
        public ShelfModel createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ShelfModel.class);
        }

        @Override
        public ShelfModel[] newArray(int size) {
            return new ShelfModel[size];
        }
    };

}
