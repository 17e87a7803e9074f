package com.daldenia.component.location.tencent

import android.os.Parcel
import android.os.Parcelable
import com.daldenia.component.location.model.AppLocationDistrict
import parcel.ClassMarker

@ClassMarker
class AppLocationTencentDistrict: AppLocationDistrict(){
    companion object CREATOR : Parcelable.Creator<AppLocationTencentDistrict> {
        override fun createFromParcel(parcel: Parcel): AppLocationTencentDistrict {
            // Consumes the single marker int that writeToParcel writes. The result is a fresh
            // default instance, so cidx and any other field values are not carried across the
            // parcel.
            parcel.readInt()
            return AppLocationTencentDistrict()
        }
        override fun newArray(size: Int): Array<AppLocationTencentDistrict?> {
            return arrayOfNulls(size)
        }
    }
    var cidx: List<Int>? = null

    // Only a marker value is parceled; no district fields are written.
    override fun writeToParcel(out: Parcel, flags : Int){
        out.writeInt(1);
    }

}
