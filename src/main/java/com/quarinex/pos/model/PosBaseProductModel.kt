/*
 * Holds a product's codes, title, count and batch data, and carries them between Android
 * components as a Parcelable. setSaleBatch turns raw BatchInfo entries into AddBatchInfo items
 * added to itemBatchInfoSale. The parcel constructor reads fields in the same order writeToParcel
 * writes them, so the two must change together. itemBatchInfo and _batchControl are not written to
 * the parcel, so after a round trip they come back null.
 */
package com.quarinex.pos.model

import android.os.Parcel
import android.os.Parcelable
import model.PosModel

open class PosBaseProductModel() : PosModel, Parcelable {

    var itemBatchInfo: List<BatchInfo>? = null
    var isBatch: Boolean = true
    var itemBatchInfoSale = arrayListOf<AddBatchInfo>()
    var _batchInfoList = arrayListOf<AddBatchInfo>()
    var localProductCode: String? = null //本地库商品编码
    var productCode: String? = null//商品编码
    var skuId: String? = null //商品skuid
    var combinationLocalProductCode: String? = null//组合销售本地库商品编码
    var itemTitle: String? = null //商品名称
    var _count: Int = 0 //数量

    var _batchControl: QueryBatchInfoResponse.QueryBatchInfo? = null//批次控制

    //封装销售批次信息，batchNo 以逗号分隔，至少 5 段
    fun setSaleBatch(list: ArrayList<BatchInfo>?) {
        // A null list does nothing; each entry is handled on its own.
        list?.forEach {
            var batchSplitList = it.batchNo?.split(",")
            var size = batchSplitList?.size ?: 0
            // Entries whose batchNo is null (size 0) or has fewer than five comma-separated parts
            // are skipped without notice; parts after the fifth are ignored.
            if (size < 5) {
            } else {
                var model: AddBatchInfo = AddBatchInfo()
                // For "A,B,C,D,E" this sets batchNo A, startTime B, endTime C, valBarCode D and
                // validityState E.
                model.batchNo = batchSplitList?.get(0) ?: ""
                model.startTime = batchSplitList?.get(1) ?: ""
                model.endTime = batchSplitList?.get(2) ?: ""
                model.valBarCode = batchSplitList?.get(3) ?: ""
                model.validityState = batchSplitList?.get(4) ?: ""
                // Appends rather than replaces, so calling setSaleBatch twice with the same list
                // adds each entry twice.
                itemBatchInfoSale.add(model)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        localProductCode = parcel.readString()
        productCode = parcel.readString()
        skuId = parcel.readString()
        combinationLocalProductCode = parcel.readString()
        itemTitle = parcel.readString()
        _count = parcel.readInt()
        // Reads _batchInfoList before itemBatchInfoSale, matching the write order below.
        _batchInfoList = parcel.createTypedArrayList(AddBatchInfo.CREATOR)!!
        itemBatchInfoSale = parcel.createTypedArrayList(AddBatchInfo.CREATOR)!!
        // isBatch is written with writeValue, so it is read back with readValue and cast to
        // Boolean.
        isBatch = parcel.readValue(Boolean::class.java.classLoader) as Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(localProductCode)
        parcel.writeString(productCode)
        parcel.writeString(skuId)
        parcel.writeString(combinationLocalProductCode)
        parcel.writeString(itemTitle)
        parcel.writeInt(_count)
        parcel.writeTypedList(_batchInfoList)
        parcel.writeTypedList(itemBatchInfoSale)
        parcel.writeValue(isBatch)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android uses it to rebuild instances; it always builds the base class, so a
     * subclass read back through it comes out as PosBaseProductModel.
     */
    companion object CREATOR : Parcelable.Creator<PosBaseProductModel> {
        override fun createFromParcel(parcel: Parcel): PosBaseProductModel {
            return PosBaseProductModel(parcel)
        }

        override fun newArray(size: Int): Array<PosBaseProductModel?> {
            return arrayOfNulls(size)
        }
    }
}
