/*
 * Holds one point of interest and copies it into and out of an Android Parcel by hand.
 * writeToParcel emits the six strings in declaration order, then type, location and ad_info, with
 * nested objects written inline. PoiInfoCreator.createFromParcel must read in exactly that order,
 * which works because Kotlin evaluates constructor arguments left to right. CREATOR is exposed as
 * a static field through @JvmField so the platform can find it.
 */
package com.daldenia.component.location.model

import model.LocationModel
import parcel.ClassMarker

import android.os.Parcel
import android.os.Parcelable

@ClassMarker
data class AppLocationPoiInfo(
    var id: String? = null,
    var title: String? = null,
    var address: String? = null,
    var category: String? = null,
    var _distance: String? = null,
    var tel: String? = null,
    var type: Int? = 0,
    var location: AppLocationCoordinate? = null,
    var ad_info: AppLocationInfo? = null
) :  LocationModel, Parcelable {
    /**
     * writeString records null by itself, so only the Int and object fields need a flag. For
     * example, type = 5 writes 1 then 5, while a null type writes a lone 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(address)
        out.writeString(category)
        out.writeString(_distance)
        out.writeString(tel)
        // nullable values are preceded by a 0/1 presence flag
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(type!!)
        }
        if (location == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            location!!.writeToParcel(out, flags)
        }
        if (ad_info == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ad_info!!.writeToParcel(out, flags)
        }
    }

    class PoiInfoCreator : Parcelable.Creator<AppLocationPoiInfo> {
        override fun newArray(p0: Int): Array<AppLocationPoiInfo?> {
           return arrayOfNulls(p0)
        }

        /**
         * In each conditional the first readInt is the flag, and the second readInt or the nested
         * creator reads the value, so a parcel written with type = 5 reads back 5.
         */
        override fun createFromParcel(parcel: Parcel): AppLocationPoiInfo {
            return AppLocationPoiInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0){null}else{parcel.readInt()},
                if(parcel.readInt() == 0){null}else{AppLocationCoordinate.CREATOR.createFromParcel(parcel)},
                if(parcel.readInt() == 0){null}else{AppLocationInfo.CREATOR.createFromParcel(parcel)}
            )
        }
    }
    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppLocationPoiInfo> = PoiInfoCreator()
    }
}
