package com.daldenia.component.location.model

import android.os.Parcel
import android.os.Parcelable
import model.LocationModel
import parcel.ClassMarker

/**
 * 行政区域
 */
@ClassMarker
open class AppLocationDistrict : LocationModel, Parcelable {
    var id: String? = null
    var location: AppLocationCoordinate? = null
    var name: String? = null
    var pinyin: List<String>? = null
    var fullname: String? = null

    var list: List<AppLocationDistrict>? = null

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes exactly one int. DistrictCreator reads exactly one int back, so both sides must
        // change together.
        out.writeInt(1)
    }

    class DistrictCreator : Parcelable.Creator<AppLocationDistrict> {
        override fun createFromParcel(source: Parcel): AppLocationDistrict {
            // Consumes that int so the parcel position stays aligned for data read after this
            // object.
            source.readInt()
            return AppLocationDistrict()
        }

        override fun newArray(size: Int): Array<out AppLocationDistrict?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppLocationDistrict> = DistrictCreator()
    }
}
