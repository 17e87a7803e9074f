package com.quarinex.component.util.helper

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.PermissionUtils

/**
 * Runtime permissions through blankj PermissionUtils: permissions may be single permissions or
 * PermissionConstants groups ("STORAGE", "LOCATION", ...). The callback hears granted or denied.
 */
object PermissionHelper {

    @JvmField
    val instance: PermissionHelper = this

    @JvmStatic
    fun request(activity: Activity?, callback: PermissionUtils.SimpleCallback?, vararg permissions: String) {
        PermissionUtils.permission(*permissions)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    callback?.onGranted()
                }

                override fun onDenied() {
                    callback?.onDenied()
                }
            })
            .request()
    }

    @JvmStatic
    fun requestPermission(activity: Activity?, callback: PermissionUtils.SimpleCallback?, vararg permissions: String) {
        request(activity, callback, *permissions)
    }

    /**
     * Tells the user a permission was refused: "去设置" opens the app's settings page
     * (onStartSetting), "取消" gives up (onError).
     */
    @JvmStatic
    fun showPermissionSettingDialog(activity: Activity, onError: () -> Unit, onStartSetting: () -> Unit) {
        if (activity.isFinishing) {
            onError()
            return
        }
        AlertDialog.Builder(activity)
            .setMessage("权限被拒绝，请在设置中开启所需权限")
            .setCancelable(false)
            .setPositiveButton("去设置") { _, _ ->
                onStartSetting()
                PermissionUtils.launchAppDetailsSettings()
            }
            .setNegativeButton("取消") { _, _ -> onError() }
            .show()
    }
}
