package concurrency

import kotlinx.coroutines.internal.Segment

@JvmInline
internal value class SegmentOrClosed<S : Segment<S>>(private val value: Any?) {
    /**
     * Closed means the held value is the exact CLOSED marker, compared by identity.
     */
    val isClosed: Boolean get() = value === kotlinx.coroutines.internal.CLOSED

    /**
     * Reading segment when closed throws IllegalStateException.
     */
    @Suppress("UNCHECKED_CAST")
    val segment: S get() = if (value === kotlinx.coroutines.internal.CLOSED)
        error("Does not contain segment")
    else value as S
}
