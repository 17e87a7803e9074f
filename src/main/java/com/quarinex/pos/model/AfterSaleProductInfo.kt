/*
 * Models one sold item for after-sale handling. It carries trade, refund, pickup and deposit
 * counts, price strings held as text, batch data, and attached activities and sub-items.
 * getMaxCanReturnCount turns those counts into a returnable quantity for each deal mode.
 * combinationSubGoodsCount scales returnNum for a partial return. The Parcel constructor and
 * writeToParcel must read and write fields in the same order, and CREATOR routes parcel creation
 * through that constructor.
 */
package com.quarinex.pos.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import model.PosModel

class AfterSaleProductInfo() : PosModel, Parcelable {

    var shopAssistantName: String? = null

    var itemTitle: String? = null
    var tradeId: Long? = null
    /**
     * This flag is not written to the parcel, so an instance rebuilt from a Parcel has it set to
     * false.
     */
    var select: Boolean = false

    var shopAssistantID: String? = null
    var itemOriginPrice: String? = null
    var itemSoldPrice: String? = null


    var tradeTotalFee: String? = null
    var tradeDiscountPayment: String? = null
    var tradeCouponPayment: String? = null
    var tradeTotalPayment: String? = null
    var tradeNum: Int? = null

    /**
     * Null counts are treated as 0, and the result is not clamped at zero. Mode "1" gives tradeNum
     * - pickedNum - (refundNum - pickedRefundNum), e.g. 5 - 2 - (1 - 0) = 2. Mode "2" gives
     * pickedNum - pickedRefundNum. Any other mode gives tradeNum - refundNum - depositTradeNum,
     * e.g. 5 - 1 - 2 = 2.
     */
    fun getMaxCanReturnCount(dealMode: String): Int {
        var count = 0
        return if (dealMode == "1") {
            count = (tradeNum ?: 0) - (pickedNum ?: 0) - count
            count - (((refundNum ?: 0) - (pickedRefundNum ?: 0)))
        } else if (dealMode == "2") {
            count = pickedNum ?: 0
            count -= pickedRefundNum ?: 0
            count
        } else {
            count = (tradeNum ?: 0) - (refundNum ?: 0)
            count - (depositTradeNum ?: 0)
        }
    }

    var refundNum: Int? = null
    var weight: Int? = null
    var depositTradeNum: Int? = null
    var skuId: String? = null
    var localProductCode: String? = null
    var productCode: String? = null
    var itemType: Int? = null
    var measureAttr = 0

    /**
     * Scales returnNum by returnCount over tradeNum using integer division, so returnNum 6,
     * returnCount 1 and tradeNum 4 give 6/4 = 1. A null or zero tradeNum returns 0 instead of
     * dividing.
     */
    fun combinationSubGoodsCount(returnCount: Int): Int {
        return if (tradeNum != null && tradeNum != 0) {
            ((returnNum ?: 0) * returnCount) / tradeNum!!
        } else {
            0
        }
    }

    var bindId: Int? = null
    var bindSeq: Int? = null
    var totalPayment: String? = null

    /**
     * Reads never return null because a missing value reads as 0, so writeToParcel stores 0 in its
     * place.
     */
    var returnNum: Int? = null
        get() = field ?: 0

    var isBatchItem: String? = null
    /**
     * True only when isBatchItem is exactly "1"; null or any other text gives false.
     */
    fun isBatchGoods(): Boolean {
        return TextUtils.equals(isBatchItem, "1")
    }

    // Item types 2 and 7 are hidden when any of their activities carries a rule
    fun isShow(): Boolean {
        if ((itemType == 2 || itemType == 7) && activeInfoList != null) {
            for (i in activeInfoList!!.indices) {
                if (!TextUtils.isEmpty(activeInfoList!![i].activeRule)) {
                    return false
                }
            }
        }
        return true
    }

    var activeInfoList: ArrayList<ActiveInfo>? = null
    var subItemList: ArrayList<SubItemInfo>? = null

    // 是否有需要批次录入的子商品
    fun isSubItemListBatch(): Boolean {
        // A null list, or one with no matching sub-item, gives false.
        return subItemList?.any { TextUtils.equals(it.isBatchItem, "1") } ?: false
    }

