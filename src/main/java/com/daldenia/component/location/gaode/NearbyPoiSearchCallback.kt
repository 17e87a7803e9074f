/*
 * Maps the result of a radius-bounded POI search into AppLocationPoiInfo items and passes them to
 * success; searchKeywordNearby, and searchNearby through it, attaches a new instance to each
 * search. The field mapping matches CityPoiSearchCallback.
 */
package com.daldenia.component.location.gaode

import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.daldenia.component.location.model.AppLocationCoordinate
import com.daldenia.component.location.model.AppLocationPoiInfo

/**
 * 附近POI搜索回调处理类
 */
class NearbyPoiSearchCallback(private val success: (List<AppLocationPoiInfo>) -> Unit) :
    PoiSearchV2.OnPoiSearchListener {
    
    override fun onPoiItemSearched(item: PoiItemV2?, resultCode: Int) {
        // 单个POI项搜索结果，不处理
    }

    /**
     * The code argument is ignored, so a null result or an empty page still calls success, with an
     * empty list.
     */
    override fun onPoiSearched(result: PoiResultV2?, code: Int) {
        val results = ArrayList<AppLocationPoiInfo>()
        // A non-numeric typeCode becomes type 0, while "050100" gives 50100; the coordinate is
        // built longitude first.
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
