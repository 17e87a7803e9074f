/*
 * Holds two optional address strings from a location result and carries them across Android
 * parcels. writeToParcel writes recommend and then rough, and the CREATOR companion reads them
 * back in that same order.
 */
package com.daldenia.component.location.model

import android.os.Parcel
import android.os.Parcelable
import api.ApiModel
import parcel.ClassMarker

@ClassMarker
data class AppTencentPoiFormattedAddresses(
        /**
         * 易理解地址描述
         */
        var recommend: String?,

        var rough: String?
) : ApiModel, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(recommend)
        parcel.writeString(rough)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppTencentPoiFormattedAddresses> {
        /**
         * Both fields are strings, so the read order must match the write order exactly; swapping
         * the two reads would silently swap recommend and rough.
         */
        override fun createFromParcel(parcel: Parcel): AppTencentPoiFormattedAddresses {
            val model = AppTencentPoiFormattedAddresses(
                    recommend = parcel.readString(),
                    rough = parcel.readString()
            )
            return model
        }

        override fun newArray(size: Int): Array<AppTencentPoiFormattedAddresses?> {
            return arrayOfNulls(size)
        }
    }
}
