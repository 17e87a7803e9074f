/*
 * Holds one line of a goods-return detail and lets it pass between Android components as a
 * Parcelable. writeToParcel writes the thirteen fields in a fixed order, and the Parcel
 * constructor reads them back in that same order with the same types; CREATOR calls that
 * constructor to rebuild instances. A new field must go at the same position in both methods, or
 * every later field is read from the wrong slot.
 */
package com.quarinex.pos.model

import android.os.Parcel
import android.os.Parcelable
import model.PosModel

class PosVSCashierReturnGoodsDetail() : Parcelable, PosModel {

    /**
     * The default of 1 holds only for the no-arg constructor; the Parcel constructor overwrites
     * it.
     */
    var buyType : Int = 1                   // 购买类型，默认 1
    var detailSalePrice: String? = null     // 实际售价
    var extenalId: String? = null           // 外部唯一编号
    var refundDetailSubAmount: String? = null// 退货金额
    var refundDetailTradeNum = 0            // 退货商品数量
    var skuId: String? = null               // 商品码
    var salesPin: String? = null            // 员工码
    var salesPinName: String? = null        // 员工名称
    var orderLineNum: String? = null        // 原单行号
    var outCardCode: String? = null         // 转出卡号
    var inCardCode: String? = null          // 转入卡号
    var stkType: String? = null             // 库存类型
    var stkCode: String? = null             // 库存编号

    /**
     * Only the two Int fields use readInt; each string may come back null.
     */
    constructor(parcel: Parcel) : this() {
        buyType = parcel.readInt()
        detailSalePrice = parcel.readString()
        extenalId = parcel.readString()
        refundDetailSubAmount = parcel.readString()
        refundDetailTradeNum = parcel.readInt()
        skuId = parcel.readString()
        salesPin = parcel.readString()
        salesPinName = parcel.readString()
        orderLineNum = parcel.readString()
        outCardCode = parcel.readString()
        inCardCode = parcel.readString()
        stkType = parcel.readString()
        stkCode = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(buyType)
        parcel.writeString(detailSalePrice)
        parcel.writeString(extenalId)
        parcel.writeString(refundDetailSubAmount)
        parcel.writeInt(refundDetailTradeNum)
        parcel.writeString(skuId)
        parcel.writeString(salesPin)
        parcel.writeString(salesPinName)
        parcel.writeString(orderLineNum)
        parcel.writeString(outCardCode)
        parcel.writeString(inCardCode)
        parcel.writeString(stkType)
        parcel.writeString(stkCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds the static CREATOR field when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<PosVSCashierReturnGoodsDetail> {
        override fun createFromParcel(parcel: Parcel): PosVSCashierReturnGoodsDetail {
            return PosVSCashierReturnGoodsDetail(parcel)
        }

        override fun newArray(size: Int): Array<PosVSCashierReturnGoodsDetail?> {
            return arrayOfNulls(size)
        }
    }
}
