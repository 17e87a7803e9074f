/*
 * Inline wrappers that run a block while holding an object's monitor and return its result, plus
 * an empty no-op.
 */
package concurrency

import kotlinx.coroutines.InternalCoroutinesApi as InternalApi

internal object SynchronizationUtils {

    @JvmStatic
    @InternalApi
    inline fun <T> synchronizedBlock(lock: Any, block: () -> T): T {
        return synchronized(lock) {
            block()
        }
    }

    @JvmStatic
    @InternalApi
    inline fun noop() {
        // Empty function for no-op
    }

}
