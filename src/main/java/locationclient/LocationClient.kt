package locationclient

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption

/** The AMap location client behind one listener. */
class LocationClient(context: Context) {

    private val client = AMapLocationClient(context.applicationContext)

    fun setLocationOption(option: AMapLocationClientOption) {
        client.setLocationOption(option)
    }

    fun setLocationListener(listener: LocationClientListener) {
        client.setLocationListener { location -> listener.onLocationChanged(location) }
    }

    fun startLocation() {
        client.startLocation()
    }

    fun stopLocation() {
        client.stopLocation()
    }

    fun onDestroy() {
        client.onDestroy()
    }
}
