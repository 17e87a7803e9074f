/*
 * Pairs a coupon id with its money amount (both kept as strings) and a used flag. It parcels only
 * the id and the amount, so after a round trip isUsed is always false.
 */
package com.quarinex.pos.model

import android.os.Parcel
import android.os.Parcelable
import model.PosModel

data class PosCouponIdMoneyModel(var couponId:String , var couponMoney:String, var isUsed: Boolean = false): PosModel,Parcelable {
    /**
     * String.valueOf turns a null read into the text "null", so both fields stay non-null.
     */
    constructor(parcel: Parcel) : this(
        java.lang.String.valueOf(parcel.readString()),
        java.lang.String.valueOf(parcel.readString()),
        false
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int)= with(parcel) {
        writeString(couponId)
        writeString(couponMoney)
    }

    companion object CREATOR : Parcelable.Creator<PosCouponIdMoneyModel> {
        override fun createFromParcel(parcel: Parcel): PosCouponIdMoneyModel = PosCouponIdMoneyModel(parcel)
        override fun newArray(size: Int): Array<PosCouponIdMoneyModel?> = arrayOfNulls(size)
    }
}
