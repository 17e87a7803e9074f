/*
 * Executor and locking helpers: an identity-based set, a no-op, a lock wrapper, and a reflective
 * switch that turns on remove-on-cancel for scheduled pools, using a Method looked up once when
 * the object initializes.
 */
package concurrency

import java.lang.reflect.Method
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.locks.ReentrantLock

internal object ExecutorUtils {

    @JvmStatic
    fun <E> newIdentitySet(expectedSize: Int): MutableSet<E> =
        Collections.newSetFromMap(IdentityHashMap<E, Boolean>(expectedSize))


    /**
     * Null when the lookup throws, which makes tryRemoveOnCancel return false.
     */
    private val removeOnCancelMethod: Method? = try {
        ScheduledThreadPoolExecutor::class.java.getMethod(
            "setRemoveOnCancelPolicy",
            java.lang.Boolean.TYPE
        )
    } catch (e: Throwable) {
        null
    }

    @JvmStatic
    fun noop() {}

    @JvmStatic
    fun Executor.tryRemoveOnCancel(): Boolean {
        try {
            // A pool of another type, a missing method or a failing invoke each yield false
            // instead of throwing.
            val pool = (this as? ScheduledThreadPoolExecutor) ?: return false
            val method = removeOnCancelMethod ?: return false
            method.invoke(pool, true)
            return true
        } catch (cause: Throwable) {
            return false
        }
    }

    @JvmStatic
    inline fun <T> withLock(lock: ReentrantLock, crossinline block: () -> T): T {
        lock.lock()
        try {
            return block()
        } finally {
            lock.unlock()
        }
    }
}
