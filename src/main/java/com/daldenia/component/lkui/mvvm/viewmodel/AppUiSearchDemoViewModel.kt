/*
 * Holds the state of a search demo screen: a bindable title and a name, plus one request built
 * with this view model that getRequests returns as its only entry.
 */
package com.daldenia.component.lkui.mvvm.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.daldenia.component.lkui.mvvm.request.AppUiSearchDemoRequest

class AppUiSearchDemoViewModel : JPBaseViewModel() {

    val title = ObservableField<String>()
    val name = MutableLiveData<String>()
    val request: AppUiSearchDemoRequest = AppUiSearchDemoRequest(this)

    override fun getRequests(): List<JPBaseRequest> {
        return listOf(request)
    }
}
