/*
 * Declares a web socket with its source request, queued byte count, text and binary sends, close
 * and cancel. send and close report through a Boolean, and a nested Factory builds a socket from a
 * request.
 */
package app.okhttp

import okhttp3.Request
import okhttp3.WebSocketListener
import okio.ByteString

interface WebSocket {
    /** 返回这个web套接字使用的原始请求。*/
    fun request(): Request

    /**
     * 返回队列中等待发送的消息的大小(字节)。
     */
    fun queueSize(): Long

    /**
     * 尝试发送文本消息。
     */
    fun send(text: String): Boolean

    /**
     * 尝试发送二进制消息。
     */
    fun send(bytes: ByteString): Boolean

    /**
     * 尝试关闭此web socket。
     */
    fun close(code: Int, reason: String?): Boolean

    /**
     * 立即释放此web套接字持有的资源。
     */
    fun cancel()

    /**
     * The WebSocketListener passed in receives the new socket's events.
     */
    interface Factory {
        /**
         * 创建一个新的 web socket。
         */
        fun newWebSocket(request: Request, listener: WebSocketListener): WebSocket
    }
}
