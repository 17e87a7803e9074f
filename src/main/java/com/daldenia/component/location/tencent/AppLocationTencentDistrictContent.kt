/*
 * Holds an ApiResponse with status, message, data_version and a nested list of district groups,
 * and makes it Parcelable. writeToParcel and CREATOR.createFromParcel are a matched pair. Both
 * handle every value in the same order, and the nullable status and result each get a 1/0 presence
 * flag. Each district uses the format of AppLocationTencentDistrict.
 */
package com.daldenia.component.location.tencent

import android.os.Parcel
import android.os.Parcelable
import api.ApiResponse
import parcel.ClassMarker
import java.util.ArrayList

@ClassMarker
data class AppLocationTencentDistrictContent(var status: Int? = null,
                                             var message: String? = null,
                                             var data_version: String? = null,
                                             var result: List<List<AppLocationTencentDistrict>>? = null) : ApiResponse, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags : Int){
        // A present status is written as flag 1 followed by the value; a null status is a lone 0,
        // which tells the reader whether an int follows.
        if(status!=null){
            out.writeInt(1)
            out.writeInt(status!!)
        }else{
            out.writeInt(0)
        }
        out.writeString(message)
        out.writeString(data_version)
        if(result!=null){
            out.writeInt(1)
            // Layout: flag, outer count, then each inner list's count followed by its districts.
            // For example, [[a,b],[c]] writes 1, 2, 2, a, b, 1, c.
            out.writeInt(result!!.size)
            result!!.forEach {
                out.writeInt(it.size)
                it.forEach {
                    // Each district writes what AppLocationTencentDistrict.createFromParcel
                    // reads back.
                    it.writeToParcel(out,flags)
                }
            }
        }else{
            out.writeInt(0)
        }

    }
    companion object CREATOR : Parcelable.Creator<AppLocationTencentDistrictContent> {
        override fun createFromParcel(parcel: Parcel): AppLocationTencentDistrictContent {
            var status: Int? = null
            var message: String? = null
            var data_version: String? = null
            var result : ArrayList<ArrayList<AppLocationTencentDistrict>>? = null

            // Reads must follow the write order exactly; a 0 flag leaves status null.
            if(parcel.readInt()!=0){
                status = parcel.readInt()
            }
            message = parcel.readString()
            data_version = parcel.readString()

            // A 0 flag leaves result null, which is distinct from an empty outer list.
            if(parcel.readInt()!=0){
                val outerSize = parcel.readInt()
                result = ArrayList<ArrayList<AppLocationTencentDistrict>>(outerSize)
                for (i in 0 until outerSize){
                    val innerSize = parcel.readInt()
                    val inner = ArrayList<AppLocationTencentDistrict>(innerSize)
                    for (j in 0 until innerSize){
                        // Each district reads its own marker int and fields from the shared
                        // parcel.
                        inner.add(AppLocationTencentDistrict.createFromParcel(parcel))
                    }
                    result.add(inner)
                }
            }
            return AppLocationTencentDistrictContent(status,message,data_version,result)
        }

        override fun newArray(size: Int): Array<AppLocationTencentDistrictContent?> {
            return arrayOfNulls(size)
        }
    }

}
