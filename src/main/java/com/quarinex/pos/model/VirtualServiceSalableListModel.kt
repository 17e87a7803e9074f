/*
 * Holds one sellable virtual-service item with its price, discount and sales fields, all stored as
 * strings except the gift flag and two counters, and carries it through an Android Parcel. The
 * price getters replace null or empty text with "0", so the pricing methods can turn the values
 * into BigDecimal. Any non-numeric text still makes BigDecimal throw NumberFormatException. The
 * parcel constructor and writeToParcel must list the same fields in the same order and with the
 * same types, or fields read back shifted.
 */
package com.quarinex.pos.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import model.PosModel
import java.math.BigDecimal

class VirtualServiceSalableListModel() : PosModel, Parcelable {
    var stkName: String? = null
    var stkType: String? = null
    var stkCode: String? = null
    var giveFlag: String? = null
    var stkId: String? = null
    var salable: String? = null
    var pkgType: String? = null
    var totalNum: String? = null
    var groupId: String? = null
    var groupName: String? = null
    var groupLevel: String? = null
    var customStoredAmountType: String? = null
    /**
     * This getter and the ones on retailPrice and discount return "0" for null or "", but
     * discountRate has no such fallback and can still be null.
     */
    var memPrice: String? = null
        get() = if (TextUtils.isEmpty(field)) "0" else field
    var retailPrice: String? = null
        get() = if (TextUtils.isEmpty(field)) "0" else field
    var isGift = false
    var discount: String? = null
        get() = if (TextUtils.isEmpty(field)) "0" else field
    var saleManId: String? = null
    var saleManName: String? = null
    var buyCount = 0
    var discountType = 0
    var singleFactorCode: String? = null
    var singleFactorName: String? = null
    var remark: String? = null
    var discountRate: String? = "0"

    // Members and package type "1" use the member price, everyone else the retail price
    fun getFinalPrice(isMember: Boolean): String {
        return if (isMember || pkgType == "1") memPrice ?: "0" else retailPrice ?: "0"
    }

    /**
     * Subtracts the whole discount once from the unit price chosen by getFinalPrice, ignoring
     * buyCount; e.g. member, memPrice "30", discount "5" gives 25, and a discount above the price
     * gives a negative result.
     */
    fun getShouldPayMoneyPre(isMember: Boolean): BigDecimal {
        return BigDecimal(getFinalPrice(isMember)).subtract(BigDecimal(discount))
    }

    /**
     * Assigns the raw strings read back, so any null written for a field without a fallback getter
     * comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        stkName = parcel.readString()
        stkType = parcel.readString()
        stkCode = parcel.readString()
        giveFlag = parcel.readString()
        stkId = parcel.readString()
        salable = parcel.readString()
        pkgType = parcel.readString()
        totalNum = parcel.readString()
        groupId = parcel.readString()
        groupName = parcel.readString()
        groupLevel = parcel.readString()
        customStoredAmountType = parcel.readString()
        memPrice = parcel.readString()
        retailPrice = parcel.readString()
        isGift = parcel.readByte() != 0.toByte()
        discount = parcel.readString()
        saleManId = parcel.readString()
        saleManName = parcel.readString()
        buyCount = parcel.readInt()
        discountType = parcel.readInt()
        singleFactorCode = parcel.readString()
        singleFactorName = parcel.readString()
        remark = parcel.readString()
        discountRate = parcel.readString()
    }

    /**
     * memPrice, retailPrice and discount are written through their getters, so an empty or null
     * value comes back as "0" after a round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stkName)
        parcel.writeString(stkType)
        parcel.writeString(stkCode)
        parcel.writeString(giveFlag)
        parcel.writeString(stkId)
        parcel.writeString(salable)
        parcel.writeString(pkgType)
        parcel.writeString(totalNum)
        parcel.writeString(groupId)
        parcel.writeString(groupName)
        parcel.writeString(groupLevel)
        parcel.writeString(customStoredAmountType)
        parcel.writeString(memPrice)
        parcel.writeString(retailPrice)
        // The Boolean is stored as a byte, 1 or 0, and read back as true for any non-zero byte.
        parcel.writeByte((if (isGift) 1 else 0).toByte())
        parcel.writeString(discount)
        parcel.writeString(saleManId)
        parcel.writeString(saleManName)
        parcel.writeInt(buyCount)
        parcel.writeInt(discountType)
        parcel.writeString(singleFactorCode)
        parcel.writeString(singleFactorName)
        parcel.writeString(remark)
        parcel.writeString(discountRate)
    }

    override fun describeContents(): Int {
        return 0
    }

    class SalableModelCreator : Parcelable.Creator<VirtualServiceSalableListModel> {
        override fun createFromParcel(parcel: Parcel): VirtualServiceSalableListModel {
            return VirtualServiceSalableListModel(parcel)
        }

        override fun newArray(size: Int): Array<VirtualServiceSalableListModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = SalableModelCreator()
    }
}
