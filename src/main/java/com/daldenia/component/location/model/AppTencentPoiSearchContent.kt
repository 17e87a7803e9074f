/*
 * Wraps a keyword-search response (status code, message, request id and the list of matching POIs)
 * and parcels it. Fields are written and read in one fixed order. Nullable status and data each
 * get a 0/1 presence int first, so null survives the round trip, while the two strings go through
 * writeString and readString directly.
 */
package com.daldenia.component.location.model

import android.os.Parcel
import android.os.Parcelable
import api.ApiModel
import parcel.ClassMarker

/**
 * status 狀態碼，0為正常，其他為異常
 * message 狀態説明，status不為0時，有具體錯誤信息
 * request_id 本次請求標識符，關聯一次請求的輸入和輸出，便於結果排查。
 * data 关键词搜索模式data字段返回的是结果列表
 */
@ClassMarker
data class AppTencentPoiSearchContent(
    /**
     * 狀態碼，0為正常，其他為異常
     */
    var status: Int?,
    /**
     * 狀態説明，status不為0時，有具體錯誤信息
     */
    var message: String?,
    /**
     * 本次請求標識符，關聯一次請求的輸入和輸出，便於結果排查。
     */
    var request_id: String?,

    /**
     * 关键词搜索模式data字段返回的是结果列表
     */
    var data: MutableList<AppLocationPoiInfo>?

) : ApiModel, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // status is a nullable Int, so it needs a flag. A status of 0 is written as 1, 0 and null
        // as just 0, which keeps null distinct from the normal status 0.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        }
        parcel.writeString(message)
        parcel.writeString(request_id)



        // Uses the same flag, size and entries layout as the result model's POI list, with
        // AppLocationPoiInfo's own parcel format for each entry.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(data!!.size)
            data!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }


    }


    companion object CREATOR : Parcelable.Creator<AppTencentPoiSearchContent> {
        override fun createFromParcel(parcel: Parcel): AppTencentPoiSearchContent {
            val model = AppTencentPoiSearchContent(
                status = if (parcel.readInt() == 0) null else parcel.readInt(),
                message = parcel.readString(),
                request_id = parcel.readString(),

                data = if (parcel.readInt() == 0) null else mutableListOf<AppLocationPoiInfo>().apply {
                    // A null list comes back as null and an empty one as an empty list, because
                    // the flag is checked before the size is read.
                    repeat(parcel.readInt()) {
                        add(AppLocationPoiInfo.CREATOR.createFromParcel(parcel))
                    }
                }
            )
            return model
        }

        override fun newArray(size: Int): Array<AppTencentPoiSearchContent?> {
            return arrayOfNulls(size)
        }
    }

}
