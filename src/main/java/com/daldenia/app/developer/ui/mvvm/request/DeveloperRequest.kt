/*
 * Keeps two saved on/off flags, the test environment and the proxy, in step with the matching
 * LiveData in DeveloperViewModel. initSwitches loads the stored values and posts them. Each toggle
 * reads the current LiveData value, saves the opposite value under the same key, then posts it.
 * postValue is delivered later on the main thread, so a toggle only sees posts that have already
 * arrived.
 */
package com.daldenia.app.developer.ui.mvvm.request

import android.annotation.SuppressLint

import com.quarinex.basic.app.UVBaseApplication
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.utils.preferences.PreferencesHelper as PreferencesUtils
import com.daldenia.app.developer.ui.mvvm.viewmodel.DeveloperViewModel

class DeveloperRequest(private val viewModel: DeveloperViewModel) : JPBaseRequest() {

    /**
     * 初始化 开关
     */
    @SuppressLint("CheckResult")
    fun initSwitches() {
        val testEnvOn = PreferencesUtils.getBoolean("KEY_ENV_TEST_ON", false)
        viewModel.envOpen.postValue(testEnvOn)
        // DEBUG builds never read KEY_PROXY_ON: proxy is forced on and debugMode off. Other builds
        // use the stored proxy flag and set debugMode to true.
        if (UVBaseApplication.DEBUG) {
            viewModel.proxyOpen.postValue(true)
            viewModel.debugMode.postValue(false)
        } else {
            //先初始拿到是否开启
            val proxyOn = PreferencesUtils.getBoolean("KEY_PROXY_ON", false)
            viewModel.proxyOpen.postValue(proxyOn)
            viewModel.debugMode.postValue(true)
        }
    }

    /**
     * 切换环境环开关
     */
    fun toggleEnvOpen() {
        // Only an explicit false turns the flag on. A null value takes the else branch, so it
        // stores and posts false.
        if (viewModel.envOpen.value == false) {
            PreferencesUtils.putBoolean("KEY_ENV_TEST_ON", true)
            viewModel.envOpen.postValue(true)
        } else {
            PreferencesUtils.putBoolean("KEY_ENV_TEST_ON", false)
            viewModel.envOpen.postValue(false)
        }
    }

    /**
     * 切换Proxy开关
     */
    fun toggleProxyOpen() {
        // Same rule as toggleEnvOpen: only false flips to true.
        if (viewModel.proxyOpen.value == false) {
            PreferencesUtils.putBoolean("KEY_PROXY_ON", true)
            viewModel.proxyOpen.postValue(true)
        } else {
            PreferencesUtils.putBoolean("KEY_PROXY_ON", false)
            viewModel.proxyOpen.postValue(false)
        }
    }

}
