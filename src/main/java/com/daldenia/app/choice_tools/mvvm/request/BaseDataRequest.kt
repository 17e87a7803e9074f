/*
 * Reads a cached node tree for a selector and hands it to subclasses. performRequest stores the
 * mode and people flag. diskRequest then reads the entry keyed by getCacheKey(modeId) on an IO
 * thread. The main thread gets onDataLoaded on a hit and onRequestFinished on every outcome.
 * saveCache writes under the same file and key, and reSetData and handleBaseNode prepare node
 * lists.
 */
package com.daldenia.app.choice_tools.mvvm.request

import android.annotation.SuppressLint
import android.text.TextUtils
import app.choice.network.VelriNorApi
import com.blankj.utilcode.util.LogUtils
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.component.util.cache.CacheUtils
import com.daldenia.app.choice_tools.model.TreeNodeModel
import com.daldenia.app.choice_tools.network.bean.ResponseTreeModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.ServiceFactory

abstract class BaseDataRequest: JPBaseRequest() {
    abstract fun onDataLoaded(response: ResponseTreeModel)
    val mApi = ServiceFactory.createService(VelriNorApi::class.java)
    val TAG: String = BaseDataRequest::class.java.name
    companion object {
        @JvmStatic
        val FILE_NAME = "module_choice_tools"
    }
    /**
     * Reset to false at the start of each performRequest and set true only after onDataLoaded has
     * run for a cached response, so it still reads false inside onDataLoaded itself.
     */
    var isReadCacheSuccess: Boolean = false
    var modeId: Int = 0//选择器加载模式
    var isFlagForPeople: Boolean = false//获取部门树形结构：选择人员使用

    /**
     * 节点返回后，如果有一级非叶子节点，且只有一个（在这里我们默认认为机构返回的只有一个root节点，即：000），进行合并展开
     */
    private fun openRootParentNode(
        nodeData: TreeNodeModel,
        index: Int,
        list: ArrayList<TreeNodeModel>
    ) {
        LogUtils.dTag(TAG,"openRootParentNode:")
        // Only a node with code 000 that has children is expanded: its children are inserted right
        // after the given index, e.g. [R(000: a, b), x] at index 0 becomes [R, a, b, x].
        if (TextUtils.equals(nodeData.code, "000") && nodeData.hasChildList()) {
            list.addAll(index + 1, nodeData.child!!)
            nodeData.isExpanded = true
        }
    }

    /**
     * Only modes 1 and 2, and mode 3 without the people flag, are processed; mode 3 with the flag,
     * or any other mode, returns the input list itself.
     */
    fun handleBaseNode(newList: ArrayList<TreeNodeModel>): ArrayList<TreeNodeModel> {
        //非部门、门店、人员树，不添加根节点
        if (modeId != 1 && modeId != 2 &&
            (modeId != 3 || isFlagForPeople)
        ) {
            LogUtils.dTag(TAG,"handleBaseNode:非部门、门店、人员树状列表不处理！")
            return newList
        }
        var nIndex = 0
        // Insertions go into a copy because adding to newList while looping over it would throw
        // ConcurrentModificationException.
        val nTempList = ArrayList<TreeNodeModel>().apply {
            addAll(newList)
        }
        for (nBean in newList) {
            openRootParentNode(nBean, nIndex, nTempList)
            nIndex++
        }
        return nTempList
    }
    @SuppressLint("CheckResult")
    open fun performRequest(modeId: Int = 1,flagForPeople: Boolean = false) {
        this.modeId = modeId
        this.isFlagForPeople = flagForPeople
        isReadCacheSuccess = false
        LogUtils.dTag(TAG,"performRequest()--->")

        diskRequest().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->//onNext
                if (response == null || response.result == null) {
                    LogUtils.dTag(TAG,"getCache()--->cache null to network!")
                    onRequestFinished()
                } else {
                    onDataLoaded(response)
                    isReadCacheSuccess = true
                    LogUtils.dTag(TAG,"getCache()--->success!")
                    onRequestFinished()
                }
            }) { e ->//onError
                LogUtils.dTag(TAG,"getCache()--->throwable")
                onRequestFinished()
            }
    }

    abstract fun onRequestFinished()

    private fun diskRequest(): Observable<ResponseTreeModel> {
        LogUtils.dTag(TAG,"diskRequest()--->")
        return Observable.create(ObservableOnSubscribe<ResponseTreeModel> { emitter: ObservableEmitter<ResponseTreeModel> ->
            val response: ResponseTreeModel? = CacheUtils.read(
                FILE_NAME,
                getCacheKey(modeId.toString()),
                ResponseTreeModel::class.java,
                true
            )

            // A missing entry or an empty list is replaced by a new empty model instead of null,
            // since RxJava 2 rejects null values in onNext; performRequest then treats a null
            // result as a miss.
            if (response == null || response.result == null || response.result!!.dataList.isNullOrEmpty()) {
                val model = ResponseTreeModel()
                emitter.onNext(model)
                emitter.onComplete()
            } else {
                LogUtils.dTag(TAG,"diskRequest-response:${response.result?.dataList?.size}")
                emitter.onNext(response)
                emitter.onComplete()
            }
        })
    }

    abstract fun getCacheKey(tag: String? = null): String

    fun saveCache(response: ResponseTreeModel) {
        // Written off the main thread (the cache is a Room table).
        Schedulers.io().scheduleDirect {
            CacheUtils.write(
                FILE_NAME,
                getCacheKey(modeId.toString()),
                response,
                true
            )
        }
    }

    /**
     * @param depth    当前的深度
     */
    fun reSetData(DataList: List<TreeNodeModel>?, depth: Int = 0) {
        if (DataList.isNullOrEmpty()) {
            return
        }

        for (nodeData in DataList) {
            // A null code becomes an empty id. Top-level nodes get the passed depth and each level
            // below adds one, so their children get depth + 1. Every node is collapsed.
            nodeData.dataNode.id = nodeData.code ?: ""
            nodeData.dataNode.name = nodeData.name
            nodeData.depth = depth
            nodeData.isExpanded = false
            if (nodeData.hasChildList()) {
                reSetData(nodeData.child, depth + 1)
            }
        }
    }
}
