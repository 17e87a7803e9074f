/*
 * Wraps a caller's continuation in a coroutine job that hands its final state back to that
 * continuation, in the manner of a scoped coroutine. Completion from another path resumes the
 * continuation through its interceptor with a cancellation check, while afterResume resumes it in
 * place; both first convert the state with recoverResult.
 */
package concurrency

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.internal.resumeCancellableWith

@Suppress("PropertyName")
open class DirectCoroutine<T>(context: CoroutineContext,cont:Continuation<T>):
    kotlinx.coroutines.AbstractCoroutine<T>(context,true,true), CoroutineStackFrame{

        @JvmField
        internal val continuation:Continuation<T> = cont

         /**
          * Passes the state, converted by recoverResult against the continuation, on through the
          * intercepted continuation.
          */
         override fun afterCompletion(state: Any?) {
            continuation.intercepted().resumeCancellableWith(kotlinx.coroutines.recoverResult(state, continuation))}

        override fun afterResume(state: Any?) {
            // Resumes on the current thread without interception, unlike afterCompletion.
            continuation.resumeWith(kotlinx.coroutines.recoverResult(state, continuation))
        }

        final override val callerFrame: CoroutineStackFrame?
            get() = continuation as? CoroutineStackFrame

        final override fun getStackTraceElement(): StackTraceElement? = null

        final override val isScopedCoroutine: Boolean get() = true
    }