    var pickedRefundNum: Int? = null
    var pickedNum: Int? = null
    var allRefundType: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other or every later value shifts. Nullable numbers go through readValue, so
     * a null that was written comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        itemTitle = parcel.readString()
        tradeId = parcel.readValue(Int::class.java.classLoader) as? Long
        shopAssistantID = parcel.readString()
        shopAssistantName = parcel.readString()
        itemOriginPrice = parcel.readString()
        itemSoldPrice = parcel.readString()
        tradeTotalFee = parcel.readString()
        tradeDiscountPayment = parcel.readString()
        tradeCouponPayment = parcel.readString()
        tradeTotalPayment = parcel.readString()
        tradeNum = parcel.readValue(Int::class.java.classLoader) as? Int
        refundNum = parcel.readValue(Int::class.java.classLoader) as? Int
        weight = parcel.readValue(Int::class.java.classLoader) as? Int
        depositTradeNum = parcel.readValue(Int::class.java.classLoader) as? Int
        skuId = parcel.readString()
        localProductCode = parcel.readString()
        productCode = parcel.readString()
        measureAttr = parcel.readInt()
        itemType = parcel.readValue(Int::class.java.classLoader) as? Int
        bindId = parcel.readValue(Int::class.java.classLoader) as? Int
        bindSeq = parcel.readValue(Int::class.java.classLoader) as? Int
        totalPayment = parcel.readString()
        returnNum = parcel.readValue(Int::class.java.classLoader) as? Int
        isBatchItem = parcel.readString()
        activeInfoList = parcel.createTypedArrayList(ActiveInfo)
        subItemList = parcel.createTypedArrayList(SubItemInfo)
        pickedRefundNum = parcel.readValue(Int::class.java.classLoader) as? Int
        pickedNum = parcel.readValue(Int::class.java.classLoader) as? Int
        allRefundType = parcel.readString()
        itemBatchInfo = parcel.createTypedArrayList(BatchInfo.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemTitle)
        parcel.writeValue(tradeId)
        parcel.writeString(shopAssistantID)
        parcel.writeString(shopAssistantName)
        parcel.writeString(itemOriginPrice)
        parcel.writeString(itemSoldPrice)
        parcel.writeString(tradeTotalFee)
        parcel.writeString(tradeDiscountPayment)
        parcel.writeString(tradeCouponPayment)
        parcel.writeString(tradeTotalPayment)
        parcel.writeValue(tradeNum)
        parcel.writeValue(refundNum)
        parcel.writeValue(weight)
        parcel.writeValue(depositTradeNum)
        parcel.writeString(skuId)
        parcel.writeString(localProductCode)
        parcel.writeString(productCode)
        // measureAttr is non-null, so it uses writeInt here and readInt in the Parcel constructor.
        parcel.writeInt(measureAttr)
        parcel.writeValue(itemType)
        parcel.writeValue(bindId)
        parcel.writeValue(bindSeq)
        parcel.writeString(totalPayment)
        parcel.writeValue(returnNum)
        parcel.writeString(isBatchItem)
        parcel.writeTypedList(activeInfoList)
        parcel.writeTypedList(subItemList)
        parcel.writeValue(pickedRefundNum)
        parcel.writeValue(pickedNum)
        parcel.writeString(allRefundType)
        parcel.writeTypedList(itemBatchInfo)
    }

    /**
     * Returns 0 because the flattened data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android's Parcelable lookup finds it as the static creator field.
     */
    companion object CREATOR : Parcelable.Creator<AfterSaleProductInfo> {
        override fun createFromParcel(parcel: Parcel): AfterSaleProductInfo {
            return AfterSaleProductInfo(parcel)
        }

        override fun newArray(size: Int): Array<AfterSaleProductInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * itemPicURL, itemAttr and addBatchInfoList are not written to the parcel, so an instance
     * rebuilt from a Parcel has them at their defaults.
     */
    var itemPicURL: String? = null
    var itemAttr: String? = null

    var itemBatchInfo: ArrayList<BatchInfo> = arrayListOf()
    var addBatchInfoList: ArrayList<AddBatchInfo> = arrayListOf()
}
