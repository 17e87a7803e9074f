/*
 * Holds one sold line that a user can pick for a return, with its order, package, price, seller
 * and returnable fields, and moves it between Android components through a Parcel. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, because a Parcel
 * carries no field names. The getters for the returnable amounts and the return reason replace
 * empty values with fixed fallbacks.
 */
package com.quarinex.pos.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import model.PosModel

/**
 * Implements PosModel and Parcelable. The no-argument constructor leaves every field null or at
 * its default, so callers fill it in property by property.
 */
class PosVsReturnSelectSaleModel() : PosModel , Parcelable {

    // 销售类型
    var stkType: String? = null
    var createTime: Long? = null
    var id: String? = null
    var serviceId:String? = null
    var orderCode: String? = null
    var orderLineNum: String? = null
    var source: String? = null
    var oriRechargePrice: String? = null
    var pkgCode: String? = null
    var pkgDesc: String? = null
    var pkgName: String? = null
    var pkgType: String? = null
    var realPrice: String? = null
    var rechargePrice: String? = null
    var skuPic: String? = null
    var stkId: String? = null
    var virtualOrderNo:String? = null
    var buyType: String? = null
    var returnableNum: String? = null
        get() {
            // TextUtils.isEmpty is true for both null and "", so either one reads as "0".
            // writeToParcel also goes through this getter, so an unset value is written as "0" and
            // reads back as "0" rather than null.
            if (TextUtils.isEmpty(field)) {
                return "0"
            }
            return field
        }
    var returnablePrice: String? = null
        get() {
            // This uses the same fallback as returnableNum: null or "" reads as "0", both here and
            // in the parcel.
            if (TextUtils.isEmpty(field)) {
                return "0"
            }
            return field
        }
    var maxReturnablePrice: String? = null
    var salesPin: String? = null
    var salesPinName: String? = null
    var create_pin: String? = null
    var create_pin_name: String? = null
    var companyFlag: String? = null
    var outCardCode: String? = null
    /**
     * Starts at 1 and goes through the parcel as an int.
     */
    var userReturnCount = 1
    var isChildSelect: Boolean = false


    var listAfterSaleNoLimit = true;
    var listAfterSaleReason: String? = null
    /**
     * 基于 该商品，当初起退理由
     */
    val reason: String
        get() {
            // When no reason is stored, the getter returns a fixed message, so callers always get
            // a non-null String. The !! below cannot fail because isEmpty has already ruled out
            // null.
            if (TextUtils.isEmpty(listAfterSaleReason))
                return "只允许整单退"
            return listAfterSaleReason!!
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(stkType)
        // A null createTime is written as 0, so after a round trip the field reads 0L, not null.
        dest.writeLong(createTime ?: 0)
        dest.writeString(id)
        dest.writeString(serviceId)
        dest.writeString(orderCode)
        dest.writeString(orderLineNum)
        dest.writeString(source)
        dest.writeString(oriRechargePrice)
        dest.writeString(pkgCode)
        dest.writeString(pkgDesc)
        dest.writeString(pkgName)
        dest.writeString(pkgType)
        dest.writeString(realPrice)
        dest.writeString(rechargePrice)
        dest.writeString(skuPic)
        dest.writeString(stkId)
        dest.writeString(virtualOrderNo)
        dest.writeString(buyType)
        dest.writeString(returnableNum)
        dest.writeString(returnablePrice)
        dest.writeString(maxReturnablePrice)
        dest.writeString(salesPin)
        dest.writeString(salesPinName)
        dest.writeString(create_pin)
        dest.writeString(create_pin_name)
        dest.writeString(companyFlag)
        dest.writeString(outCardCode)
        dest.writeInt(userReturnCount)
        // Each Boolean goes out as one byte, 1 or 0. The constructor maps any nonzero byte back to
        // true.
        dest.writeByte(if (isChildSelect) 1 else 0)
        dest.writeByte(if (listAfterSaleNoLimit) 1 else 0)
        dest.writeString(listAfterSaleReason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PosVsReturnSelectSaleModel> = object : Parcelable.Creator<PosVsReturnSelectSaleModel> {
            override fun createFromParcel(parcel: Parcel): PosVsReturnSelectSaleModel {
                return PosVsReturnSelectSaleModel(parcel)
            }

            override fun newArray(size: Int): Array<PosVsReturnSelectSaleModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. Moving or adding a field on only one side
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        stkType = parcel.readString()
        createTime = parcel.readLong()
        id = parcel.readString()
        serviceId = parcel.readString()
        orderCode = parcel.readString()
        orderLineNum = parcel.readString()
        source = parcel.readString()
        oriRechargePrice = parcel.readString()
        pkgCode = parcel.readString()
        pkgDesc = parcel.readString()
        pkgName = parcel.readString()
        pkgType = parcel.readString()
        realPrice = parcel.readString()
        rechargePrice = parcel.readString()
        skuPic = parcel.readString()
        stkId = parcel.readString()
        virtualOrderNo = parcel.readString()
        buyType = parcel.readString()
        returnableNum = parcel.readString()
        returnablePrice = parcel.readString()
        maxReturnablePrice = parcel.readString()
        salesPin = parcel.readString()
        salesPinName = parcel.readString()
        create_pin = parcel.readString()
        create_pin_name = parcel.readString()
        companyFlag = parcel.readString()
        outCardCode = parcel.readString()
        userReturnCount = parcel.readInt()
        isChildSelect = parcel.readByte() != 0.toByte()
        listAfterSaleNoLimit = parcel.readByte() != 0.toByte()
        listAfterSaleReason = parcel.readString()
    }


}
