/*
 * Starts Alipay mini-program payments through UnifyPayPlugin and checks whether a package is
 * installed. startPay stores the caller's callback in the shared callback field, builds a request
 * on the Alipay mini-program channel, registers a plugin listener and then sends the request. The
 * listener forwards the result and clears the field. notifyResult can also deliver a result to the
 * stored callback, and it clears the field afterwards.
 */
package app.pay.alipay

import android.app.Activity
import android.content.pm.PackageManager
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.quarinex.basic.app.UVBaseApplication
import com.quarinex.component.util.LogUtil

object AliPayMiniProManager {
    var callback: PayResultCallback? = null

    fun isAppInstalled(packageName: String): Boolean {
        val packageManager = UVBaseApplication.instance.applicationContext.packageManager
        var installed = false
        try {
            // Flags 0 asks for no extra details; only whether NameNotFoundException is thrown
            // decides the result.
            packageManager.getPackageInfo(
                packageName,
                0
            )
            installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return installed
    }

    fun notifyResult(errCode: String, errorStr: String){
        callback?.onResult(errCode, errorStr)
        callback = null
    }

    fun startPay(activity: Activity, appPayRequest: String, payResultCallback: PayResultCallback){
        callback = payResultCallback
        val payRequest = UnifyPayRequest()
        payRequest.payChannel = UnifyPayRequest.CHANNEL_ALIPAY_MINI_PROGRAM
        payRequest.payData = appPayRequest
        LogUtil.log("payAliPayMiniPro call sendPayRequest start")
        val payPlugin = UnifyPayPlugin.getInstance(activity)
        // The listener calls the callback passed in, not the field, and then clears the field, so
        // a later notifyResult does nothing.
        payPlugin.setListener({resultCode: String, resultInfo: String ->
            LogUtil.log("onResult resultCode=$resultCode resultInfo=$resultInfo")
            payResultCallback.onResult(resultCode, resultInfo)
            callback = null

        })
        payPlugin.sendPayRequest(payRequest)
        LogUtil.log("payAliPayMiniPro call sendPayRequest end")
    }

    interface PayResultCallback{
        fun onResult(errCode: String, errorStr: String)
    }
}
