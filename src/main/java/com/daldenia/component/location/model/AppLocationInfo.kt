/*
 * Holds address text fields, an optional coordinate and optional accuracy, altitude and speed, and
 * makes them Parcelable. writeToParcel emits the twelve strings, then each nullable value behind
 * an int presence flag, then provider; InfoCreator reads the same sequence back into constructor
 * arguments in positional order. Writer, reader and constructor parameter order must stay in step,
 * since the parcel carries no field names.
 */
package com.daldenia.component.location.model

import android.os.Parcel
import android.os.Parcelable
import model.LocationModel
import parcel.ClassMarker

/**
 * 定位信息
 */
@ClassMarker
data class AppLocationInfo(
    var nation: String? = null,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var street: String? = null,
    var street_number: String? = null,
    var city_code: String? = null,
    var address: String? = null,
    var name: String? = null,
    var town: String? = null,
    var village: String? = null,
    var adcode: String? = null,
    var location: AppLocationCoordinate? = null,
    var accuracy: Float? = 0f,
    var altitude: Double? = 0.0,
    var speed: Float? = 0f,
    var provider: String? = null

) : LocationModel, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.nation)
        out.writeString(this.province)
        out.writeString(this.city)
        out.writeString(this.district)
        out.writeString(this.street)
        out.writeString(this.street_number)
        out.writeString(this.city_code)
        out.writeString(this.address)
        out.writeString(this.name)
        out.writeString(this.town)
        out.writeString(this.village)
        out.writeString(this.adcode)
        // Each nullable non-string value is preceded by a flag: 0 means null and nothing follows,
        // 1 means the value follows. For example, accuracy 12.5f writes 1 then 12.5f, while a null
        // accuracy writes just 0.
        when {
            location == null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                // The coordinate writes its two doubles inline without any marker, so the reader
                // can call AppLocationCoordinate.CREATOR directly after the flag.
                location?.writeToParcel(out, flags)
            }
        }
        when {
            accuracy == null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeFloat(accuracy!!)
            }
        }
        when {
            altitude == null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeDouble(altitude!!)
            }
        }
        when {
            speed == null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeFloat(speed!!)
            }
        }
        // provider is a plain string again, read by the last constructor argument.
        out.writeString(this.provider)
    }

    class InfoCreator : Parcelable.Creator<AppLocationInfo> {
        override fun createFromParcel(parcel: Parcel): AppLocationInfo {
            // Kotlin evaluates these arguments left to right, so each read lines up with the write
            // at the same position; the first readString fills nation.
            return AppLocationInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                when {
                    // Any nonzero flag counts as present, though the writer only emits 1.
                    parcel.readInt() == 0 -> null
                    else -> AppLocationCoordinate.CREATOR.createFromParcel(parcel)
                },
                when {
                    parcel.readInt() == 0 -> null
                    else -> parcel.readFloat()
                },
                when {
                    parcel.readInt() == 0 -> null
                    else -> parcel.readDouble()
                },
                when {
                    parcel.readInt() == 0 -> null
                    else -> parcel.readFloat()
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AppLocationInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppLocationInfo> = InfoCreator()
    }

}
