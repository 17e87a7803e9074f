package app.coroutine

import app.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.Delay

// 主调度器，同时支持延时
sealed class MainDispatcher : MainCoroutineDispatcher(), Delay  {
    /**
     * Narrowed so immediate stays a MainDispatcher.
     */
    abstract override val immediate: MainDispatcher
}
