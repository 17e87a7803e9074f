/*
 * Sealed base for main-thread coroutine dispatchers that also implement Delay, with immediate
 * narrowed to this same type.
 */
package app.coroutine

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.Delay

// 主调度器，同时支持延时
@OptIn(InternalCoroutinesApi::class)
sealed class MainDispatcher : MainCoroutineDispatcher(), Delay  {
    abstract override val immediate: MainDispatcher
}
