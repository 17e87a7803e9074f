/*
 * Holds one batch stock row of a goods code: batch_num and vali_batch_num, product_date and
 * expirate_date as text, an amount, and the location, shelf and dept it sits in, plus
 * plan_billnum, mtenant_id and two timestamps. The data package's unpacking fills each field
 * through Gson from the JSON key of the same name, so a renamed field silently stays null. The
 * parcel methods send the whole row as one JSON string.
 */
package com.telvivio.model_offline_check.daomodel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/** greenDAO entity of the offline stock count; its DAO is in package dao. */
public class StocksBatchModel implements Parcelable {
    private Long id;
    private String goods_code;
    private String batch_num;
    private String vali_batch_num;
    /**
     * Dates are plain strings in whatever format the package sends; comparing them as strings
     * orders them correctly only if that format sorts, e.g. year first.
     */
    private String product_date;
    private String expirate_date;
    private String validity_bar_code;
    /**
     * Text, not a number; parse it before summing batches, and expect null when the package row
     * lacks the key.
     */
    private String amount;
    private String location_code;
    private String location_name;
    private String shelf_code;
    private String dept_code;
    /**
     * Copied as given from the package; nothing here checks it.
     */
    private String plan_billnum;
    private String mtenant_id;
    /**
     * create_time and update_time come from the package only; no method here stamps them when the
     * row changes.
     */
    private String create_time;
    private String update_time;

    public StocksBatchModel() {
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

    public String getBatch_num() {
        return batch_num;
    }

    public void setBatch_num(String batch_num) {
        this.batch_num = batch_num;
    }

    public String getVali_batch_num() {
        return vali_batch_num;
    }

    public void setVali_batch_num(String vali_batch_num) {
        this.vali_batch_num = vali_batch_num;
    }

    public String getProduct_date() {
        return product_date;
    }

    public void setProduct_date(String product_date) {
        this.product_date = product_date;
    }

    public String getExpirate_date() {
        return expirate_date;
    }

    public void setExpirate_date(String expirate_date) {
        this.expirate_date = expirate_date;
    }

    public String getValidity_bar_code() {
        return validity_bar_code;
    }

    public void setValidity_bar_code(String validity_bar_code) {
        this.validity_bar_code = validity_bar_code;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getShelf_code() {
        return shelf_code;
    }

    public void setShelf_code(String shelf_code) {
        this.shelf_code = shelf_code;
    }

    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public String getPlan_billnum() {
        return plan_billnum;
    }

    public void setPlan_billnum(String plan_billnum) {
        this.plan_billnum = plan_billnum;
    }

    public String getMtenant_id() {
        return mtenant_id;
    }

    public void setMtenant_id(String mtenant_id) {
        this.mtenant_id = mtenant_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One string per object keeps the parcel layout the same however many fields the row has,
        // so adding a field needs no change here.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<StocksBatchModel> CREATOR = new Creator<StocksBatchModel>() {
        @Override
        public StocksBatchModel createFromParcel(Parcel in) {
            // Gson ignores a JSON key with no matching field, and a missing key leaves its field
            // null.
            return new Gson().fromJson(in.readString(), StocksBatchModel.class);
        }

        @Override
        public StocksBatchModel[] newArray(int size) {
            return new StocksBatchModel[size];
        }
    };

}
