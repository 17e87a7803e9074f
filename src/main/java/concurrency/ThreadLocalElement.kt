/*
 * Context element that puts a fixed value into a ThreadLocal while the coroutine runs on a thread.
 * updateThreadContext returns the old value, which comes back to restoreThreadContext when the
 * coroutine leaves that thread.
 */
package concurrency

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ThreadLocalElement<T>(
    private val value: T,
    private val threadLocal: ThreadLocal<T>
): ThreadContextElement<T> {
    /**
     * Keyed per ThreadLocal instance, so two elements for the same ThreadLocal replace each other
     * in a context.
     */
    override val key: CoroutineContext.Key<*> = ThreadLocalKey(threadLocal)

    override fun restoreThreadContext(context: CoroutineContext, oldState: T) {
        threadLocal.set(oldState)
    }

    override fun updateThreadContext(context: CoroutineContext): T {
        val oldState = threadLocal.get()
        threadLocal.set(value)
        return oldState
    }

    @Suppress("UNCHECKED_CAST")
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        if (this.key == key) this as E else null

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (this.key == key) EmptyCoroutineContext else this

    override fun toString(): String {
        return "ThreadLocal(value=$value, threadLocal = $threadLocal)"
    }
}
