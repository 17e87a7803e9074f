package com.quarinex.autotest

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.quarinex.common.utils.mapOfNonNullValues
import com.quarinex.common.utils.postDelayedOnMain
import com.quarinex.component.util.LogUtil
import com.quarinex.component.util.cache.CacheLoader
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.ByteString
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

class AppiumSocketClient private constructor() {

    companion object {

        /**
         * Synchronized so that concurrent callers share one lazily created instance.
         */
        @Synchronized
        fun get(): AppiumSocketClient {
            return createInstance()!!
        }


        private var instance: AppiumSocketClient? = null

        private fun createInstance(): AppiumSocketClient? {
            if (instance == null) {
                instance = AppiumSocketClient()
            }
            return instance
        }
    }

    private var urlTemplate = "ws://%s:6655"
    private lateinit var webSocket: WebSocket
    private var taskId: String? = null
    /**
     * Set before the socket opens and cleared on closing, on closed or on failure; while it is
     * true, connect does nothing.
     */
    private var connected = false

    /**
     * 消息格式为 前缀://JSON，解析失败返回 null。
     */
    private fun parseMessage(message: String?): JSONObject? {
        val index = message?.indexOf("://") ?: -1
        if (index != -1) {
            return message?.let {
                try {
                    JSON.parse(it.substring(index + 3)) as JSONObject
                } catch (ignored: Exception) {
                    null
                }
            }
        }
        return null
    }

    private fun handleQueryUrl(obj: JSONObject) {
        val url = obj.get("url")
        if (url is String && url.isNotEmpty()) {
            // On success the loaded text is sent as content with code 0; on error its message is
            // sent with code -1. Both replies carry the URL.
            CacheLoader.load(AutoTestConfig.context, url, false).subscribe({
                sendResult(content = it, url = url)
            }, {
                sendResult(message = it.message, url = url, success = false)
            })
        } else {
            sendResult(message = "$url 不正确", success = false)
        }
    }

    private fun sendResult(content: String? = null,
                           message: String? = null,
                           url: String? = null,
                           success: Boolean = true) {
        // The taskId sent comes from AutoTestConfig, not from this client's taskId field.
        val result = Gson().toJson(
            mapOfNonNullValues(
                "taskId" to AutoTestConfig.getInstance().taskId,
                "url" to url,
                "data" to mapOfNonNullValues(
                    "code" to (if (success) 0 else -1),
                    "message" to message,
                    "content" to content
                )
            )
        )
        sendMessage(result)
    }

    fun connect(address: String?, taskId: String?) {
        if (connected) return

        // Only the part before the first colon is used; the port always comes from urlTemplate.
        val ipArray = address?.split(":")
        if (ipArray == null || ipArray.isEmpty() || taskId.isNullOrEmpty()) {
            return
        }

        this.taskId = taskId
        // Marked connected before the handshake finishes, so repeated connect calls during opening
        // are ignored.
        connected = true
        val url = String.format(urlTemplate, ipArray[0])

        LogUtil.log(" 开始链接 appiumSocket url  $url")

        webSocket = OkHttpClient.Builder()
            .pingInterval(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
            .newWebSocket(
                Request.Builder()
                    .url(url)
                    .build(), object : WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        super.onOpen(webSocket, response)
                        LogUtil.log(" appiumSocket onOpen")
                        connected = true
                        this@AppiumSocketClient.webSocket.send("APP_HELLO://$taskId")
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        super.onMessage(webSocket, text)
                        LogUtil.log(" appiumSocket 2222收到消息 $text")

                        this@AppiumSocketClient.onMessage(webSocket, text)
                    }

                    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                        super.onMessage(webSocket, bytes)
                        // Binary frames are decoded with the platform default charset and then
                        // handled like text frames.
                        val text = String(bytes.toByteArray())
                        LogUtil.log(" appiumSocket 收到消息 $text")
                        this@AppiumSocketClient.onMessage(webSocket, text)
                    }

                    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                        super.onClosing(webSocket, code, reason)
                        LogUtil.log(" appiumSocket onClosing rea: $reason")
                        connected = false
                    }

                    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                        super.onClosed(webSocket, code, reason)
                        LogUtil.log(" appiumSocket onClosed  rea$reason")
                        connected = false
                    }

                    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                        super.onFailure(webSocket, t, response)
                        LogUtil.log(" appiumSocket onFailure ${t.message}    res: ")
                        // Clearing the flag lets the delayed connect below run again with the same
                        // address and task id.
                        connected = false
                        // 连接失败后重新连接
                        postDelayedOnMain(5, TimeUnit.SECONDS) { connect(address, taskId) }
                    }
                })
    }

    fun onMessage(webSocket: WebSocket, message: String?) {
        parseMessage(message)?.let {
            val code = it.get("code")
            // Messages with any other code are ignored.
            if ("queryUrl" == code) {
                handleQueryUrl(it)
            }
        }
    }

    fun sendMessage(message: String) {
        LogUtil.log(" appiumSocket 发送数据： APP_MOBILE_INFO://$message")
        webSocket.send("APP_MOBILE_INFO://$message")
    }
}
