/*
 * Wraps the callback page's view model; markReturnSuccess only writes a fixed success text into
 * its name field, which the activity may overwrite afterwards.
 */
package com.daldenia.app.chinaums.ui.mvvm.request

import android.annotation.SuppressLint
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.daldenia.app.chinaums.ui.mvvm.viewmodel.AlipayMiniProgramCallbackActivityViewModel

class AlipayMiniProgramCallbackActivityRequest(private val viewModel: AlipayMiniProgramCallbackActivityViewModel) : JPBaseRequest() {

    @SuppressLint("CheckResult")
    fun markReturnSuccess() {
		viewModel.name.value = "返回数据成功"
    }
}
