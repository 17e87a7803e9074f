/*
 * Answers an H5 page that asks for the device's network type. It reads the type from NetworkUtils,
 * maps it to a short label and sends {"text": label} with code "0" through the callback. The page
 * gets the answer only through the callback, since handleEvent always returns null.
 */
package app.h5.event

import androidx.appcompat.app.AppCompatActivity
import naming.NameResolver
import com.blankj.utilcode.util.NetworkUtils
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.component.util.LogUtil
import org.json.JSONObject

class GetNetworkTypeEvent : H52NativeHandler {
    override fun handleEvent(activity: AppCompatActivity, jsEvent: H52NativeEvent, callback: H5Callbacks.NativeCallback?): String? {
        val type = NetworkUtils.getNetworkType()
        // Any type not matched below, such as ethernet or an unknown type, keeps "other".
        var text = "other"
        if (NetworkUtils.NetworkType.NETWORK_WIFI === type) {
            text = "WIFI"
        } else if (NetworkUtils.NetworkType.NETWORK_5G === type) {
            text = "5G"
        } else if (NetworkUtils.NetworkType.NETWORK_4G === type) {
            text = "4G"
        } else if (NetworkUtils.NetworkType.NETWORK_3G === type) {
            text = "3G"
        } else if (NetworkUtils.NetworkType.NETWORK_2G === type) {
            text = "2G"
        } else if (NetworkUtils.NetworkType.NETWORK_NO === type) {
            // No network is reported as the string "-1", not as a readable label.
            text = "-1"
        }
        val json = JSONObject().apply {
            put("text", text)
        }
        LogUtil.log("h5<---out ${getName()} output: $json")
        val h5Event = Native2H5Event<JSONObject>("0", json)
        callback?.onResult(h5Event)

        return null
    }

    override fun getName(): String {
        return NameResolver.resolve(this)
    }
}
