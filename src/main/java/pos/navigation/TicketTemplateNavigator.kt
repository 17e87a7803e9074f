/*
 * Opens the ticket-template settings route with a template-type extra and keeps one no-argument
 * callback on the singleton. setCallback returns the object so a call can be chained. The callback
 * stays stored until it is replaced or clearCallback is called.
 */
package pos.navigation

import android.content.Context
import com.quarinex.router.Router

/**
 * 票据模板导航类
 */
object TicketTemplateNavigator {

    /**
     * Only the latest callback is kept, and each setCallback call overwrites the previous one.
     */
    private var callback: (() -> Unit)? = null

    /**
     * 跳转到POS设置页面的票据模板设置页
     * @param context Context
     * @param templateType 模板类型
     */
    fun navigateToTicketTemplate(context: Context, templateType: String?) {
        Router.getInstance()
            .build("posnewsetting")
            .withString("pos_ticket_template_type", templateType)
            .navigation(context)
    }

    /**
     * 设置回调
     */
    fun setCallback(callback: () -> Unit): TicketTemplateNavigator {
        this.callback = callback
        return this
    }

    /**
     * 清除回调
     */
    fun clearCallback() {
        this.callback = null
    }

    /**
     * 获取回调
     */
    fun getCallback(): (() -> Unit)? {
        return callback
    }
}
