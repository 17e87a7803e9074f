/*
 * Holds the state a developer screen binds to: a title, a name, and three switch flags. It also
 * owns the DeveloperRequest that reads and writes those flags, and it hands that request to the
 * base class through getRequests.
 */
package com.daldenia.app.developer.ui.mvvm.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.daldenia.app.developer.ui.mvvm.request.DeveloperRequest

class DeveloperViewModel : JPBaseViewModel() {

    /**
     * 大Title
     */
    val title = ObservableField<String>()

    /**
     * 姓名
     */
    val name = MutableLiveData<String>()

    /**
     * 环境开关
     */
    val envOpen = MutableLiveData<Boolean>()

    /**
     * Proxy开关
     */
    val proxyOpen = MutableLiveData<Boolean>()

    /**
     * 绝对调试Mode
     */
    val debugMode = MutableLiveData<Boolean>()

    /**
     * 请求
     */
    val request = DeveloperRequest(this@DeveloperViewModel)

    /**
     * Sets the values synchronously so the switches read false rather than null until
     * initSwitches' posted values arrive.
     */
    init {
        envOpen.value = false
        proxyOpen.value = false
        debugMode.value = false
    }

    /**
     * 在这里添加所有的Request对象
     */
    override fun getRequests(): List<JPBaseRequest> {
        return listOf<JPBaseRequest>(
            request
        )
    }
}
