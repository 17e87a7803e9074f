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
        // A marker int, then the fields. readFields reads them back in this order, so both sides
        // must change together.
        out.writeInt(1)
        out.writeString(id)
        out.writeParcelable(location, flags)
        out.writeString(name)
        out.writeStringList(pinyin)
        out.writeString(fullname)
        out.writeList(list)
    }

    /** Reads the fields in the order writeToParcel writes them after its marker int. */
    internal fun readFields(source: Parcel) {
        id = source.readString()
        location = source.readParcelable(AppLocationCoordinate::class.java.classLoader)
        name = source.readString()
        pinyin = source.createStringArrayList()
        fullname = source.readString()
        list = source.readArrayList(AppLocationDistrict::class.java.classLoader) as List<AppLocationDistrict>?
    }

    class DistrictCreator : Parcelable.Creator<AppLocationDistrict> {
        override fun createFromParcel(source: Parcel): AppLocationDistrict {
            // Consumes that int, then reads the fields.
            source.readInt()
            return AppLocationDistrict().apply { readFields(source) }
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
