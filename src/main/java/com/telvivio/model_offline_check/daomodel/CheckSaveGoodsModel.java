/*
 * Records one counted goods item of a saved count: identity, brand and category, location, prices
 * and rates, the entered amount and time, and an optional list of batch lines. It is parcelled as
 * one JSON string that Gson builds from every field, so the batchGoods list and each of its
 * CheckSaveGoodsBatchModel entries travel inside the same string.
 */
package com.telvivio.model_offline_check.daomodel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.ArrayList;

/** greenDAO entity of the offline stock count; its DAO is in package dao. */
public class CheckSaveGoodsModel implements Parcelable {
    private Long id;
    /**
     * A second nullable Long key beside id. Nothing in this class sets or checks it, so its link
     * to any other record is kept by the callers.
     */
    private Long saveId;
    private String barCode;
    private String goodsCode;
    private String goodsName;
    private String goodsNo;
    private String goodsSpec;
    private String basicUnit;
    private String brandCode;
    private String brandName;
    private String categoryCode;
    private String categoryName;
    private String locationCode;
    private String locationName;
    private String amount;
    /**
     * Decimal control is kept as text, and whether amount may hold a fraction is decided by code
     * that reads this flag, not here.
     */
    private String isDecimalControl;
    private String saleMod;
    /**
     * Prices and rates are Strings, so "12.5" and "12.50" differ for equals and are copied through
     * Gson unchanged.
     */
    private String salePrice;
    private String skuId;
    private String taxRate;
    private String unitRate;
    private String purchPrice;
    private String commodityStocks;
    private String entryTime;
    /**
     * Null until set. Gson then omits the key, so after a parcel round trip it stays null rather
     * than becoming an empty list.
     */
    private ArrayList<CheckSaveGoodsBatchModel> batchGoods;

    public CheckSaveGoodsModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSaveId() {
        return saveId;
    }

    public void setSaveId(Long saveId) {
        this.saveId = saveId;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public String getBasicUnit() {
        return basicUnit;
    }

    public void setBasicUnit(String basicUnit) {
        this.basicUnit = basicUnit;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIsDecimalControl() {
        return isDecimalControl;
    }

    public void setIsDecimalControl(String isDecimalControl) {
        this.isDecimalControl = isDecimalControl;
    }

    public String getSaleMod() {
        return saleMod;
    }

    public void setSaleMod(String saleMod) {
        this.saleMod = saleMod;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getUnitRate() {
        return unitRate;
    }

    public void setUnitRate(String unitRate) {
        this.unitRate = unitRate;
    }

    public String getPurchPrice() {
        return purchPrice;
    }

    public void setPurchPrice(String purchPrice) {
        this.purchPrice = purchPrice;
    }

    public String getCommodityStocks() {
        return commodityStocks;
    }

    public void setCommodityStocks(String commodityStocks) {
        this.commodityStocks = commodityStocks;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this model.
     */
    public ArrayList<CheckSaveGoodsBatchModel> getBatchGoods() {
        return batchGoods;
    }

    public void setBatchGoods(ArrayList<CheckSaveGoodsBatchModel> batchGoods) {
        this.batchGoods = batchGoods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialises the whole tree: with two batch entries the string carries a batchGoods array
        // of two objects, so the parcel grows with the number of batches.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<CheckSaveGoodsModel> CREATOR = new Creator<CheckSaveGoodsModel>() {
        @Override
        public CheckSaveGoodsModel createFromParcel(Parcel in) {
            // Gson rebuilds batchGoods as a new ArrayList of CheckSaveGoodsBatchModel, taking the
            // element type from the field's generic declaration, so the copy shares no objects
            // with the sender.
            return new Gson().fromJson(in.readString(), CheckSaveGoodsModel.class);
        }

        @Override
        public CheckSaveGoodsModel[] newArray(int size) {
            return new CheckSaveGoodsModel[size];
        }
    };

}
