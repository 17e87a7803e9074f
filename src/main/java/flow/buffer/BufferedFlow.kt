/*
 * Wraps a flow as a ChannelFlowOperator that passes every item through unchanged, so the
 * ChannelFlow base can attach and fuse buffer and context settings. With the default
 * OPTIONAL_CHANNEL, an unchanged context and no fusion, upstream is collected directly with no
 * channel.
 */
package flow.buffer

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator

class BufferedFlow<T>(
    source: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.OPTIONAL_CHANNEL,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : ChannelFlowOperator<T, T>(source, context, capacity, onBufferOverflow) {

    /**
     * Fusing with another buffer or context change rebuilds this operator around flow; only context,
     * capacity and overflow policy change.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> =
        BufferedFlow(flow, context, capacity, onBufferOverflow)

    /**
     * Lets a later fusion drop this wrapper and use the upstream flow directly.
     */
    override fun dropChannelOperators(): Flow<T> = flow

    override suspend fun flowCollect(collector: FlowCollector<T>) {
        this.flow.collect(collector)
    }
}
