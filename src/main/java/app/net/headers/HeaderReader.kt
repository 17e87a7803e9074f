package app.net.headers

import okhttp3.Headers
import okio.BufferedSource

/** Reads header lines from [source] up to an empty line, bounded by a total length limit. */
class HeaderReader(val source: BufferedSource) {
    /**
     * One budget for the whole header block; each line's length is taken from it.
     */
    private var headerLimit: Long = 262144

    fun readHeaders(): Headers {
        val builder = Headers.Builder()
        while (true) {
            // An empty line ends the header block.
            val readLine = readLine()
            if (readLine.isEmpty()) {
                return builder.build()
            }
            builder.add(readLine)
        }
    }

    fun readLine(): String {
        val readUtf8LineStrict = source.readUtf8LineStrict(headerLimit)
        // Later lines may use only what earlier lines left.
        headerLimit -= readUtf8LineStrict.length.toLong()
        return readUtf8LineStrict
    }

    companion object {
        private const val HEADER_LIMIT = 262144
    }
}
