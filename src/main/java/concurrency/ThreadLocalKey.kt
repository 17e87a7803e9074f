/*
 * Context key whose data-class equality compares the wrapped ThreadLocal, giving one key per
 * ThreadLocal.
 */
package concurrency

import kotlin.coroutines.CoroutineContext

@PublishedApi
internal data class ThreadLocalKey(private val threadLocal: ThreadLocal<*>):
    CoroutineContext.Key<ThreadLocalElement<*>>
