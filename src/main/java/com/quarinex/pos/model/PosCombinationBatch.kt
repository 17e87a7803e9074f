/*
 * Holds one combination product (a main item code, name and count plus its sub-goods) and moves it
 * across Android process or component boundaries as a Parcel. writeToParcel writes the main
 * fields, then the sub-goods count, then each sub-goods record in turn. createFromParcel reads
 * them back in exactly that order.
 */
package com.quarinex.pos.model

import android.os.Parcel
import android.os.Parcelable
import parcel.ClassMarker
import model.PosModel

@ClassMarker
data class PosCombinationBatch(
        var mainGoodsCode:String?=null,
        var mainGoodsName:String?=null,
        var mainGoodsCount:Int =0,
        val subGoodsList:ArrayList<PosCombinationBatchSubGoods> = ArrayList()
): PosModel,Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(mainGoodsCode)
        writeString(mainGoodsName)
        writeInt(mainGoodsCount)
        // The size goes ahead of the items so the reader knows how many sub-goods records follow.
        writeInt(subGoodsList.size)
        subGoodsList.forEach {
            it.writeToParcel(this, flags)
        }

    }

    companion object CREATOR : Parcelable.Creator<PosCombinationBatch> {
        override fun createFromParcel(parcel: Parcel): PosCombinationBatch {
            return PosCombinationBatch(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                ArrayList<PosCombinationBatchSubGoods>().apply {
                    addAll(java.util.ArrayList<PosCombinationBatchSubGoods>().apply {
                        // The count is read once, after the three main fields, to build the range.
                        // Reordering reads or writes would misalign every later value.
                        for (i in 0 until parcel.readInt()) {
                            add(PosCombinationBatchSubGoods.CREATOR.createFromParcel(parcel))
                        }
                    })
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<PosCombinationBatch>(size)
    }

}
