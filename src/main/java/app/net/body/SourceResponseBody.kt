/*
 * Wraps an already opened source as an OkHttp response body, reporting the given length and
 * parsing the content type on each call, which yields null when the string is absent or malformed.
 */
package app.net.body

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import okio.BufferedSource

/**
 * Response body backed by an already opened source.
 */
class SourceResponseBody(
    private val contentTypeString: String?,
    private val contentLength: Long,
    private val source: BufferedSource,
) : ResponseBody() {

    override fun contentLength(): Long = contentLength

    override fun contentType(): MediaType? = contentTypeString?.toMediaTypeOrNull()

    override fun source(): BufferedSource = source
}
