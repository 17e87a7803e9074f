/*
 * Opens a link sent by an H5 page through the app Router, using the calling activity, and reports
 * back through the callback. A null or blank link gets code "104" with a message and is not
 * navigated. Any other link gets code "0" with an "isSuccess" field, and the call always returns
 * null.
 */
package app.h5.event

import androidx.appcompat.app.AppCompatActivity
import naming.NameResolver
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.component.util.LogUtil
import com.quarinex.router.Router
import org.json.JSONObject

class OpenLinkEvent : H52NativeHandler {

    override fun handleEvent(activity: AppCompatActivity, jsEvent: H52NativeEvent, callback: H5Callbacks.NativeCallback?): String? {
        var link: String? = jsEvent.data
        LogUtil.log("h5--->in ${getName()} link: $link")
        if (link.isNullOrBlank()) {
            val h5Event = Native2H5Event<String>("104", "url是空")
            callback?.onResult(h5Event)
        } else {
            // "0" only when a link containing "cmd" yields no navigation result, otherwise "1"
            val resultCode = run {
                val ret = Router.getInstance().build(link).navigation(activity)
                // The result is the string "0" or "1", not a boolean. For example, a link without
                // "cmd" gives "1" even when navigation returns null.
                if (ret == null && link.contains("cmd")) "0" else "1"
            }
            val json = JSONObject().apply {
                put("isSuccess", resultCode)
            }
            LogUtil.log("h5<---out ${getName()} output: $json")
            val h5Event = Native2H5Event<JSONObject>("0", json)
            callback?.onResult(h5Event)
        }
        return null
    }

    override fun getName(): String {
        return NameResolver.resolve(this)
    }
}
