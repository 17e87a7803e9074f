/*
 * A Parcelable pair of batch number and quantity: batchNo stays null and number stays 0 until set.
 * writeToParcel and the Parcel constructor both use the order batchNo then number, so each must
 * follow any change to the other.
 */
package com.quarinex.pos.model;

import android.os.Parcel;
import android.os.Parcelable;

import model.PosModel;

public class BatchInfo implements PosModel,Parcelable {

    private String batchNo;

    private int number;

    /**
     * The no-argument constructor leaves both defaults in place and is the one to use when
     * building a batch by hand.
     */
    public BatchInfo() {

    }

    public BatchInfo(Parcel in) {
        this.batchNo = in.readString();
        this.number = in.readInt();
    }

    public String getBatchNo() {
        return batchNo;
    }

    public int getNumber() {
        return number;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setNumber(int number) {
        this.number = number;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.batchNo);
        dest.writeInt(this.number);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds each instance through the Parcel constructor, so it reads back exactly what
     * writeToParcel wrote.
     */
    public static final Parcelable.Creator<BatchInfo> CREATOR = new Parcelable.Creator<BatchInfo>() {
        @Override
        public BatchInfo createFromParcel(Parcel source) {
            return new BatchInfo(source);
        }

        @Override
        public BatchInfo[] newArray(int size) {
            return new BatchInfo[size];
        }
    };
}
