/*
 * Process-wide singleton that opens the choice screen through the router and hands its result back
 * to one pending callback. enterChoice stores the callback and navigates with the mode ids and the
 * single-choice flag. The screen later calls outputResult, which invokes the callback and then
 * drops it, so a repeated outputResult reaches no one. A newer enterChoice replaces any callback
 * still pending.
 */
package com.daldenia.app.choice_tools.main

import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.LogUtils
import com.quarinex.router.Router
import com.daldenia.app.choice_tools.model.NodeDataBean

/**
 * Des 一些外部接口
 */
class AppVelriNorApiHelper private constructor() {
    /**
     * The holder object is initialized on first access, so the single instance is created lazily.
     */
    private object SingletonHolder {
        val instance = AppVelriNorApiHelper()
    }

    companion object {
        val instance: AppVelriNorApiHelper
            get() = SingletonHolder.instance
    }

    private var callback: ResultCallback? = null
    /**
     * 回调接口
     */
    interface ResultCallback {
        fun onResult(isCanceled: Boolean, result: ArrayList<NodeDataBean>?)
    }

    fun getMDataCallback(): ResultCallback? {
        return callback
    }

    /**
     * 选择类型
     */
    enum class Mode private constructor(val id: Int) {
        /**
         * 部门/公司
         */
        DEPARTMENT(1),

        /**
         * 门店
         */
        STORE(2),

        /**
         * 人员
         */
        PEOPLE(3),

        /**
         * 标签
         */
        LABEL(4)
    }

    /**
     * 返回
     */
    fun outputResult(isCanceled: Boolean, result: ArrayList<NodeDataBean>? = null) {
        LogUtils.d("AppVelriNorApiHelper", "<---outPut isCanceled:$isCanceled result:${result?.size}")
        callback?.onResult(isCanceled, result)
        clearCallback()
    }

    /**
     * 清除请求
     */
    fun clearCallback() {
        callback = null
    }


    /**
     * 入口
     */
    fun enterChoice(context: Context, mode: List<Int>?, callback: ResultCallback, isSingleChoice: Boolean = false) {
        LogUtils.d("AppVelriNorApiHelper", "--->enterIn isSingleChoice:$isSingleChoice mode:$mode")
        // With a null or empty mode list nothing is stored or opened, and the callback is never
        // invoked.
        if (mode != null && mode.isNotEmpty()) {
            this.callback = callback

            val bundle = Bundle()
            // Ids are passed as given; for example, listOf(1, 3) becomes [1, 3], and they are not
            // checked against Mode.
            bundle.putIntArray("mode", mode.toIntArray())
            bundle.putBoolean("isSingleChoice", isSingleChoice)
            Router.getInstance().build("choice_tools_main_activity").with(bundle).navigation(context)
        }
    }

}
