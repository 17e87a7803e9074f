package com.daldenia.component.location.tencent

import android.os.Parcel
import android.os.Parcelable
import com.daldenia.component.location.model.AppLocationDistrict
import parcel.ClassMarker

@ClassMarker
class AppLocationTencentDistrict: AppLocationDistrict(){
    companion object CREATOR : Parcelable.Creator<AppLocationTencentDistrict> {
        override fun createFromParcel(parcel: Parcel): AppLocationTencentDistrict {
            // Consumes the marker int, then reads the fields in the order writeToParcel writes
            // them.
            parcel.readInt()
            return AppLocationTencentDistrict().apply {
                readFields(parcel)
                cidx = parcel.readArrayList(Int::class.java.classLoader) as List<Int>?
            }
        }
        override fun newArray(size: Int): Array<AppLocationTencentDistrict?> {
            return arrayOfNulls(size)
        }
    }
    var cidx: List<Int>? = null

    // A marker value, then the district fields and cidx.
    override fun writeToParcel(out: Parcel, flags : Int){
        super.writeToParcel(out, flags)
        out.writeList(cidx)
    }

}
