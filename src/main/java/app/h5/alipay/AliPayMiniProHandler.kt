/*
 * Bridges an H5 page's request to pay with an Alipay mini program. It reads the request string
 * from the event, checks that Alipay is installed and passes the string to
 * AliPayMiniProManager.startPay. Problems found before payment starts are reported at once with
 * code "104". The later pay result is forwarded with code "0". handleEvent always returns null, so
 * the page gets every answer through the callback.
 */
package app.h5.alipay

import androidx.appcompat.app.AppCompatActivity
import app.pay.alipay.AliPayMiniProManager
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.component.util.LogUtil
import naming.NameResolver
import org.json.JSONObject

class AliPayMiniProHandler : H52NativeHandler {
    override fun handleEvent(
        activity: AppCompatActivity,
        jsEvent: H52NativeEvent,
        callback: H5Callbacks.NativeCallback?
    ): String? {
        val appPayRequest = jsEvent.parseData()
        LogUtil.log("ChinaUMSPayAliPayMiniProHandler get appPayRequest=$appPayRequest")
        // Null and empty strings both stop here, before the install check runs.
        if (appPayRequest.isNullOrEmpty()) {
            val event = Native2H5Event("104", "appPayRequest参数为空")
            callback?.onResult(event)
            return null
        }


        val aliPayInstalled = AliPayMiniProManager.isAppInstalled("com.eg.android.AlipayGphone")
        if (!aliPayInstalled) {
            val event = Native2H5Event("104", "未安装支付宝")
            callback?.onResult(event)
            return null
        }
        AliPayMiniProManager.startPay(activity, appPayRequest, object : AliPayMiniProManager.PayResultCallback {
            override fun onResult(errCode: String, errorStr: String) {
                val json = JSONObject()
                json.put("errCode", errCode)
                json.put("errorStr", errorStr)
                // Code "0" is sent whatever errCode says, so the page must read errCode and
                // errorStr in the JSON for the payment outcome.
                val event = Native2H5Event("0", json)
                callback?.onResult(event)
            }
        })
        return null
    }

    override fun getName(): String {
        return NameResolver.resolve(this)
    }
}
