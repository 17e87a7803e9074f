/*
 * Answers an H5 request for the device position. It parses the parameters, starts a location
 * request with the SERVER_GAO_DE server type, and delivers the outcome asynchronously through the
 * NativeCallback. A failure sends code "106" with the failure text, and a success sends code "0"
 * with a coords object and a timestamp.
 */
package com.quarinex.common.h5.h5handler

import androidx.appcompat.app.AppCompatActivity
import app.location.LocationCallback
import app.location.LocationOptions
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.component.util.LogUtil
import com.daldenia.component.location.AppLocationManager
import com.daldenia.component.location.model.AppLocationInfo
import com.daldenia.component.location.server.AppLocationServerFactory
import model.PosModel
import naming.NameResolver
import org.json.JSONObject
import toast.ToastUtil

/**
 * 获取坐标
 */

class AppH5GetPositionHandler : H52NativeHandler {

    /**
     * timeout 超时时间，由 h5 传入，缺省为 5000
     */
    override fun handleEvent(
        activity: AppCompatActivity,
        jsEvent: H52NativeEvent,
        callback: H5Callbacks.NativeCallback?
    ): String? {
        val param: Param? = jsEvent.parseObject(Param::class.java)
        LogUtil.log("h5--->in ${name} param: $param")
        // A null Param only shows a toast; the request still goes ahead with the 5000 default.
        if (param == null) {
            ToastUtil.show(activity, "入参是null!")
        }
        // The timeout, defaulting to 5000, is passed to LocationOptions as its interval.
        val timeout = param?.timeout ?: 5000L
        AppLocationManager(
            AppLocationServerFactory.ServerType.SERVER_GAO_DE,
            LocationOptions.Builder(interval = timeout).build()
        ).startLocation(
            object : LocationCallback {
                override fun onLocationFailed(output: String?) {
                    LogUtil.log("h5<---out $name output: $output")
                    val h5Event = Native2H5Event("106", output ?: "")
                    callback?.onResult(h5Event)
                }

                override fun onLocationSuccess(info: AppLocationInfo) {
                    LogUtil.log("h5<---out $name info: $info")
                    val output = JSONObject().apply {
                        // org.json drops a key when its put value is null, so a fix without a
                        // location omits latitude and longitude.
                        put("latitude", info.location?.lat)
                        put("longitude", info.location?.lng)
                        put("address", info.address)
                        put("accuracy", info.accuracy)
                        put("altitude", info.altitude)
                        put("altitudeAccuracy", "")
                        // heading is always a string. A null or 0 speed gives "NaN", and any other
                        // speed gives "null", because toString on null yields "null".
                        put("heading", (if ((info.speed ?: 0f) == 0f) Float.NaN else null).toString())
                        put("speed", info.speed)
                    }
                    val ret = JSONObject().apply {
                        put("coords", output)
                        // The timestamp is taken when the callback runs, not from the location fix
                        // itself.
                        put("timestamp", System.currentTimeMillis())
                    }
                    LogUtil.log("h5<---out $name output: $ret")
                    val h5Event = Native2H5Event("0", ret)
                    callback?.onResult(h5Event)
                }
            }
        )
        // The caller gets null right away; the position reaches the page only through
        // callback.onResult.
        return null
    }

    data class Param(
        var maximumAge: Long? = 5000L,
        var timeout: Long? = 5000L,
        var enableHighAccuracy: Int? = 1
    ) : PosModel

    /**
     * This name is what appears in the h5 in and out log lines.
     */
    override fun getName(): String {
        return NameResolver.resolve(this)
    }
}
