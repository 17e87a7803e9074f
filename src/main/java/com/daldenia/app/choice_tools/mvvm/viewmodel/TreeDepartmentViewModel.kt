/*
 * Holds the state of a department tree screen: TreeDepartmentRequest feeds listData,
 * checkedDataMap holds the checked nodes, and updateCheckStatus derives the bindable check-all
 * flag and count from that map. checkedDataMap is lateinit, so it must be assigned before
 * updateCheckStatus runs.
 */
package com.daldenia.app.choice_tools.mvvm.viewmodel

import jetpack.ListData
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.daldenia.app.choice_tools.model.NodeDataBean
import com.daldenia.app.choice_tools.model.TreeNodeModel
import com.daldenia.app.choice_tools.mvvm.request.TreeDepartmentRequest
import binding.BR
import java.util.LinkedHashMap

/**
 * 树结构的ViewModel
 * */
class TreeDepartmentViewModel : JPBaseViewModel() {
    val request = TreeDepartmentRequest(this)
    override fun getRequests(): List<JPBaseRequest> {
        return listOf(request)
    }

    val name: MutableLiveData<String> = MutableLiveData<String>()

    //监听是否需要需要刷新当前页面
    val notifyCurrentListChanged: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    //列表数据
    val listData: MutableLiveData<ListData<TreeNodeModel>> =
        MutableLiveData<ListData<TreeNodeModel>>()
    lateinit var checkedDataMap: LinkedHashMap<String, NodeDataBean>
    val choiceNumber: ObservableField<String> = ObservableField()
    val checkStatusChangeLD: MutableLiveData<Boolean> = MutableLiveData()
    var checkedStatus: ObservableField<Boolean> = ObservableField()
        set(value) {
            field = value
            value.notifyPropertyChanged(BR.checkedStatus)
        }


    init {
        name.value = "初始化数据"
    }

    /**
     * Check-all is true only when something is selectable and every item is checked: map size 3
     * with selectValueSize 3 gives true and "3", map size 2 gives false and "2", and 0 with 0
     * gives false and "0".
     */
    fun updateCheckStatus(selectValueSize: Int) {
        val mapSize = checkedDataMap.size
        checkedStatus.set(selectValueSize != 0 && mapSize == selectValueSize)
        choiceNumber.set(mapSize.toString())
    }

}
