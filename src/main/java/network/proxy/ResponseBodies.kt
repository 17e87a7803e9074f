/*
 * Reads a response body as text without consuming it.
 */
package network.proxy

import java.io.IOException
import java.nio.charset.Charset
import okhttp3.ResponseBody

object ResponseBodies {

    @JvmStatic
    @Throws(IOException::class)
    fun readString(responseBody: ResponseBody): String {
        val source = responseBody.source()
        // Buffers the whole body; reading a clone leaves the buffer intact for later reads.
        source.request(Long.MAX_VALUE)
        val buffer = source.buffer
        val contentType = responseBody.contentType()
        // Falls back to the platform charset when the content type is absent or names none.
        val charset: Charset = contentType?.charset() ?: Charset.defaultCharset()
        return buffer.clone().readString(charset)
    }

}
