/*
 * Keeps one insertion-ordered, String-keyed NodeDataBean map for each integer mode, creating it on
 * first request, and registers no network requests.
 */
package com.daldenia.app.choice_tools.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.daldenia.app.choice_tools.model.NodeDataBean
import java.util.LinkedHashMap

class ModeSavedDataViewModel : JPBaseViewModel() {
    val searchResultChangeLD: MutableLiveData<Boolean> = MutableLiveData()
    override fun getRequests(): List<JPBaseRequest>? {
        return null
    }

    private val dataMap = hashMapOf<Int, LinkedHashMap<String, NodeDataBean>>()

    /**
     * Returns the stored instance itself, so a caller's additions or removals persist and are seen
     * by every later call with the same mode.
     */
    fun getOrCreateDataMap(mode: Int): LinkedHashMap<String, NodeDataBean> {
        return dataMap[mode] ?: run {
            dataMap[mode] = linkedMapOf()
            dataMap[mode]!!
        }
    }
}
