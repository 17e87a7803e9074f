package locationclient

import com.amap.api.location.AMapLocation

/** Told each position the AMap client finds. */
interface LocationClientListener {
    fun onLocationChanged(location: AMapLocation?)
}
