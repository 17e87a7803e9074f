/*
 * Carries three nullable string fields, each starting empty, that can move through Android Parcels
 * or Java serialization.
 */
package com.quarinex.pos.model

import android.os.Parcel
import android.os.Parcelable
import model.PosModel

class DiscountRemark() : Parcelable, PosModel, java.io.Serializable {
    var code: String? = ""
    var name: String? = ""
    var remark: String? = ""

    /**
     * Reads code, name and remark in exactly writeToParcel's order, so reordering either side
     * silently swaps values between fields.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        name = parcel.readString()
        remark = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(remark)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery finds it, and newArray returns all-null
     * slots.
     */
    companion object CREATOR : Parcelable.Creator<DiscountRemark> {
        override fun createFromParcel(parcel: Parcel): DiscountRemark {
            return DiscountRemark(parcel)
        }

        override fun newArray(size: Int): Array<DiscountRemark?> {
            return arrayOfNulls(size)
        }
    }
}
