/*
 * Wraps a fixed StackTraceElement and a caller link as a coroutine stack frame for trace chains.
 */
package coroutine

import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal class CoroutineTraceFrame(
    override val callerFrame: CoroutineStackFrame?,
    private val stackTraceElement: StackTraceElement
) : CoroutineStackFrame {
    override fun getStackTraceElement(): StackTraceElement = stackTraceElement
}
