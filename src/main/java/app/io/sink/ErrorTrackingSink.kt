/*
 * Wraps an okio Sink so that write, flush and close catch IOExceptions instead of throwing them.
 * One shared hasFailed flag makes all three do nothing after the first failure.
 */
package app.io.sink

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/** Reports the first IOException to [onException] and silently drops all later operations. */
open class ErrorTrackingSink(
    delegate: Sink,
    val onException: (IOException) -> Unit
) : ForwardingSink(delegate) {
    private var hasFailed = false
    override fun close() {
        if (hasFailed) return
        try {
            super.close()
        } catch (e: IOException) {
            hasFailed = true
            onException(e)
        }
    }

    override fun flush() {
        if (hasFailed) return

        try {
            super.flush()
        } catch (e: IOException) {
            hasFailed = true
            onException(e)
        }
    }

    override fun write(source: Buffer, byteCount: Long) {
        if (hasFailed) {
            // Skipping consumes the bytes from the caller's buffer as if they were written,
            // although none reach the delegate.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            hasFailed = true
            onException(e)
        }
    }
}
