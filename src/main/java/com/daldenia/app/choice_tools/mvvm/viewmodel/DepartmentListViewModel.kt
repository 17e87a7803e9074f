/*
 * Holds the state of a flat list screen: one ListRequest, a LiveData list of ListNodeModel, a
 * checked-item map, and bindable count and check-all fields. checkedDataMap is lateinit, so it
 * must be assigned before anything reads it.
 */
package com.daldenia.app.choice_tools.mvvm.viewmodel

import jetpack.ListData
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.daldenia.app.choice_tools.model.ListNodeModel
import com.daldenia.app.choice_tools.model.NodeDataBean
import com.daldenia.app.choice_tools.mvvm.request.ListRequest
import binding.BR
import java.util.LinkedHashMap

/**
 * 列表类型的ViewModel
 * */
class DepartmentListViewModel : JPBaseViewModel() {
    /**
     * This runs during construction, so the properties declared below are still uninitialised when
     * the request receives this.
     */
    val request = ListRequest(this)
    override fun getRequests(): List<JPBaseRequest> {
        return listOf(request)
    }

    val name: MutableLiveData<String> = MutableLiveData<String>()

    //监听是否需要需要刷新当前页面
    val notifyCurrentListChanged: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    //列表数据
    val listData: MutableLiveData<ListData<ListNodeModel>> =
        MutableLiveData<ListData<ListNodeModel>>()
    lateinit var checkedDataMap: LinkedHashMap<String, NodeDataBean>
    val choiceNumber: ObservableField<String> = ObservableField()
    val checkStatusChangeLD: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Only replacing the whole field goes through this setter, which fires BR.checkedStatus on the
     * new instance; calling checkedStatus.set relies on ObservableField's own notification
     * instead.
     */
    var checkedStatus: ObservableField<Boolean> = ObservableField()
        set(value) {
            field = value
            value.notifyPropertyChanged(BR.checkedStatus)
        }


    init {
        name.value = "初始化数据"
    }

}
