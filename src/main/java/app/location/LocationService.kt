/*
 * Declares what a location engine offers: positions reported to a LocationCallback, either
 * continuously or once, plus POI searches and a district list that answer through success and
 * error lambdas.
 */
package app.location

import com.daldenia.component.location.model.AppLocationCoordinate
import com.daldenia.component.location.model.AppLocationDistrict
import com.daldenia.component.location.model.AppLocationPoiInfo

/** A location engine: positions (continuous or once), POI and district searches. */
interface LocationService {

    fun startLocation(listener: LocationCallback)

    fun requestLocation(listener: LocationCallback)

    /**
     * Search results come back through success as a list of POIs, and failures come back through
     * error as a message string.
     */
    fun searchInCity(keyword: String, city: String, page: Int, success: (List<AppLocationPoiInfo>) -> Unit, error: (String) -> Unit)

    fun searchNearby(radius: Int, coordinate: AppLocationCoordinate, success: (List<AppLocationPoiInfo>) -> Unit, error: (String) -> Unit)

    fun searchKeywordNearby(keyword: String, page: Int, coordinate: AppLocationCoordinate, success: (List<AppLocationPoiInfo>) -> Unit, error: (String) -> Unit)

    fun getDistricts(success: (List<AppLocationDistrict>) -> Unit, error: (String) -> Unit)

    fun release()
}
