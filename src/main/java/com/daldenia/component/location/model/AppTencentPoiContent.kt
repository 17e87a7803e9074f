/*
 * Wraps a response made of a numeric status, a message, a request id and an optional result, and
 * flattens it into an Android Parcel by hand. Fields go out as status, message, request_id,
 * result, and ContentCreator reads them back in that sequence, so both methods must change
 * together.
 */
package com.daldenia.component.location.model

import model.LocationModel
import parcel.ClassMarker

import android.os.Parcel
import android.os.Parcelable

@ClassMarker
data class AppTencentPoiContent(
    var status: Int?,
    var message: String?,
    var request_id: String?,
    var result: AppTencentPoiResut?
) : LocationModel, Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // nullable values are preceded by a 0/1 presence flag
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status!!)
        }
        out.writeString(message)
        out.writeString(request_id)
        if (result == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            result!!.writeToParcel(out, flags)
        }
    }

    class ContentCreator : Parcelable.Creator<AppTencentPoiContent> {
        override fun newArray(p0: Int): Array<AppTencentPoiContent?> {
           return arrayOfNulls(p0)
        }

        /**
         * The inner readInt runs only when the flag is 1, so status = 3 is stored as 1 then 3, and
         * a null status is stored as a single 0.
         */
        override fun createFromParcel(parcel: Parcel): AppTencentPoiContent {
            return AppTencentPoiContent(
                if(parcel.readInt() == 0){null}else{parcel.readInt()},
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0){null}else{AppTencentPoiResut.CREATOR.createFromParcel(parcel)}
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppTencentPoiContent> = ContentCreator()
    }


}
