/*
 * Subclasses JPBaseRequest around an AppUiAddSubDemoViewModel, exposing loadActivity that takes a
 * nullable activity id.
 */
package com.daldenia.component.lkui.mvvm.request

import android.annotation.SuppressLint

import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiAddSubDemoViewModel

class AppUiAddSubDemoRequest(private val viewModel: AppUiAddSubDemoViewModel) : JPBaseRequest() {


    @SuppressLint("CheckResult")
    fun loadActivity(activityId: String?) {
    }

}
