/*
 * Pairs one goods code with another and a count, all as text, and crosses component boundaries as
 * a single Gson JSON string in a Parcel.
 */
package com.telvivio.model_offline_check.daomodel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/** greenDAO entity of the offline stock count; its DAO is in package dao. */
public class BindedGoodsModel implements Parcelable {
    private Long id;
    private String goodscode;
    private String bindedgoodscode;
    /**
     * The count is a String, so arithmetic needs parsing first, for example Integer.parseInt("2")
     * gives 2, and text such as "2.5" would throw NumberFormatException there.
     */
    private String bindedcounts;

    public BindedGoodsModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGoodscode() {
        return goodscode;
    }

    public void setGoodscode(String goodscode) {
        this.goodscode = goodscode;
    }

    public String getBindedgoodscode() {
        return bindedgoodscode;
    }

    public void setBindedgoodscode(String bindedgoodscode) {
        this.bindedgoodscode = bindedgoodscode;
    }

    public String getBindedcounts() {
        return bindedcounts;
    }

    public void setBindedcounts(String bindedcounts) {
        this.bindedcounts = bindedcounts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, goodscode "A1", bindedcounts "2", and id and bindedgoodscode null are
        // written as {"goodscode":"A1","bindedcounts":"2"}. Reading that back restores those two
        // fields and leaves the other two null.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<BindedGoodsModel> CREATOR = new Creator<BindedGoodsModel>() {
        @Override
        public BindedGoodsModel createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), BindedGoodsModel.class);
        }

        @Override
        public BindedGoodsModel[] newArray(int size) {
            return new BindedGoodsModel[size];
        }
    };

}
