/*
 * Wraps a location backend chosen by server type behind the same LocationService interface, and
 * asks for the "LOCATION" permission group before every call except release. Each public call
 * passes a granted action and a denied action to runWithLocationPermission. That method asks
 * PermissionUtils for the permission from the application's top activity and runs one of the two
 * actions from the permission result. On denial the caller's failure callback receives
 * noPermissionMessage and the backend is never reached. The backend is built once at construction
 * and freed by release, which also runs on ON_DESTROY when this object observes a lifecycle.
 */
package com.daldenia.component.location

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.quarinex.basic.app.UVBaseApplication
import com.daldenia.component.location.model.AppLocationCoordinate
import com.daldenia.component.location.model.AppLocationDistrict
import com.daldenia.component.location.model.AppLocationPoiInfo
import com.daldenia.component.location.server.AppLocationServerFactory

import app.location.LocationCallback
import app.location.LocationOptions
import app.location.LocationService

class AppLocationManager(var serverType: AppLocationServerFactory.ServerType = AppLocationServerFactory.ServerType.SERVER_TEN_CENT,
                         var config: LocationOptions? = null) : LocationService, LifecycleObserver {
    /**
     * Built once from the constructor values, so later assignments to serverType or config do not
     * rebuild it. A null config falls back to a LocationOptions from an empty builder.
     */
    private val server: LocationService = AppLocationServerFactory.createServer(
            serverType, config
            ?: LocationOptions.Builder().build()
    )

    companion object {
        // The only error text sent for a permission denial, whether to onLocationFailed or to an
        // error lambda.
        const val noPermissionMessage = "没有定位权限，请开启权限"
    }

    override fun startLocation(listener: LocationCallback) {
        runWithLocationPermission({
            server.startLocation(listener)
        }, {
            // On denial the listener gets a failure, and the backend is not started.
            listener.onLocationFailed(noPermissionMessage)
        })
    }

    override fun requestLocation(listener: LocationCallback) {
        runWithLocationPermission({
            server.requestLocation(listener)
        }, {
            listener.onLocationFailed(noPermissionMessage)
        })
    }

    override fun searchInCity(keyword: String, city: String, page: Int, success: (List<AppLocationPoiInfo>) -> Unit, error: (String) -> Unit) {
        runWithLocationPermission({
            server.searchInCity(keyword, city, page, success, error)
        }, {
            error(noPermissionMessage)
        })
    }

    override fun searchNearby(radius: Int, coordinate: AppLocationCoordinate, success: (List<AppLocationPoiInfo>) -> Unit, error: (String) -> Unit) {
        runWithLocationPermission({
            server.searchNearby(radius, coordinate, success, error)
        }, {
            error(noPermissionMessage)
        })
    }

    override fun searchKeywordNearby(keyword: String, page: Int, coordinate: AppLocationCoordinate, success: (List<AppLocationPoiInfo>) -> Unit, error: (String) -> Unit) {
        runWithLocationPermission({
            server.searchKeywordNearby(keyword, page, coordinate, success, error)
        }, {
            error(noPermissionMessage)
        })
    }

    override fun getDistricts(success: (List<AppLocationDistrict>) -> Unit, error: (String) -> Unit) {
        runWithLocationPermission({
            server.getDistricts(success, error)
        }, {
            error(noPermissionMessage)
        })
    }

    /**
     * Runs release automatically when the observed owner is destroyed, but only if this instance
     * has been added to that owner's Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun release() {
        server.release()
    }


    /**
     * For each permission result exactly one of onGranted or onDenied runs, as chosen in
     * requestPermissions' SingleCallback.
     */
    private fun runWithLocationPermission(
            onGranted: () -> Unit,
            onDenied: () -> Unit) {
        // The not-null assertion throws when the application has no top activity at the moment of
        // the call.
        requestPermissionsSafe(UVBaseApplication.getInstance().topActivity!!,
                object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        onGranted.invoke()
                    }

                    override fun onDenied() {
                        onDenied.invoke()
                    }
                },
                "LOCATION")

    }

    /**
     * Forwards its arguments unchanged to requestPermissions.
     */
    private fun requestPermissionsSafe(context: Context, callback: PermissionUtils.SimpleCallback, vararg permissions:String) {
        requestPermissions(context, callback, *permissions)
    }

    fun requestPermissions(context: Context, callback: PermissionUtils.SimpleCallback, vararg permissions: String) {
        val p = PermissionUtils.permission(*permissions)
                .callback(object : PermissionUtils.SingleCallback {
                    override fun callback(allGranted: Boolean,
                                          granted: MutableList<String>,
                                          deniedForever: MutableList<String>,
                                          denied: MutableList<String>) {


                        // Three cases. If all are granted, onGranted runs. If some are granted and
                        // some plainly denied, onGranted still runs; for example, coarse granted
                        // and fine denied. Any other result runs onDenied; for example, granted
                        // [coarse] with fine only in deniedForever and denied empty.
                        if (allGranted) {
                            // 权限申请成功，告知调用者
                            callback.onGranted()
                        } else if (granted.isNotEmpty() && denied.isNotEmpty()) {
                            // 部分权限申请成功，执行定位
                            callback.onGranted()
                        } else {
                            // 定位权限申请失败，告知调用者
                            callback.onDenied()
                        }
                    }
                })
        // The request is sent only here, and the SingleCallback above receives its outcome.
        p.request()
    }
}
