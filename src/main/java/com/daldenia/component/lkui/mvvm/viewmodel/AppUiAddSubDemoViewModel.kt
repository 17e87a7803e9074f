/*
 * Holds the state of a shopping add/subtract demo screen: a bindable title and one request built
 * with this view model, which getRequests returns as its only request.
 */
package com.daldenia.component.lkui.mvvm.viewmodel

import androidx.databinding.ObservableField

import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.daldenia.component.lkui.mvvm.request.AppUiAddSubDemoRequest

/**
 * 功能描述：购物加减
 */
class AppUiAddSubDemoViewModel:JPBaseViewModel() {

    val title = ObservableField<String>()

    val request:AppUiAddSubDemoRequest = AppUiAddSubDemoRequest(this)

    override fun getRequests(): List<JPBaseRequest> {
        return listOf(request)
    }
}
