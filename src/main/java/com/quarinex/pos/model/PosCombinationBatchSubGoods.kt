/*
 * Describes one sub-item of a combination: its name, count, code, a batch flag and the batch rows
 * chosen for it. It can total the counts of those rows and writes itself to a Parcel.
 * PosCombinationBatch calls writeToParcel and createFromParcel for each sub-item, so this field
 * order must stay in step with the reads below.
 */
package com.quarinex.pos.model

import android.os.Parcel
import android.os.Parcelable
import parcel.ClassMarker
import model.PosModel

@ClassMarker
class PosCombinationBatchSubGoods(
        var subGoodsName: String? = null,
        var subGoodsCount: Int = 0,
        var subGoodsCode: String? = null,
        var isBatch: Boolean = true,
        val batchList:ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean> = ArrayList()
): PosModel,Parcelable{
    /**
     * Adds up count over every batch row, for example rows with counts 2 and 3 give 5. An empty
     * batchList gives 0.
     */
    fun batchSelectTotalCount():Int =
        ArrayList<Int>().apply {
            batchList.forEach{
                add(it.count)
            }
        }.sum()

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int)= with(parcel) {
        writeString(subGoodsName)
        writeInt(subGoodsCount)
        writeString(subGoodsCode)
        // Parcel has no boolean write here, so true goes out as 1 and false as 0. The reader
        // treats any non-zero value as true.
        writeInt(if(isBatch)1 else 0)
        writeInt(batchList.size)
        batchList.forEach {
            // Each batch row goes through Java serialization, so DetailListBean must be
            // Serializable or this call fails.
            writeSerializable(it)
        }

    }

    companion object CREATOR : Parcelable.Creator<PosCombinationBatchSubGoods> {
        override fun createFromParcel(parcel: Parcel): PosCombinationBatchSubGoods {
            return PosCombinationBatchSubGoods(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt()!=0,
                    ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean>().apply {
                        addAll(java.util.ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean>().apply {
                            for (i in 0 until parcel.readInt()) {
                                // The cast expects exactly the type written above. Any other
                                // object in the stream throws ClassCastException.
                                add(parcel.readSerializable()as SingleValidityPeriodResponse2.ResultBean.DetailListBean)
                            }
                        })
                    }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<PosCombinationBatchSubGoods>(size)
    }
}
