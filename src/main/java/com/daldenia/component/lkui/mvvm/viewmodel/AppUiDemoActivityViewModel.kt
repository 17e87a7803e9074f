/*
 * Holds the state of a demo activity screen: a bindable title, a name and a list of DemoItem
 * entries, plus one request built with this view model that getRequests returns alone.
 */
package com.daldenia.component.lkui.mvvm.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import demo.DemoItem

import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.daldenia.component.lkui.mvvm.request.AppUiDemoActivityRequest

class AppUiDemoActivityViewModel:JPBaseViewModel() {

    val title = ObservableField<String>()
    val name = MutableLiveData<String>()
    val request:AppUiDemoActivityRequest = AppUiDemoActivityRequest(this)

    val demoItems = MutableLiveData<List<DemoItem>>()


    override fun getRequests(): List<JPBaseRequest> {
        return listOf(request)
    }
}
