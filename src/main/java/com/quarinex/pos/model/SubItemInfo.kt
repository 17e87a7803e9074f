/*
 * Holds one trade line item, with its prices, counts, assistant and batch details, and moves it
 * between Android components as a Parcelable. writeToParcel writes every field in a fixed
 * sequence, and the Parcel constructor reads them back in that same sequence, so the two must
 * always change together. The CREATOR companion passes each incoming parcel to that constructor.
 * The two batch lists start empty and are declared non-null, while activeInfoList may stay null.
 */
package com.quarinex.pos.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import model.PosModel

class SubItemInfo() : PosModel, Parcelable {
    var tradeId: String? = null
    var depositTradeNum = 0 //定金交易数量
    var itemType: String? = null
    var localProductCode: String? = null
    var productCode: String? = null
    var measureAttr = 0
    var skuId: String? = null
    var itemTitle: String? = null
    var itemPicURL: String? = null
    var shopAssistantID: String? = null
    var shopAssistantName: String? = null
    var itemOriginPrice = 0
    var itemSoldPrice = 0
    var tradeTotalFee: String? = null
    var tradeDiscountPayment: String? = null
    var tradeCouponPayment = 0
    var tradeTotalPayment = 0
    var totalPayment: String? = null
    var tradeNum = 0
    var refundNum = 0
    var weight = 0
    var returnNum = 0
    var activeInfoList: List<ActiveInfo>? = null
    var isBatchItem: String? = null
    var itemBatchInfo: ArrayList<BatchInfo> = ArrayList()
    var addBatchInfoList:ArrayList<AddBatchInfo> = ArrayList()

    /**
     * Only the exact string "1" counts as batch goods; null, empty or any other value gives false,
     * because TextUtils.equals treats a null on one side as unequal.
     */
    fun isBatchGoods(): Boolean {
        return TextUtils.equals(isBatchItem, "1")
    }

    /**
     * Each field goes in with a type-matched call at the position where the Parcel constructor
     * reads it back; adding, removing or reordering a write without the matching read shifts every
     * later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tradeId)
        parcel.writeInt(depositTradeNum)
        parcel.writeString(itemType)
        parcel.writeString(localProductCode)
        parcel.writeString(productCode)
        parcel.writeInt(measureAttr)
        parcel.writeString(skuId)
        parcel.writeString(itemTitle)
        parcel.writeString(itemPicURL)
        parcel.writeString(shopAssistantID)
        parcel.writeString(shopAssistantName)
        parcel.writeInt(itemOriginPrice)
        parcel.writeInt(itemSoldPrice)
        parcel.writeString(tradeTotalFee)
        parcel.writeString(tradeDiscountPayment)
        parcel.writeInt(tradeCouponPayment)
        parcel.writeInt(tradeTotalPayment)
        parcel.writeString(totalPayment)
        parcel.writeInt(tradeNum)
        parcel.writeInt(refundNum)
        parcel.writeInt(weight)
        parcel.writeInt(returnNum)
        // A null activeInfoList is written as a null marker, so createTypedArrayList on the
        // reading side returns null rather than an empty list.
        parcel.writeTypedList(activeInfoList)
        parcel.writeString(isBatchItem)
        parcel.writeTypedList(itemBatchInfo)
        parcel.writeTypedList(addBatchInfoList)
    }

    /**
     * Returns 0, flagging no file descriptors in the written content.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Delegates to the no-arg constructor first so every field has its default value before being
     * overwritten from the parcel in write order.
     */
    constructor(parcel: Parcel) : this() {
        tradeId = parcel.readString()
        depositTradeNum = parcel.readInt()
        itemType = parcel.readString()
        localProductCode = parcel.readString()
        productCode = parcel.readString()
        measureAttr = parcel.readInt()
        skuId = parcel.readString()
        itemTitle = parcel.readString()
        itemPicURL = parcel.readString()
        shopAssistantID = parcel.readString()
        shopAssistantName = parcel.readString()
        itemOriginPrice = parcel.readInt()
        itemSoldPrice = parcel.readInt()
        tradeTotalFee = parcel.readString()
        tradeDiscountPayment = parcel.readString()
        tradeCouponPayment = parcel.readInt()
        tradeTotalPayment = parcel.readInt()
        totalPayment = parcel.readString()
        tradeNum = parcel.readInt()
        refundNum = parcel.readInt()
        weight = parcel.readInt()
        returnNum = parcel.readInt()
        activeInfoList = parcel.createTypedArrayList(ActiveInfo)
        isBatchItem = parcel.readString()
        // itemBatchInfo and addBatchInfoList are non-null when written, so a list is always
        // present here and the !! holds.
        itemBatchInfo = parcel.createTypedArrayList(BatchInfo.CREATOR)!!
        addBatchInfoList = parcel.createTypedArrayList(AddBatchInfo.CREATOR)!!
    }

    /**
     * Named CREATOR so Android finds it as the Parcelable creator; it rebuilds instances through
     * the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<SubItemInfo> {
        override fun createFromParcel(parcel: Parcel): SubItemInfo {
            return SubItemInfo(parcel)
        }

        /**
         * Returns an array of the requested size holding only nulls, for Parcel to fill.
         */
        override fun newArray(size: Int): Array<SubItemInfo?> {
            return arrayOfNulls(size)
        }
    }
}
