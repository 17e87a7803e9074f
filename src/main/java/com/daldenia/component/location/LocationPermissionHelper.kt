/*
 * Checks GPS and location-related runtime permissions from a FragmentActivity and leads the user
 * to turn them on. checkAndRequestLocation first tests the GPS provider. If GPS is off, it shows a
 * confirm dialog that can open the system location settings and requests nothing. Otherwise it
 * requests the permission array picked by SDK level. The private requestPermissions reports
 * success only when the granted list is at least as long as the requested one. On a denial it
 * shows PermissionHelper's settings dialog, passing onError and onStartSetting through. Both
 * arrays hold the same four permissions, so either SDK branch requests the same set.
 */
package com.daldenia.component.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.provider.Settings

import androidx.fragment.app.FragmentActivity

import callback.ActionCallback
import com.blankj.utilcode.util.PermissionUtils
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.component.R
import com.quarinex.component.util.helper.PermissionHelper

object LocationPermissionHelper {

    // Below Q for API29
    private val permissionsBelowQ = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    // Android Q
    private val permissionsQ = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * 获取需要请求的权限列表
     */
    fun getPermissions(): Array<String> {
        // Returns the below-Q array at every SDK level.
        return permissionsBelowQ
    }

    /**
     * 检查是否已有定位权限
     */
    fun hasLocationPermissions(): Boolean {
        // Chooses the array by SDK level (29 and up uses permissionsQ). The result is true only if
        // every entry is granted, including phone state and storage, not just location.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PermissionUtils.isGranted(*permissionsQ)
        } else {
            PermissionUtils.isGranted(*permissionsBelowQ)
        }
    }

    /**
     * 检查GPS是否开启
     */
    fun isGpsEnabled(activity: Activity): Boolean {
        // The nullable cast makes a missing service yield false instead of throwing. Only the GPS
        // provider is checked, so network-only location counts as off.
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
    }

    /**
     * 检查并请求定位权限
     */
    fun checkAndRequestLocation(
            activity: FragmentActivity,
            success: () -> Unit,
            error: () -> Unit,
            onStartSetting: () -> Unit
    ) {
        // With GPS off, no permission request is made. error runs only if the user cancels the
        // dialog. Confirming only opens settings and calls neither success nor error.
        if(!isGpsEnabled(activity)){
            showGpsSettingsDialog(activity, error)
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10及以上版本定位
            requestPermissions(
                activity, permissionsQ.toList(), success, error, onStartSetting
            )
        } else {
            // Android 10以下版本定位
            requestPermissions(
                activity, permissionsBelowQ.toList(), success, error, onStartSetting
            )
        }
    }

    /**
     * 显示GPS设置对话框
     */
    private fun showGpsSettingsDialog(activity: FragmentActivity, onError: () -> Unit) {
        BaseConfirmDialog.newInstance(
            activity.getString(R.string.permission_title),
            activity.getString(R.string.permission_gps_message),
            true,
            object : ActionCallback {
                // Opens the system location settings screen. No result is awaited, so success is
                // never reported from this path even if GPS is then turned on.
                override fun onConfirm() {
                    val intent = Intent().apply {
                        action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    }
                    activity.startActivity(intent)
                }

                override fun onCancel() {
                    onError()
                }
            }
        ).show(activity.supportFragmentManager, "permission_dialog")
    }

    /**
     * 请求权限
     */
    private fun requestPermissions(
        activity: FragmentActivity,
        permissions: List<String>,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        onStartSetting: () -> Unit
    ) {
        PermissionUtils.permission(*permissions.toTypedArray())
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    // Success requires the granted count to reach the requested count. For
                    // example, 4 of 4 granted calls onSuccess, while 3 of 4 calls nothing here,
                    // leaving only onDenied to react.
                    if (permissions.size <= permissionsGranted.size) {
                        onSuccess()
                    }
                }

                override fun onDenied(
                    permissionsDeniedForever: List<String>,
                    permissionsDenied: List<String>
                ) {
                    // A non-empty plain-denied list shows the settings dialog, which receives
                    // onError and onStartSetting.
                    if (permissionsDenied.isNotEmpty()) {
                        // 有权限被拒绝，弹窗提示用户手动打开
                        PermissionHelper.showPermissionSettingDialog(
                            activity,
                            onError,
                            onStartSetting
                        )
                    } else {
                        // 否则再次申请被拒绝的权限
                        requestPermissions(
                            activity,
                            permissionsDenied,
                            onSuccess,
                            onError,
                            onStartSetting
                        )
                    }
                }
            })
            .request()
    }
}
