/*
 * Keeps a single shared callback for lists of after-sale products and forwards navigation
 * commands, with their bundle, to Router.
 */
package app.aftersale

import android.content.Context
import android.os.Bundle
import com.quarinex.pos.model.AfterSaleProductInfo
import com.quarinex.router.Router

object AfterSaleRouter {

    // 回调，可为空
    private var callback: ((ArrayList<AfterSaleProductInfo>) -> Unit)? = null

    // 使用Router进行路由
    fun navigate(context: Context, cmd: String, bundle: Bundle) {
        Router
            .getInstance()
            .build(cmd)
            .with(bundle)
            .navigation(context)
    }

    fun getCallback(): ((ArrayList<AfterSaleProductInfo>) -> Unit)? {
        return callback
    }

    fun clearCallback() {
        this.callback = null
    }

    /**
     * Overwrites any earlier callback, so only the latest registration is kept until
     * clearCallback; returning the object allows chained calls.
     */
    fun setCallback(callback: (ArrayList<AfterSaleProductInfo>) -> Unit): AfterSaleRouter {
        this.callback = callback
        return this
    }

}
