/*
 * Parcelable coupon model in which only batchNum, couponList and faceType cross a Parcel. They are
 * written and read in that order, so both sides must change together. Every other property comes
 * back at its default after unparceling.
 */
package com.quarinex.pos.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import model.PosModel

class PosMarketCouponModel() : PosModel, Parcelable {
    var marketUndertakeRatio: String? = null
    var companyUndertakeRatio: String? = null
    var timeType: String? = null
    var effectiveStartTime: String? = null
    var effectiveEndTime: String? = null
    var mtenantId: String? = null
    var voucherName: String? = null
    var isSelect: Boolean = false
    var undertakeType: String? = null
    var threshold: String? = null
        get() {
            return if (TextUtils.isEmpty(field)) {
                "0"
            } else field
        }
    var faceValue: String? = null
    var isFullInvoice: String? = null
    var couponList: ArrayList<PosCouponIdMoneyModel> = arrayListOf()
    var oldCouponList: ArrayList<PosCouponIdMoneyModel> = arrayListOf()
    var batchNum: String? = null
    var faceType: String? = null

    constructor(parcel: Parcel) : this() {
        batchNum = parcel.readString()
        // If the parcel yields no list, this falls back to an empty ArrayList rather than null.
        couponList = parcel.createTypedArrayList(PosCouponIdMoneyModel.CREATOR) ?: ArrayList()
        faceType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(batchNum)
        parcel.writeTypedList(couponList)
        parcel.writeString(faceType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, which gives the class the static CREATOR field that
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<PosMarketCouponModel> {

        override fun createFromParcel(parcel: Parcel): PosMarketCouponModel {
            return PosMarketCouponModel(parcel)
        }

        override fun newArray(size: Int): Array<PosMarketCouponModel?> {
            return arrayOfNulls(size)
        }

    }
}
