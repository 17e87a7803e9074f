package concurrency

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

@Suppress("PropertyName")
open class DirectCoroutine<T>(context: CoroutineContext,cont:Continuation<T>):
    kotlinx.coroutines.a_2<T>(context,true,true), CoroutineStackFrame{

        /**
         * All results are forwarded to this wrapped continuation.
         */
        @JvmField
        internal val continuation:Continuation<T> = cont

         /**
          * Passes the state, converted by t_2.a against the continuation, on through the
          * intercepted continuation.
          */
         override fun N(state: Any?) {
            kotlinx.coroutines.internal.g_2.e(continuation.intercepted(), kotlinx.coroutines.t_2.a(state, continuation), null, 2, null)}

        /**
         * Same conversion, but resumes the continuation directly on the current thread.
         */
        override fun a1(state: Any?) {
            continuation.resumeWith(kotlinx.coroutines.t_2.a(state, continuation))
        }

        /**
         * Stack walks continue through the wrapped continuation; this frame adds no element.
         */
        final override val callerFrame: CoroutineStackFrame?
            get() = continuation as? CoroutineStackFrame

        final override fun getStackTraceElement(): StackTraceElement? = null

        final override fun t0(): Boolean = true
    }
