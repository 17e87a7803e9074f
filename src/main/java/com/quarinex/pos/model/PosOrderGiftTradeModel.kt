/*
 * Describes one goods line of an order, used for gift choices, with product codes, title and count
 * taken from its base types. It crosses Android component boundaries as a Parcelable: the parcel
 * constructor reads values in the same order writeToParcel writes them, so any change on one side
 * must be mirrored on the other.
 */
package com.quarinex.pos.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import model.PosModel

@SuppressLint("ParcelCreator")
class PosOrderGiftTradeModel(): PosBaseProductModel(), PosModel {

    var giftTradeId: String? = null
    //商品编码
    var itemId: String? = null
    //商品数量，正式交易时真实的商品数量，赠品中是送的数量
    var tradeNum: Int? = 0
    //已退货数量，只有tradeType=1,2的交易商品才会出现这个字段
    var hasRefundNum: Int? = 0
    //实收金额，显示格式 11.00
    var tradeMoney: String? = null
    //是否效期品，1效期品，0普通商品
    var isExpiryCommodity: String? = null
    //交易押金额，如2.00
    var tradeDepositNum: String? = null
    //最小可退货数量
    var minReturnNum: Int? = 0
    //未加密的29位商品编码
    var itemAttr: String? = null
    //导购id
    var shopAssistantID: String? = null
    //导购名称
    var shopAssistantName: String? = null
    //交易单价
    var itemSoldPrice: String? = null
    //商品原价
    var itemOriginPrice: String? = ""
    //是否批号品1是 0否
    var isBatchItem: Int? = 0
    //订单商品对应的批号信息，仅 isBatchItem=1 存在此字段
    var _batchInfo: MutableList<BatchInfo> = mutableListOf()
    //加单时扫码的批号信息
    var _addBatchInfoList: MutableList<AddBatchInfo>? = null
    //是否选中该商品，用于在商品列表中判断
    var _isSelect: Boolean = false
    //选中的数量
    var _selectNum: Int = 0


    /**
     * itemOriginPrice, _batchInfo, _addBatchInfoList, _isSelect and _selectNum are never parceled,
     * so a rebuilt copy holds their declared defaults.
     */
    constructor(parcel: Parcel) : this() {
        giftTradeId = parcel.readString()
        itemId = parcel.readString()
        // Nullable Int fields use readValue and writeValue, which keep a type tag so null
        // round-trips, and as? Int turns any other value into null rather than throwing.
        tradeNum = parcel.readValue(Int::class.java.classLoader) as? Int
        hasRefundNum = parcel.readValue(Int::class.java.classLoader) as? Int
        tradeMoney = parcel.readString()
        isExpiryCommodity = parcel.readString()
        tradeDepositNum = parcel.readString()
        minReturnNum = parcel.readValue(Int::class.java.classLoader) as? Int
        itemAttr = parcel.readString()
        shopAssistantID = parcel.readString()
        shopAssistantName = parcel.readString()
        itemSoldPrice = parcel.readString()
        isBatchItem = parcel.readValue(Int::class.java.classLoader) as? Int
        localProductCode = parcel.readString()
        productCode = parcel.readString()
        skuId = parcel.readString()
        itemTitle = parcel.readString()
        // _count goes through writeInt, so it is a plain non-null Int on both sides.
        _count = parcel.readInt()
        // createTypedArrayList returns null when a null list was written, and the !! then throws
        // NullPointerException while unparceling.
        _batchInfoList = parcel.createTypedArrayList(AddBatchInfo.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(giftTradeId)
        parcel.writeString(itemId)
        parcel.writeValue(tradeNum)
        parcel.writeValue(hasRefundNum)
        parcel.writeString(tradeMoney)
        parcel.writeString(isExpiryCommodity)
        parcel.writeString(tradeDepositNum)
        parcel.writeValue(minReturnNum)
        parcel.writeString(itemAttr)
        parcel.writeString(shopAssistantID)
        parcel.writeString(shopAssistantName)
        parcel.writeString(itemSoldPrice)
        parcel.writeValue(isBatchItem)
        parcel.writeString(localProductCode)
        parcel.writeString(productCode)
        parcel.writeString(skuId)
        parcel.writeString(itemTitle)
        parcel.writeInt(_count)
        parcel.writeTypedList(_batchInfoList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR compiles to the static CREATOR field through which Android
     * rebuilds this class and the goods lists inside PosOrderGiftActiveModel.
     */
    companion object CREATOR : Parcelable.Creator<PosOrderGiftTradeModel> {

        override fun createFromParcel(parcel: Parcel): PosOrderGiftTradeModel {
            return PosOrderGiftTradeModel(parcel)
        }

        override fun newArray(size: Int): Array<PosOrderGiftTradeModel?> {
            return arrayOfNulls(size)
        }
    }
}
