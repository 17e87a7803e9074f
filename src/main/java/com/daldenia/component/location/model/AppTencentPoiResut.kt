/*
 * Models a location lookup's result object and flattens it into a Parcel and back: coordinates,
 * address text, structured addresses, address parts, administrative info and nearby POIs.
 * writeToParcel and CREATOR.createFromParcel must walk the fields in identical order. Each
 * nullable nested object and the POI list is preceded by an int flag (0 absent, 1 present), so the
 * reader knows whether to consume a nested record. address_component and ad_info are non-null,
 * carry no flag and delegate to their own writeToParcel and CREATOR.
 */
package com.daldenia.component.location.model

import android.os.Parcel
import android.os.Parcelable
import api.ApiModel
import parcel.ClassMarker

/**
 * 腾讯位置工具返回值中的 result 對象
 */
@ClassMarker
data class AppTencentPoiResut(
        /**
         * result - location	經緯度
         */
        var location: AppLocationCoordinate?,
        /**
         * result - address	文本描述地址
         */
        var address: String?,
        /**
         * result - formatted_addresses	結構化地址
         */
        var formatted_addresses: AppTencentPoiFormattedAddresses?,
        /**
         * result - address_component	地址部件
         */
        var address_component: AppLocationInfo,
        /**
         * result - ad_info	行政區劃信息
         */
        var ad_info: AppTencentPoiAdInfo,
        /**
         * result - poi_count	附近poi總數
         */
        var poi_count: Int,
        /**
         * result - pois	周邊poi列表
         */
        var pois: MutableList<AppLocationPoiInfo>?


) : ApiModel, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag and the nested data stay paired because createFromParcel checks this int before
        // calling AppLocationCoordinate.CREATOR.
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(address)
        if (formatted_addresses == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            formatted_addresses!!.writeToParcel(parcel, flags)
        }
        // No presence flag here, since the constructor requires both objects; the reader calls
        // their CREATORs unconditionally.
        address_component.writeToParcel(parcel, flags)
        ad_info.writeToParcel(parcel, flags)
        // poi_count is stored as its own value and is not derived from pois.size; the list carries
        // its own length below.
        parcel.writeInt(poi_count)

        // The list is encoded as flag, size, then each entry. Two POIs give 1, 2, entry, entry; an
        // empty list gives 1, 0; null gives just 0.
        if (pois == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)

            parcel.writeInt(pois!!.size)
            pois!!.forEach {
                it.writeToParcel( parcel,flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppTencentPoiResut> {
        override fun createFromParcel(parcel: Parcel): AppTencentPoiResut {
            // Named arguments are evaluated in the order written, so each presence flag is read
            // before the value it guards, mirroring writeToParcel.
            val model = AppTencentPoiResut(
                    location =if(parcel.readInt() == 0) null else AppLocationCoordinate.CREATOR.createFromParcel(parcel),
                    address = parcel.readString(),
                    formatted_addresses = if(parcel.readInt() == 0)null else AppTencentPoiFormattedAddresses.CREATOR.createFromParcel(parcel),
                    address_component = AppLocationInfo.CREATOR.createFromParcel(parcel),
                    ad_info = AppTencentPoiAdInfo.CREATOR.createFromParcel(parcel),
                    poi_count = parcel.readInt(),
                    pois = if(parcel.readInt() == 0) null else mutableListOf<AppLocationPoiInfo>().apply {
                        // repeat consumes exactly the size written before the entries, leaving the
                        // parcel positioned after the last POI.
                        repeat(parcel.readInt()){
                            add(AppLocationPoiInfo.CREATOR.createFromParcel(parcel))
                        }
                    }
            )
            return model
        }

        override fun newArray(size: Int): Array<AppTencentPoiResut?> {
            return arrayOfNulls(size)
        }
    }
}
