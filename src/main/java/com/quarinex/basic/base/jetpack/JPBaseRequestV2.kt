/*
 * Runs work for a view model and hands results back through callbacks. doSuspendTask turns a
 * callback-style API into a suspending Result. doTask and request launch in viewModelScope,
 * optionally show loading, run the block on Dispatchers.IO, and hide loading before any callback.
 * request also reads ExBaseEntity flags to trigger reLogin or raise KResultException.
 */
package com.quarinex.basic.base.jetpack

import androidx.lifecycle.viewModelScope
import com.quarinex.basic.network.bean.ExBaseEntity
import com.quarinex.basic.network.exception.ExceptionConverter
import com.quarinex.basic.network.exception.KLoginExpiresException
import com.quarinex.basic.network.exception.KResultException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

abstract class JPBaseRequestV2(private val viewModel: JPBaseViewModel) : JPBaseRequest() {

    /**
     * 将旧的接口转换协程调用（更加方便调用suspendCancellableCoroutine）
     */
    suspend fun <T> doSuspendTask(
        block: (success: (T) -> Unit, error: (String) -> Unit) -> Unit,
        errorCallback: (Throwable) -> Unit = {}
    ): Result<T> = suspendCancellableCoroutine { continuation ->
        //取消协程时回调
        continuation.invokeOnCancellation {
            // When cancellation has no cause, a new Exception is passed, so errorCallback always
            // receives a Throwable.
            errorCallback(it ?: Exception("任务已取消"))
        }
        //具体业务回调
        block(
            {// 成功时调用
                continuation.resume(Result.success(it), null)
            }, {//失败时调用
                // 防止重复调用和取消后继续调用
                if (!continuation.isCompleted) {
                    // The error message is wrapped in Result.failure instead of being thrown, so
                    // the caller must inspect the Result.
                    continuation.resume(Result.failure(RuntimeException(it)), null)
                }
            })

    }

    /**
     * 执行耗时任务，支持loading
     */
    fun <T> doTask(
        block: suspend () -> T,
        successCallback: suspend (T) -> Unit = {},
        errorCallback: suspend (Throwable) -> Unit = {},
        showLoading: Boolean = false,
        loadingMsg: String? = null
    ) {
        viewModel.viewModelScope.launch {
            runCatching {
                if (showLoading) showLoadingProgress(loadingMsg)
                // Only the block runs on IO; the callbacks afterwards run back on viewModelScope's
                // dispatcher.
                withContext(Dispatchers.IO) { block() }
            }.onSuccess {
                if (showLoading) hideLoadingProgress()
                successCallback(it)
            }.onFailure {
                if (showLoading) hideLoadingProgress()
                // runCatching also catches cancellation; rethrowing it, after loading is hidden,
                // lets the coroutine cancel instead of reaching errorCallback.
                if (it is CancellationException) throw it
                errorCallback(ExceptionConverter.handleException(it))
            }
        }
    }

    /**
     * 专用于请求服务端接口使用
     */
    fun <T : ExBaseEntity> request(
        block: suspend () -> T,//请求接口方法
        successCallback: suspend (T) -> Unit = {},//成功回调
        errorCallback: suspend (Throwable) -> Unit = {}, //失败回调
        showLoading: Boolean = true,//是否显示Loading
        loadingMsg: String? = null
    ): Job {
        // The returned Job lets a caller cancel this request.
        return viewModel.viewModelScope.launch {
            runCatching {
                if (showLoading) showLoadingProgress(loadingMsg)
                withContext(Dispatchers.IO) {
                    block()
                }
            }.onSuccess {
                if (showLoading) hideLoadingProgress()
                //是否需要重新登录
                if (it.isExpireLogin) reLogin()
                // An expired login still falls through to this check, so reLogin and one callback
                // both run.
                if (it.isSuccessful) {
                    successCallback(it)
                } else {//自定义接口异常
                    errorCallback(KResultException(it.code, it.message))
                }
            }.onFailure {
                if (showLoading) hideLoadingProgress()
                if (it is CancellationException) throw it
                it.printStackTrace()
                // A thrown login expiry triggers the same reLogin as the isExpireLogin flag, and
                // the error still reaches errorCallback.
                if (it is KLoginExpiresException) reLogin()
                errorCallback(ExceptionConverter.handleException(it))
            }
        }
    }

}
