/*
 * Carries one gift or discount activity of an order, with the goods it offers and the goods
 * chosen, between Android components as a Parcelable. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and both goods lists go through
 * PosOrderGiftTradeModel.CREATOR.
 */
package com.quarinex.pos.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import model.PosModel

@SuppressLint("ParcelCreator")
class PosOrderGiftActiveModel() : PosModel, Parcelable {

    var activeId: String? = null    //活动id
    var activeType: String? = null    //活动类型，1-赠品活动,2-优惠活动
    var activeRule: String? = null    //活动类型，301-两件相同商品免两小时停车，302-XX元直减（暂不用）,303-一次性停车可用3/4/5小时
    var activeName: String? = null    //活动名称
    var giftGrantType: String? = null    //赠送方式：1.按单赠送，2.按活动赠送
    var giftNum: Int? = null    //需要赠送N次该活动
    var giftTradeIdList: ArrayList<PosOrderGiftTradeModel>? = null    //该活动可选择的商品列表
    var giftList: ArrayList<PosOrderGiftTradeModel>? = null    //该活动所选择的商品列表

    /**
     * This flag is kept only in memory and is neither written nor read by the parcel code, so a
     * copy rebuilt from a parcel starts at false.
     */
    var _isCountCorrect: Boolean = false    //该ActiveType的tradeInfo选中数量是否正确

    constructor(parcel: Parcel) : this() {
        activeId = parcel.readString()
        activeType = parcel.readString()
        activeRule = parcel.readString()
        activeName = parcel.readString()
        giftGrantType = parcel.readString()
        // writeValue stores a type tag before the number, so a null giftNum survives the trip, and
        // as? Int yields null for anything that is not an Int.
        giftNum = parcel.readValue(Int::class.java.classLoader) as? Int
        giftTradeIdList = parcel.createTypedArrayList(PosOrderGiftTradeModel.CREATOR)
        giftList = parcel.createTypedArrayList(PosOrderGiftTradeModel.CREATOR)
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activeId)
        parcel.writeString(activeType)
        parcel.writeString(activeRule)
        parcel.writeString(activeName)
        parcel.writeString(giftGrantType)
        parcel.writeValue(giftNum)
        parcel.writeTypedList(giftTradeIdList)
        parcel.writeTypedList(giftList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PosOrderGiftActiveModel> {

        override fun createFromParcel(parcel: Parcel): PosOrderGiftActiveModel {
            return PosOrderGiftActiveModel(parcel)
        }

        override fun newArray(size: Int): Array<PosOrderGiftActiveModel?> {
            return arrayOfNulls(size)
        }
    }
}
