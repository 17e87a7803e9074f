/*
 * Parcelable holder for a nullable url and an int versionCode, defaulting to 0. writeToParcel
 * writes the string and then the int. Creator reads them back in that same order, which it must
 * keep, or the fields are misread.
 */
package com.tencent.liteav.daldenia.videoediter

import android.os.Parcel
import android.os.Parcelable

import parcel.ClassMarker

@ClassMarker
open class StaticPaster : Parcelable {
    val url: String?
    val versionCode: Int

    constructor(url: String?, versionCode: Int = 0) {
        this.url = url
        this.versionCode = versionCode
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeInt(versionCode)
    }

    class Creator : Parcelable.Creator<StaticPaster> {
        override fun createFromParcel(`in`: Parcel): StaticPaster {
            val url = `in`.readString()
            val versionCode = `in`.readInt()
            return StaticPaster(url, versionCode)
        }

        override fun newArray(size: Int): Array<StaticPaster?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StaticPaster> = Creator()
    }
}
