package concurrency

import kotlinx.coroutines.internal.z_2

@JvmInline
internal value class SegmentOrClosed<S : z_2<S>>(private val value: Any?) {
    /**
     * Closed means the held value is the exact marker from c_2.a(), compared by identity.
     */
    val isClosed: Boolean get() = value === kotlinx.coroutines.internal.c_2.a()

    /**
     * Reading segment when closed throws IllegalStateException.
     */
    @Suppress("UNCHECKED_CAST")
    val segment: S get() = if (value === kotlinx.coroutines.internal.c_2.a())
        error("Does not contain segment")
    else value as S
}
