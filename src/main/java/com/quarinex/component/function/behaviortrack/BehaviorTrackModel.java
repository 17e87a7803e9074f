/*
 * Holds three strings, an operation description plus a menu code and name, and makes them
 * Parcelable. writeToParcel writes optDesc, menuCode and menuName in that order. The Parcel
 * constructor reads them back in the same order, and CREATOR calls that constructor when Android
 * rebuilds an instance or sizes an array.
 */
package com.quarinex.component.function.behaviortrack;

import android.os.Parcel;
import android.os.Parcelable;

import model.PosModel;

public class BehaviorTrackModel implements PosModel, Parcelable {
    private String optDesc;
    private String menuCode;
    private String menuName;

    public BehaviorTrackModel(String optDesc, String menuCode, String menuName) {
        this.optDesc = optDesc;
        this.menuCode = menuCode;
        this.menuName = menuName;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getOptDesc() {
        return optDesc;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setOptDesc(String optDesc) {
        this.optDesc = optDesc;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor below. Swapping two writes would load one
        // field's value into another on read.
        dest.writeString(this.optDesc);
        dest.writeString(this.menuCode);
        dest.writeString(this.menuName);
    }

    public BehaviorTrackModel(Parcel in) {
        this.optDesc = in.readString();
        this.menuCode = in.readString();
        this.menuName = in.readString();
    }

    public static final Creator<BehaviorTrackModel> CREATOR = new Creator<BehaviorTrackModel>() {
        @Override
        public BehaviorTrackModel createFromParcel(Parcel source) {
            return new BehaviorTrackModel(source);
        }

        @Override
        public BehaviorTrackModel[] newArray(int size) {
            return new BehaviorTrackModel[size];
        }
    };
}
