/*
 * Holds a longitude and latitude pair and parcels it as two doubles, lng first; CoordinateCreator
 * reads them back and CREATOR exposes it as the static field Android looks up.
 */
package com.daldenia.component.location.model

import android.os.Parcel
import android.os.Parcelable
import model.LocationModel
import parcel.ClassMarker

/**
 * 坐标
 */
@ClassMarker
data class AppLocationCoordinate(var lng: Double = 0.0, var lat: Double = 0.0) :
    LocationModel, Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(this.lng)
        out.writeDouble(this.lat)
    }

    class CoordinateCreator : Parcelable.Creator<AppLocationCoordinate> {
        /**
         * Arguments are evaluated left to right, so the first double read becomes lng.
         */
        override fun createFromParcel(parcel: Parcel) =
            AppLocationCoordinate(parcel.readDouble(), parcel.readDouble())

        override fun newArray(size: Int) = arrayOfNulls<AppLocationCoordinate>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppLocationCoordinate> = CoordinateCreator()
    }
}
