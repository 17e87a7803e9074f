/*
 * Turns an asynchronous POI search result into a list of AppLocationPoiInfo and hands it to the
 * success callback; searchInCity in GaodeLocationService attaches a new instance to each city
 * search.
 */
package com.daldenia.component.location.gaode

import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.daldenia.component.location.model.AppLocationCoordinate
import com.daldenia.component.location.model.AppLocationPoiInfo

/**
 * 城市POI搜索回调处理类
 */
class CityPoiSearchCallback(private val success: (List<AppLocationPoiInfo>) -> Unit) :
    PoiSearchV2.OnPoiSearchListener {
    
    override fun onPoiItemSearched(item: PoiItemV2?, resultCode: Int) {
        // 单个POI项搜索结果，不处理
    }

    /**
     * The result code is not checked, so a null result or a null POI list still reaches success as
     * an empty list.
     */
    override fun onPoiSearched(result: PoiResultV2?, code: Int) {
        val results = ArrayList<AppLocationPoiInfo>()
        // A typeCode that is not a plain integer maps to type 0, while "050100" parses to 50100;
        // the coordinate takes longitude first, then latitude.
        result?.pois?.forEach { poi ->
            val info = AppLocationPoiInfo(
                id = poi.poiId,
                title = poi.title,
                address = poi.snippet,
                category = poi.typeDes,
                tel = poi.business.tel,
                type = poi.typeCode.toIntOrNull() ?: 0,
                location = AppLocationCoordinate(
                    poi.latLonPoint.longitude,
                    poi.latLonPoint.latitude
                )
            )
            results.add(info)
        }
        success(results)
    }
}
