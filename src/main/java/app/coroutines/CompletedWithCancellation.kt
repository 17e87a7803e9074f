package app.coroutines

/**
 * A little helper class to propagate a completion [result], along with an associated [onCancellation] handler.
 */
data class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (cause: Throwable) -> Unit
)
