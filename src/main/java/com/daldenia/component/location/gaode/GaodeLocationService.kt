/*
 * Puts the AMap location client and its POI and district searches behind LocationService. One
 * LocationResultHandler serves every location request: startLocation and requestLocation each
 * replace its callback and mode flag, then start the client. In single mode the handler stops the
 * client after the first result. Each POI search builds its own PoiSearchV2 for page 0 and reports
 * through CityPoiSearchCallback or NearbyPoiSearchCallback, and getDistricts maps a district
 * search two levels deep.
 */
package com.daldenia.component.location.gaode

import android.app.Application
import app.location.LocationCallback
import app.location.LocationOptions
import app.location.LocationService
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.district.DistrictItem
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import com.amap.api.services.poisearch.PoiSearchV2
import com.daldenia.component.location.model.AppLocationCoordinate
import com.daldenia.component.location.model.AppLocationDistrict
import com.daldenia.component.location.model.AppLocationInfo
import com.daldenia.component.location.model.AppLocationPoiInfo
import com.daldenia.component.location.server.DisposableRegistry
import locationclient.LocationClient
import locationclient.LocationClientListener

class GaodeLocationService(var config: LocationOptions) : DisposableRegistry(),
    LocationService {

    companion object {
        const val TYPE = 3
    }

    // 懒加载定位监听器
    private val listenerLazy = lazy { LocationResultHandler() }
    // 懒加载应用上下文
    private val applicationLazy = lazy(GaodeApplicationProvider.provider)

    // 应用上下文属性
    private val application: Application by applicationLazy
    // 定位结果监听器属性
    private val listener: LocationResultHandler by listenerLazy
    // 定位客户端实例
    private val locationClient: LocationClient = LocationClient(application)
    // 定位客户端配置
    private val clientOption: AMapLocationClientOption = AMapLocationClientOption()

    /**
     * Property initializers run in declaration order before this block, so applicationLazy must
     * stay above locationClient, because building the client reads application and calls the
     * provider during construction.
     */
    init {
        // 设置定位模式为高精度
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // 在定位结果中返回地址信息
        clientOption.setNeedAddress(true)
        // 设置是否开启wifi扫描
        clientOption.setWifiActiveScan(true)
        // 设置是否允许模拟位置
        clientOption.setMockEnable(false)
        // 设置定位间隔(毫秒)
        clientOption.setInterval(config.interval)
        clientOption.setLocationCacheEnable(false)
        // 设置配置到定位客户端
        locationClient.setLocationOption(clientOption)
        // 设置定位监听器
        locationClient.setLocationListener(listener)
    }

    /**
     * Continuous mode clears both once-flags and binds the shared handler to this callback with
     * isSingle false, so the handler never calls stopLocation; any earlier callback is replaced
     * and gets nothing further.
     */
    override fun startLocation(listener: LocationCallback) {
        // 关闭单次定位模式
        clientOption.setOnceLocation(false)
        clientOption.setOnceLocationLatest(false)
        // 设置监听器
        this.listener.listener = listener
        // 标记为多次定位模式
        this.listener.isSingle = false
        // 启动定位
        locationClient.startLocation()
    }

    /**
     * Single mode sets both once-flags and marks the handler single, so onLocationChanged stops
     * the client after its first success or failure; an earlier callback is replaced.
     */
    override fun requestLocation(listener: LocationCallback) {
        // 配置单次定位模式
        clientOption.setOnceLocationLatest(true)
        clientOption.setOnceLocation(true)
        // 设置监听器
        this.listener.listener = listener
        // 标记为单次定位模式
        this.listener.isSingle = true
        // 启动定位
        locationClient.startLocation()
    }

    /**
     * The nearby search is the keyword search with an empty keyword, limited to config.poiradius
     * around the coordinate.
     */
    override fun searchNearby(
        pageSize: Int,
        coordinate: AppLocationCoordinate,
        success: (List<AppLocationPoiInfo>) -> Unit,
        error: (String) -> Unit
    ) {
        // 调用通用的附近POI搜索方法
        searchKeywordNearby("", pageSize, coordinate, success, error)
    }

    override fun searchInCity(
        keyword: String,
        city: String,
        pageSize: Int,
        success: (List<AppLocationPoiInfo>) -> Unit,
        error: (String) -> Unit
    ) {
        // 构建城市POI搜索查询
        val query = PoiSearchV2.Query(keyword, null, city)
        // Only page 0 is requested, and this method fetches no further pages.
        query.setPageSize(pageSize)
        query.setPageNum(0)

        // 创建POI搜索实例并设置监听器
        val poiSearch = PoiSearchV2(application, query)
        // A new callback per call wraps only this call's success, so separate searches share no
        // result state.
        poiSearch.setOnPoiSearchListener(CityPoiSearchCallback(success))
        poiSearch.searchPOIAsyn()
    }

    override fun searchKeywordNearby(
        keyword: String,
        pageSize: Int,
        coordinate: AppLocationCoordinate,
        success: (List<AppLocationPoiInfo>) -> Unit,
        error: (String) -> Unit
    ) {
        // 构建附近POI搜索查询
        val query = PoiSearchV2.Query(keyword, "", null)
        query.setPageSize(pageSize)
        query.setPageNum(0)

        // 创建POI搜索实例并设置监听器
        val poiSearch = PoiSearchV2(application, query)
        // LatLonPoint takes latitude first, while AppLocationCoordinate is built longitude first
        // elsewhere here, hence the swapped order; config.poiradius is read on each call.
        val bound = PoiSearchV2.SearchBound(
            LatLonPoint(coordinate.lat, coordinate.lng),
            config.poiradius, true
        )
        poiSearch.setBound(bound)
        poiSearch.setOnPoiSearchListener(NearbyPoiSearchCallback(success))
        poiSearch.searchPOIAsyn()
    }

    /**
     * Runs a district search for the fixed keyword with boundaries on, and maps each returned
     * district together with its direct subdistricts.
     */
    override fun getDistricts(
        success: (List<AppLocationDistrict>) -> Unit,
        error: (String) -> Unit
    ) {
        // 创建区域搜索查询
        val districtSearch = DistrictSearch(application)
        val query = DistrictSearchQuery()
        query.setKeywords("中国")
        query.setShowBoundary(true)
        districtSearch.setQuery(query)

        // 设置搜索结果监听器
        districtSearch.setOnDistrictSearchListener { result ->
            val results = ArrayList<AppLocationDistrict>()
            // A null district list still gives success with an empty list, null entries are
            // skipped, and a missing center becomes (0.0, 0.0).
            result.district?.forEach { district ->
                district?.let {
                    val model = AppLocationDistrict()
                    model.id = it.adcode
                    model.name = it.name
                    model.location = AppLocationCoordinate(
                        it.center?.longitude ?: 0.0,
                        it.center?.latitude ?: 0.0
                    )
                    model.list = convertDistricts(it.subDistrict)
                    results.add(model)
                }
            }
            success(results)
        }
        districtSearch.searchDistrictAsyn()
    }

    /**
     * 转换区域列表为应用模型
     */
    fun convertDistricts(districts: List<DistrictItem>?): List<AppLocationDistrict> {
        // Null input returns an empty list and null items are skipped; list is never assigned
        // here, so subdistricts deeper than one level are dropped.
        val results = ArrayList<AppLocationDistrict>()
        districts?.forEach { district ->
            district?.let {
                val model = AppLocationDistrict()
                model.id = it.adcode
                model.name = it.name
                model.location = AppLocationCoordinate(
                    it.center?.longitude ?: 0.0,
                    it.center?.latitude ?: 0.0
                )
                results.add(model)
            }
        }
        return results
    }

    /**
     * Registered disposables are cleared first, and then the location client is destroyed.
     */
    override fun release() {
        disposeAll()
        locationClient.onDestroy()
    }

    /**
     * 定位结果处理，单次定位时收到结果后停止定位
     */
    inner class LocationResultHandler(
        var listener: LocationCallback? = null,
        var isSingle: Boolean = false
    ) : LocationClientListener {

        override fun onLocationChanged(location: AMapLocation?) {
            // A fix counts as valid only when it is non-null and both coordinates are non-zero;
            // for example, latitude 0.0 with longitude 116.4 is reported as a failure.
            if (location != null && location.longitude != 0.0 && location.latitude != 0.0) {
                listener?.onLocationSuccess(
                    AppLocationInfo(
                        nation = location.country,
                        province = location.province,
                        city = location.city,
                        district = location.district,
                        street = location.street,
                        street_number = location.streetNum,
                        address = location.address,
                        location = AppLocationCoordinate(location.longitude, location.latitude),
                        accuracy = location.accuracy,
                        altitude = location.altitude,
                        speed = location.speed,
                        provider = location.provider
                    )
                )
                // The return keeps a successful fix from also being reported as a failure.
                if (isSingle) {
                    locationClient.stopLocation()
                }
                return
            }
            // In continuous mode the client is not stopped here, so later fixes still reach the
            // callback.
            listener?.onLocationFailed("定位失败")
            if (isSingle) {
                locationClient.stopLocation()
            }
        }
    }
}
