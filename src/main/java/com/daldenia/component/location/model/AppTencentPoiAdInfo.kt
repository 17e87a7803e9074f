/*
 * Holds a place's administrative details, from nation down to district, plus an optional
 * coordinate, and serializes them to an Android Parcel by hand. writeToParcel writes the eight
 * strings in declaration order, then a presence flag and the coordinate inline.
 * AdInfoCreator.createFromParcel reads them back in the same order, relying on left-to-right
 * evaluation of constructor arguments. Adding or reordering a property means changing both methods
 * together.
 */
package com.daldenia.component.location.model

import model.LocationModel
import parcel.ClassMarker

import android.os.Parcel
import android.os.Parcelable

@ClassMarker
data class AppTencentPoiAdInfo(
    var nation_code: String?,
    var adcode: String?,
    var city_code: String?,
    var name: String?,
    var nation: String?,
    var province: String?,
    var city: String?,
    var district: String?,
    var location: AppLocationCoordinate?
) : LocationModel, Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(nation_code)
        out.writeString(adcode)
        out.writeString(city_code)
        out.writeString(name)
        out.writeString(nation)
        out.writeString(province)
        out.writeString(city)
        out.writeString(district)
        // the nullable location is preceded by a 0/1 presence flag
        if (location == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            location!!.writeToParcel(out, flags)
        }
    }

    class AdInfoCreator : Parcelable.Creator<AppTencentPoiAdInfo> {
        override fun newArray(p0: Int): Array<AppTencentPoiAdInfo?> {
           return arrayOfNulls(p0)
        }

        /**
         * Reading the location flag before calling the coordinate creator keeps the parcel
         * position aligned. A null location leaves only the 0, so nothing more is consumed.
         */
        override fun createFromParcel(parcel: Parcel): AppTencentPoiAdInfo {
            return AppTencentPoiAdInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0){null}else{AppLocationCoordinate.CREATOR.createFromParcel(parcel)}
            )


        }
    }
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppTencentPoiAdInfo> = AdInfoCreator()
    }
}
