package app.coroutines

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater



/**
 * Holds the [cause] of an exceptional completion together with a flag telling whether it was handled.
 */
public open class CompletedExceptionally(
        @JvmField val cause: Throwable,
        handled: Boolean = false
) {
    /**
     * Int rather than Boolean so AtomicIntegerFieldUpdater can update it; 1 means handled.
     */
    @Volatile
    private var _handled: Int = if (handled) 1 else 0

    /**
     * Returns `true` if the instance was created as handled or [makeHandled] has succeeded.
     */
    public val handled: Boolean get() = handledUpdater.get(this) != 0

    /**
     * Succeeds only once, and returns false if the instance is already handled, including when it
     * was built with handled = true.
     */
    public fun makeHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

    override fun toString(): String = "${this::class.java.simpleName}[$cause]"

    private companion object {
        // Atomic access to _handled, which is looked up by its name
        private val handledUpdater =
            AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally::class.java, "_handled")
    }
}
