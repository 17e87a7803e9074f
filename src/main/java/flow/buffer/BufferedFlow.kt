package flow.buffer

import flow.FlowSink
import flow.FlowSource
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator

class BufferedFlow<T>(
    source: FlowSource<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : ChannelFlowOperator<T, T>(source, context, capacity, onBufferOverflow) {

    /**
     * Fusing with another buffer or context change rebuilds this operator around d; only context,
     * capacity and overflow policy change.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> =
        BufferedFlow(d, context, capacity, onBufferOverflow)

    override fun i(): FlowSource<T> = d

    override suspend fun o(collector: FlowSink<T>) {
        // Values pass to the collector unchanged.
        d.collect(collector)
    }
}
