/*
 * Backs the search demo screen with a refresh call that reads nothing and leaves its view model
 * untouched, so repeated calls have no effect.
 */
package com.daldenia.component.lkui.mvvm.request

import android.annotation.SuppressLint
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiSearchDemoViewModel

class AppUiSearchDemoRequest(
    private val viewModel: AppUiSearchDemoViewModel,
) : JPBaseRequest() {
    @SuppressLint("CheckResult")
    fun refresh(activityId: String?) {
        // 目前无需加载任何数据
    }
}
