/*
 * Parcelable wrapper for a nullable StaticPaster. writeToParcel stores the paster with
 * writeParcelable. Creator restores it with readParcelable, using this class's class loader to
 * locate StaticPaster's CREATOR. A null paster round-trips as null.
 */
package com.tencent.liteav.daldenia.videoediter

import android.os.Parcel
import android.os.Parcelable

import parcel.ClassMarker

@ClassMarker
open class VideoResource : Parcelable {
    val staticPaster: StaticPaster?

    constructor(staticPaster: StaticPaster?) {
        this.staticPaster = staticPaster
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(staticPaster, flags)
    }

    class Creator : Parcelable.Creator<VideoResource> {
        override fun createFromParcel(`in`: Parcel): VideoResource {
            val staticPaster = `in`.readParcelable<StaticPaster>(VideoResource::class.java.classLoader)
            return VideoResource(staticPaster)
        }

        override fun newArray(size: Int): Array<VideoResource?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoResource> = Creator()
    }
}
