/*
 * Holds one batch as a Parcelable: batch number, start and end time, a quantity, a barcode and a
 * validity state. The record can be filled from a comma-separated string by splitBatch2Model.
 * Times default to "", number to 0 and validityState to "0", while batchNo and valBarCode start as
 * null.
 */
package com.quarinex.pos.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import model.PosModel;

public class AddBatchInfo implements PosModel,Parcelable {

    private String batchNo;

    private String startTime = "";

    private String endTime = "";

    private int number = 0;

    private String valBarCode;

    private String validityState = "0";


    public AddBatchInfo() {
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getNumber() {
        return number;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getValBarCode() {
        return valBarCode;
    }

    public String getValidityState() {
        return validityState;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setValBarCode(String valBarCode) {
        this.valBarCode = valBarCode;
    }

    public void setValidityState(String validityState) {
        this.validityState = validityState;
    }

    /**
     * Accepts exactly five comma-separated parts, in the order batchNo, startTime, endTime,
     * valBarCode, validityState; "B7,s,e,V9,1" sets batchNo to "B7" and validityState to "1". An
     * empty or null input, or any other part count, leaves every field unchanged, and number is
     * never touched. Because split drops trailing empty strings, "B7,s,e,V9," yields four parts
     * and is ignored.
     */
    public void splitBatch2Model(String batchCodes){
        if(TextUtils.isEmpty(batchCodes)){
            return ;
        }
        String[] batchs = batchCodes.split(",");
        if(batchs.length ==5){
           this.batchNo = batchs[0];
           this.startTime = batchs[1];
           this.endTime = batchs[2];
           this.valBarCode = batchs[3];
           this.validityState = batchs[4];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes batchNo, startTime, endTime, number, valBarCode, validityState in that order; the
     * Parcel constructor reads the same order, so changing one side means changing the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.batchNo);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.number);
        dest.writeString(this.valBarCode);
        dest.writeString(this.validityState);
    }

    /**
     * Overwrites the field defaults with whatever was parcelled, so a null written out comes back
     * as null, not "".
     */
    public AddBatchInfo(Parcel in) {
        this.batchNo = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.number = in.readInt();
        this.valBarCode = in.readString();
        this.validityState = in.readString();
    }

    public static final Parcelable.Creator<AddBatchInfo> CREATOR = new Parcelable.Creator<AddBatchInfo>() {
        @Override
        public AddBatchInfo createFromParcel(Parcel source) {
            return new AddBatchInfo(source);
        }

        @Override
        public AddBatchInfo[] newArray(int size) {
            return new AddBatchInfo[size];
        }
    };
}
