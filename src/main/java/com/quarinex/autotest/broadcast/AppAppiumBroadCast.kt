/*
 * Takes a broadcast whose "data" extra is a URL-encoded JSON object of string pairs and decodes
 * it. Each non-empty known key is then applied: domain, serial number and task id go into the
 * AutoTestConfig singleton, and the link goes to the component router. Afterwards it tries a
 * socket connection with the host and serial number read back from AutoTestConfig, so values
 * stored by an earlier broadcast still count.
 */
package com.quarinex.autotest.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quarinex.autotest.AppiumSocketClient
import com.quarinex.autotest.AutoTestConfig
import com.quarinex.component.internal.ComponentHub
import com.quarinex.component.util.LogUtil
import java.net.URLDecoder

/**
 *  自动化测试广播支持
 *  接受到广播的内容后通过发送socket触发实现测试
 *
 *  域名：domin
 *  key： serialNo
 *  link： cmd链接  io h5 路由
 */
class AppAppiumBroadCast : BroadcastReceiver() {

    /**
     * Key names looked up in the decoded JSON map.
     */
    private val KEY_LINK = "link"
    private val KEY_DOMIN = "domin"
    private val KEY_SERIAL_NO = "serialNo"
    private val KEY_TASK_ID = "taskId"

    fun getKEY_DOMIN() = KEY_DOMIN

    fun getKEY_LINK() = KEY_LINK

    fun getKEY_SERIAL_NO() = KEY_SERIAL_NO

    fun getKEY_TASK_ID() = KEY_TASK_ID

    override fun onReceive(context: Context?, intent: Intent?) {

        //打印 intent 中的内容
        LogUtil.log("自动化测试 广播接收  data： " + intent?.getStringExtra("data"))

        try {
            // A missing or empty extra skips parsing, but the socket step below still runs.
            intent?.getStringExtra("data")
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        // URL-decodes the extra as UTF-8 before parsing, e.g.
                        // "%7B%22taskId%22%3A%221%22%7D" becomes {"taskId":"1"}.
                        val body = URLDecoder.decode(it, "utf-8")

                        LogUtil.log("自动化测试 广播接收  data URLDecoder ： " + body)

                        // Text that does not parse as a JSON object throws here and reaches the
                        // catch below. When that happens, no setting is applied.
                        val map: Map<String, String> = Gson().fromJson(body, object : TypeToken<Map<String, String>>() {}.type)
                        map?.run {
                            get(KEY_DOMIN)
                                    ?.takeIf { it.isNotEmpty() }
                                    ?.let {
                                        //保存域名
                                        LogUtil.log("自动化测试 广播接收 设置 域名 ： " + it)
                                        AutoTestConfig.getInstance().setDomain(it)
                                    }

                            get(KEY_SERIAL_NO)
                                    ?.takeIf { it.isNotEmpty() }
                                    ?.let {
                                        //保存设备号
                                        LogUtil.log("自动化测试 广播接收 设置 设备号 ： " + it)
                                        AutoTestConfig.getInstance().setSerialNo(it)
                                    }

                            get(KEY_LINK)
                                    ?.takeIf { it.isNotEmpty() }
                                    ?.let {
                                        LogUtil.log("自动化测试 广播接收 设置 路由 cmd 链接 ： " + it)
                                        // The link is opened only with a non-null context. The
                                        // other keys are applied either way.
                                        context?.run {
                                            //cmd 路由
                                            ComponentHub.getInstance().router.kwOpenRouter(context,it)
                                        }
                                    }

                            get(KEY_TASK_ID)
                                    ?.takeIf { it.isNotEmpty() }
                                    ?.let {
                                        //保存任务id
                                        LogUtil.log("自动化测试 广播接收 设置 taskId ： " + it)
                                        AutoTestConfig.getInstance().setTaskId(it)
                                    }
                        }
                    }

            //连接 socket
            val urlHost = AutoTestConfig.getInstance().urlHost
            val serialNo = AutoTestConfig.getInstance().serialNo
            // Connects only when both values are present, so every broadcast retries the
            // connection.
            if (!urlHost.isNullOrEmpty() && !serialNo.isNullOrEmpty()){
                AppiumSocketClient.get().connect(urlHost, serialNo)
            }
        }catch (e:Exception){
            // Errors are only logged, and settings applied before the failing step are kept.
            LogUtil.log("aappium 广播 error： " + e.message)
        }
    }
}
