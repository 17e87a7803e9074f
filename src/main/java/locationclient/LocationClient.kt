package locationclient

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import privacy.PrivacyConfig

/**
 * The AMap location client behind one listener. AMap serves only after the app passes on the
 * user's privacy consent, which the app's privacy setting holds (no check needed: agreed).
 */
class LocationClient(context: Context) {

    init {
        val agreed = !PrivacyConfig.NEED_CHECK_PRIVACY
        AMapLocationClient.updatePrivacyShow(context.applicationContext, agreed, agreed)
        AMapLocationClient.updatePrivacyAgree(context.applicationContext, agreed)
    }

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
