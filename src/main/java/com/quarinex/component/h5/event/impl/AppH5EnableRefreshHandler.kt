/*
 * Switches pull-to-refresh on or off for the H5 fragment the host activity is currently showing.
 * Nothing happens unless the activity is a KidBaseActivity whose current fragment is a
 * KidH5Fragment. No callback result is sent in any case.
 */
package com.quarinex.component.h5.event.impl

import androidx.appcompat.app.AppCompatActivity
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.h5.KidH5Fragment
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import model.PosModel
import naming.NameResolver

class AppH5EnableRefreshHandler : H52NativeHandler {

    override fun handleEvent(
        activity: AppCompatActivity,
        jsEvent: H52NativeEvent,
        callback: H5Callbacks.NativeCallback?
    ): String? {
        val param = jsEvent.parseObject(Param::class.java)
        // A missing param or field counts as 0, which enables refresh; any non-zero value, not
        // only 1, disables it.
        val enable = param?.enable ?: 0
        if (activity is KidBaseActivity) {
            if (activity.currentFragment is KidH5Fragment) {
                val topFragment = activity.currentFragment as KidH5Fragment
                if (enable == 0) {
                    topFragment.enableRefresh()
                } else {
                    topFragment.disableRefresh()
                }
            }
        }
        return null
    }

    override fun getName(): String = NameResolver.resolve(this)

    /**
     * @param enable 参数   0: 支持下拉刷新 1:不支持下拉刷新
     */
    data class Param(
        var enable: Int? = null,
    ) : PosModel
}
