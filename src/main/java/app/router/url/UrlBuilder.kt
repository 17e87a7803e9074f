/*
 * Edits a router URL in a chained style and then opens it through Router. create sets mUrl, which
 * defaults to the upgrade page URL from AppConfig. Each addParam URL-encodes its value and adds it
 * with UrlParamUtil, and navigate or navigateForResult opens the result. Because mUrl is lateinit,
 * a builder must be obtained through create before use.
 */
package app.router.url

import android.app.Activity
import android.content.Context
import app.config3.AppConfig
import com.quarinex.component.util.UrlParamUtil
import com.quarinex.router.Router
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * url二次编辑工具
 */
class UrlBuilder {

    lateinit var mUrl: String

    fun addParam(key: String, value: String): UrlBuilder {
        var url: String
        try {
            url = URLEncoder.encode(value, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            // The single-argument encode uses the platform default charset. It is only reached if
            // UTF-8 is reported as unsupported.
            url = URLEncoder.encode(value)
        }
        this.mUrl = UrlParamUtil.addUrlParam(mUrl, key, url)
        return this
    }

    fun asShare(): UrlBuilder {
        return addParam("cmd", "share")
            .addParam("shareType", "1")
    }

    fun navigateForResult(activity: Activity, requestCode: Int) {
        Router.getInstance().build(mUrl).navigation(activity, requestCode)
    }

    fun navigate(context: Context) {
        Router.getInstance().build(mUrl).navigation(context)
    }

    fun withCmd(cmd: String): UrlBuilder {
        return addParam("cmd", cmd)
    }

    companion object {
        fun create(url: String = AppConfig.getUpgradePageUrl()): UrlBuilder {
            val builder = UrlBuilder()
            builder.mUrl = url
            return builder
        }

        fun isDebug(): Boolean {
            return false
        }
    }
}
