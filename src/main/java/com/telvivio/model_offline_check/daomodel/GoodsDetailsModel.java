/*
 * Describes one goods item for offline counting: codes, names, barcode, unit, category, brand,
 * prices and tax, store type, and text flags for batch, validity, date and decimal handling, plus
 * an optional bound-goods link. It crosses component boundaries as one Gson JSON string. Because
 * bindedGoods is a field, that string also carries the nested BindedGoodsModel's fields directly
 * rather than through that class's own Parcelable form.
 */
package com.telvivio.model_offline_check.daomodel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;

/** greenDAO entity of the offline stock count; its DAO is in package dao. */
public class GoodsDetailsModel implements Parcelable {
    private Long id;
    private String goods_code;
    private String goods_name;
    private String bar_code;
    private String goods_spec;
    private String base_unit;
    /**
     * category_code and category_code1 are separate fields, and neither is derived from the other
     * here.
     */
    private String category_code;
    private String category_name;
    private String brand_code;
    private String brand_name;
    private String sale_price;
    private String purch_price;
    private String purch_tax_rate;
    private String sale_mod;
    private String skuid;
    /**
     * Unlike its snake_case neighbours this field is camelCase, and Gson uses the Java name as the
     * JSON key, so the key is packRate.
     */
    private String packRate;
    private String category_code1;
    private String attribute16;
    /**
     * These flags are text, stored as given, and this class does not interpret them.
     */
    private String is_batch_num;
    private String is_validity_code;
    private String is_product_date;
    private String is_expirate_date;
    private String is_decimal_control;
    private String store_type;
    private String goods_no;
    /**
     * An Integer rather than an int, so it can be null. Unboxing a null, as in getIsbind() == 1,
     * throws NullPointerException.
     */
    private Integer isbind;
    /**
     * Set independently of isbind, and nothing here keeps the two in step, so a caller checking
     * one should allow for the other being absent.
     */
    private BindedGoodsModel bindedGoods;

    public GoodsDetailsModel() {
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

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    public String getBase_unit() {
        return base_unit;
    }

    public void setBase_unit(String base_unit) {
        this.base_unit = base_unit;
    }

    public String getCategory_code() {
        return category_code;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getBrand_code() {
        return brand_code;
    }

    public void setBrand_code(String brand_code) {
        this.brand_code = brand_code;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getPurch_price() {
        return purch_price;
    }

    public void setPurch_price(String purch_price) {
        this.purch_price = purch_price;
    }

    public String getPurch_tax_rate() {
        return purch_tax_rate;
    }

    public void setPurch_tax_rate(String purch_tax_rate) {
        this.purch_tax_rate = purch_tax_rate;
    }

    public String getSale_mod() {
        return sale_mod;
    }

    public void setSale_mod(String sale_mod) {
        this.sale_mod = sale_mod;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getPackRate() {
        return packRate;
    }

    public void setPackRate(String packRate) {
        this.packRate = packRate;
    }

    public String getCategory_code1() {
        return category_code1;
    }

    public void setCategory_code1(String category_code1) {
        this.category_code1 = category_code1;
    }

    public String getAttribute16() {
        return attribute16;
    }

    public void setAttribute16(String attribute16) {
        this.attribute16 = attribute16;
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

    public String getIs_decimal_control() {
        return is_decimal_control;
    }

    public void setIs_decimal_control(String is_decimal_control) {
        this.is_decimal_control = is_decimal_control;
    }

    public String getStore_type() {
        return store_type;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }

    public String getGoods_no() {
        return goods_no;
    }

    public void setGoods_no(String goods_no) {
        this.goods_no = goods_no;
    }

    public Integer getIsbind() {
        return isbind;
    }

    public void setIsbind(Integer isbind) {
        this.isbind = isbind;
    }

    public BindedGoodsModel getBindedGoods() {
        return bindedGoods;
    }

    public void setBindedGoods(BindedGoodsModel bindedGoods) {
        this.bindedGoods = bindedGoods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An item with goods_code "G1", isbind 1, and a bindedGoods of goodscode "G1",
        // bindedgoodscode "G2" and bindedcounts "3" yields a string with isbind 1 and a nested
        // bindedGoods object holding those three fields. Null fields are left out.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<GoodsDetailsModel> CREATOR = new Creator<GoodsDetailsModel>() {
        @Override
        public GoodsDetailsModel createFromParcel(Parcel in) {
            // Gson rebuilds the nested bindedGoods by reflection into a new BindedGoodsModel
            // without calling that class's CREATOR.
            return new Gson().fromJson(in.readString(), GoodsDetailsModel.class);
        }

        @Override
        public GoodsDetailsModel[] newArray(int size) {
            // Entries start null until the Parcel machinery fills them through createFromParcel.
            return new GoodsDetailsModel[size];
        }
    };

}
