/*
 * Holds one goods record's code and name plus four text flags about batch, validity code,
 * production date and expiry date. It travels between Android components as a Parcelable whose
 * whole state is a single Gson JSON string. writeToParcel and CREATOR.createFromParcel must stay a
 * matched pair: one writes exactly one string, the other reads exactly one and parses it back into
 * this class.
 */
package com.telvivio.model_offline_check.daomodel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/** greenDAO entity of the offline stock count; its DAO is in package dao. */
public class BatchGoodsDetilsModel implements Parcelable {
    private Long id;
    private String goods_code;
    private String goods_name;
    /**
     * The flags are Strings rather than booleans, and any text, including null, is stored as given
     * with no check.
     */
    private String is_batch_num;
    private String is_validity_code;
    private String is_product_date;
    private String is_expirate_date;

    public BatchGoodsDetilsModel() {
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

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getIs_batch_num() {
        return is_batch_num;
    }

    public void setIs_batch_num(String is_batch_num) {
        this.is_batch_num = is_batch_num;
    }

    public String getIs_validity_code() {
        return is_validity_code;
    }

    public void setIs_validity_code(String is_validity_code) {
        this.is_validity_code = is_validity_code;
    }

    public String getIs_product_date() {
        return is_product_date;
    }

    public void setIs_product_date(String is_product_date) {
        this.is_product_date = is_product_date;
    }

    public String getIs_expirate_date() {
        return is_expirate_date;
    }

    public void setIs_expirate_date(String is_expirate_date) {
        this.is_expirate_date = is_expirate_date;
    }

    @Override
    public int describeContents() {
        // 0 says the parcel carries no file descriptors.
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes every non-transient field under its Java name and by default leaves out null
        // fields, so renaming a field changes the JSON key, and a field left null comes back null.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<BatchGoodsDetilsModel> CREATOR = new Creator<BatchGoodsDetilsModel>() {
        @Override
        public BatchGoodsDetilsModel createFromParcel(Parcel in) {
            // Gson builds the object through the no-argument constructor and then fills fields
            // from the JSON. A null string read from the parcel gives a null result.
            return new Gson().fromJson(in.readString(), BatchGoodsDetilsModel.class);
        }

        @Override
        public BatchGoodsDetilsModel[] newArray(int size) {
            // Entries start null, and the Parcel machinery fills them one at a time through
            // createFromParcel.
            return new BatchGoodsDetilsModel[size];
        }
    };

}
