/*
 * Opens the scanner for a web page request and returns the outcome as JSON with "text" and
 * "cancelled". A successful scan gives its text, and anything else gives empty text with cancelled
 * set to true. The result code is "0" in both cases. When the scanner asks for the simple scan
 * screen, the handler routes to "simplescan".
 */
package com.quarinex.common.h5.h5handler

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.component.util.LogUtil
import com.quarinex.router.Router
import com.quarinex.scan.zxing.utils.ScanHelper
import org.json.JSONObject
import model.PosModel

/**
 * H5->Native
 * 跳转页面到扫一扫，并返回扫码结果。
 * 扫码成功回调参数：
 * - text: 条形码或字条的值
 * - cancelled:是否是取消 扫码为 false,取消扫码为true
 *
 */
class AppH5ScanHandler : H52NativeHandler {

    data class Param(var formats: String? = "") : PosModel

    override fun handleEvent(
        activity: AppCompatActivity,
        jsEvent: H52NativeEvent,
        callback: H5Callbacks.NativeCallback?
    ): String? {
        val param = jsEvent.parseObject(Param::class.java)
        LogUtil.log("h5--->in $name param: $param")
        ScanHelper.getInstance().startScan(activity, object : ScanHelper.ScanCallback {
            override fun onScanResult(isSuccess: Boolean, text: String?) {
                // A success with null text becomes "", and a failure always gives "" whatever text
                // was passed.
                val scanResult = if (isSuccess) text ?: "" else ""
                val output = JSONObject().apply {
                    put("text", scanResult)
                    put("cancelled", !isSuccess)
                }
                LogUtil.log("h5<---out $name output: $output")
                // The page tells a scan from a cancel only by "cancelled", since the code is the
                // same.
                callback?.onResult(Native2H5Event("0", output))
            }

            override fun onOpenSimpleScan() {
                // The route gets an empty Bundle, so no scan parameters go to that screen.
                Router.getInstance().build("simplescan").with(Bundle()).navigation(activity)
            }
        })
        // The scan result comes later through the callback, so nothing is returned here.
        return null
    }
}
