/*
 * Holds one line of a count task: a goods item at a location with its amounts, states and flags,
 * plus lists of location and batch DTOs. Gson is the only serializer here. It makes copies,
 * decides equality and hash, and forms the parcel string, each time from the full JSON of all
 * fields. A backup made with keepId true therefore stays equal to its task until any field,
 * including a nested list item, changes.
 */
package com.telvivio.model_offline_check.daomodel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.ArrayList;

/** greenDAO entity of the offline stock count; its DAO is in package dao. */
public class RePlayTaskModel implements Parcelable {
    private Long id;
    private String goodsCode;
    private String goodsName;
    private String barCode;
    private String goodsSpec;
    private String basicUnit;
    private String locationCode;
    private String locationName;
    /**
     * amount, storeAmount and originalAmount are strings, so any sum or difference needs parsing,
     * and "3" and "3.0" count as different in equals.
     */
    private String amount;
    private String storeAmount;
    private String originalAmount;
    private String taskState;
    private String oldTaskState;
    private String stateDescribe;
    private String goodsShelf;
    private String isDecimalControl;
    private String isBatchGood;
    private String entryTime;
    private String categoryCode1;
    /**
     * Primitive booleans default to false and Gson always writes them, so a freshly built task
     * already carries these three flags in its JSON.
     */
    private boolean isMaster;
    private boolean isSelect;
    private boolean isNewAdd;
    /**
     * Unlike the three flags above, this one can be null; Gson drops a null from the JSON, so null
     * and a never-set value compare equal.
     */
    private Boolean isNewAddExist;
    /**
     * Both nested lists are part of the JSON form, so they are deep-copied by CopyModel, compared
     * in equals and sent through the parcel; their DTOs must be Gson-serializable.
     */
    private ArrayList<com.telvivio.model_offline_check.model.LocationArchivesListDTO> locationArchivesList;
    private ArrayList<com.telvivio.model_offline_check.model.BatchGoodsDTO> batchGoods;

    public RePlayTaskModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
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

    public String getStoreAmount() {
        return storeAmount;
    }

    public void setStoreAmount(String storeAmount) {
        this.storeAmount = storeAmount;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getTaskState() {
        return taskState;
    }

    public void setTaskState(String taskState) {
        this.taskState = taskState;
    }

    public String getOldTaskState() {
        return oldTaskState;
    }

    public void setOldTaskState(String oldTaskState) {
        this.oldTaskState = oldTaskState;
    }

    public String getStateDescribe() {
        return stateDescribe;
    }

    public void setStateDescribe(String stateDescribe) {
        this.stateDescribe = stateDescribe;
    }

    public String getGoodsShelf() {
        return goodsShelf;
    }

    public void setGoodsShelf(String goodsShelf) {
        this.goodsShelf = goodsShelf;
    }

    public String getIsDecimalControl() {
        return isDecimalControl;
    }

    public void setIsDecimalControl(String isDecimalControl) {
        this.isDecimalControl = isDecimalControl;
    }

    public String getIsBatchGood() {
        return isBatchGood;
    }

    public void setIsBatchGood(String isBatchGood) {
        this.isBatchGood = isBatchGood;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getCategoryCode1() {
        return categoryCode1;
    }

    public void setCategoryCode1(String categoryCode1) {
        this.categoryCode1 = categoryCode1;
    }

    public boolean getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(boolean isMaster) {
        this.isMaster = isMaster;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean getIsNewAdd() {
        return isNewAdd;
    }

    public void setIsNewAdd(boolean isNewAdd) {
        this.isNewAdd = isNewAdd;
    }

    public Boolean getIsNewAddExist() {
        return isNewAddExist;
    }

    public void setIsNewAddExist(Boolean isNewAddExist) {
        this.isNewAddExist = isNewAddExist;
    }

    public ArrayList<com.telvivio.model_offline_check.model.LocationArchivesListDTO> getLocationArchivesList() {
        return locationArchivesList;
    }

    public void setLocationArchivesList(ArrayList<com.telvivio.model_offline_check.model.LocationArchivesListDTO> locationArchivesList) {
        this.locationArchivesList = locationArchivesList;
    }

    public ArrayList<com.telvivio.model_offline_check.model.BatchGoodsDTO> getBatchGoods() {
        return batchGoods;
    }

    public void setBatchGoods(ArrayList<com.telvivio.model_offline_check.model.BatchGoodsDTO> batchGoods) {
        this.batchGoods = batchGoods;
    }

    /**
     * A copy of the task: with keepId the copy is the same row (a backup to compare edits with),
     * without it a new row (the id is left null so inserting adds it).
     */
    public RePlayTaskModel CopyModel(RePlayTaskModel task, boolean keepId) {
        // The JSON round trip builds new objects all the way down, so changing a list item of the
        // copy leaves task untouched. It reads only the argument, never this, so any instance can
        // be used to call it.
        RePlayTaskModel copy = new Gson().fromJson(new Gson().toJson(task), RePlayTaskModel.class);
        if (!keepId) {
            // For example, a task with id 7 gives a copy whose id is null while all other fields
            // match.
            copy.setId(null);
        }
        return copy;
    }

    /** Equal when every field is equal (an edited task differs from its backup copy). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RePlayTaskModel)) return false;
        // Both sides serialize in the same field order, so tasks with the same values give the
        // same string; e.g. a backup equals its task until amount goes from "2" to "5".
        return new Gson().toJson(this).equals(new Gson().toJson(o));
    }

    @Override
    public int hashCode() {
        // Built from the same JSON as equals, so equal tasks hash alike. The hash moves with every
        // field change, so a task edited while it is a key in a hash map or set is no longer found
        // there.
        return new Gson().toJson(this).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The entity crosses activities as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson omits null fields, so a null id or isNewAddExist comes back null; primitives come
        // back with their values.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<RePlayTaskModel> CREATOR = new Creator<RePlayTaskModel>() {
        @Override
        public RePlayTaskModel createFromParcel(Parcel in) {
            // Parses the string that writeToParcel wrote into a new object; the nested lists are
            // rebuilt too, not shared with the sender.
            return new Gson().fromJson(in.readString(), RePlayTaskModel.class);
        }

        @Override
        public RePlayTaskModel[] newArray(int size) {
            return new RePlayTaskModel[size];
        }
    };

}
