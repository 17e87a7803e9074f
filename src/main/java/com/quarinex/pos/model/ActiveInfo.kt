/*
 * Holds two optional strings, an active type and an active rule, and implements Parcelable so
 * Android can pass them between components.
 */
package com.quarinex.pos.model

import android.os.Parcel
import android.os.Parcelable

import model.PosModel

class ActiveInfo() : PosModel, Parcelable {
    var activeType :String? = null
    var activeRule :String? = null;


    /**
     * Reads the fields in the same order that writeToParcel writes them; changing one order
     * without the other swaps the values.
     */
    constructor(parcel: Parcel) : this() {
        activeType = parcel.readString()
        activeRule = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activeType)
        parcel.writeString(activeRule)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActiveInfo> {
        override fun createFromParcel(parcel: Parcel): ActiveInfo {
            return ActiveInfo(parcel)
        }

        override fun newArray(size: Int): Array<ActiveInfo?> {
            return arrayOfNulls(size)
        }
    }
}
