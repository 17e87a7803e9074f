/*
 * Loads a flat list for one of four kinds of item, chosen by an integer type, and posts it to
 * DepartmentListViewModel.listData. performRequest stores the type and reads a cached
 * ResponseListModel on an IO thread. It shows that model if there is one, then always calls
 * networkRequest. The network result is saved to cache on every success but shown only when
 * nothing came from cache, and the shared isReadCacheSuccess flag carries that decision between
 * the steps.
 */
package com.daldenia.app.choice_tools.mvvm.request

import jetpack.ListData
import android.annotation.SuppressLint
import app.choice.network.VelriNorApi
import com.blankj.utilcode.util.LogUtils
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.component.util.cache.CacheUtils
import com.daldenia.app.choice_tools.model.ListNodeModel
import com.daldenia.app.choice_tools.mvvm.viewmodel.DepartmentListViewModel
import com.quarinex.common.model.BaseDataEntity4
import bmc.url.BmcUrls
import com.daldenia.app.choice_tools.network.bean.ResponseListModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.ServiceFactory
import java.util.Collections

class ListRequest(private val viewModel: DepartmentListViewModel) : JPBaseRequest() {
    private val TAG = ListRequest::class.java.name

    private val api: VelriNorApi = ServiceFactory.createService(VelriNorApi::class.java)
    /**
     * Set only by performRequest, and read by the endpoint choice, the cache key and the footer; 0
     * matches no endpoint, so networkRequest called first sends nothing.
     */
    private var type: Int = 0

    // 标识当前读取是在缓存是否成功
    var isReadCacheSuccess: Boolean = false

    /**
     * Example: type 2 gives FILE_NAME_list_2, and a null key becomes the text "null".
     */
    private fun cacheKey(key: String? = null): String {
        return BaseDataRequest.FILE_NAME + "_list_" + key
    }

    private fun populateList(responseData: ResponseListModel) {
        val dataList = responseData.result?.dataList
        val localList = mutableListOf<ListNodeModel>()

        dataList?.let { list ->
            list.forEach {
                it.dataNode =
                    ListNodeModel.createNodeDataBean(it.code ?: "", it.name ?: "")
            }
            // Collections.sort reorders this list in place, which is why the sorted order carries
            // into localList.
            list.sortList()
            localList.addAll(list)
            // The footer takes the last sorted letter, type minus one and the item count; e.g.
            // type 2 with letters B, A, C gives letter C, type 1, num 3, while an empty list gives
            // letter "" and num 0.
            val normal = if (list.isNotEmpty()) list[list.size - 1].letter else ""
            val categoryModel =
                ListNodeModel(letter = normal, type = (type - 1), num = list.size, isFooter = true)
            localList.add(categoryModel)
        }
        // A null dataList posts an empty list with no footer, still marked successful.
        viewModel.listData.value = (ListData(data = localList, success = true, error = false))
    }

    /**************************List分类解析 start****************************/
    /**
     * 对List列表排序
     */
    private fun List<ListNodeModel>.sortList(): List<ListNodeModel> {
        val sortedList = mutableListOf<ListNodeModel>()
        Collections.sort(this) { o1, o2 -> compareByLetter(o1, o2) }
        sortedList.clear()
        sortedList.addAll(this)
        return sortedList
    }

    private fun compareByLetter(o1: ListNodeModel, o2: ListNodeModel): Int {
        // Null letters compare as the empty string, so they sort before every non-empty letter.
        val letter1 = o1.letter ?: ""
        val letter2 = o2.letter ?: ""
        return letter1.compareTo(letter2)
    }

    /**************************List分类解析 end****************************/

    /**
     * 从硬盘缓存中读取列表数据
     */
    private fun diskRequest(): Observable<ResponseListModel> {
        LogUtils.dTag(TAG, "diskRequest()--->")
        return Observable.create { emitter ->
            val response = CacheUtils.read(
                BaseDataRequest.FILE_NAME, cacheKey(type.toString()),
                ResponseListModel::class.java, true
            )
            // Only a cached list with at least one item is emitted as is; otherwise a new
            // ResponseListModel is emitted, so a cache miss is not an error and performRequest's
            // check on result decides the next step.
            if (response != null && response.result != null && response.result?.dataList != null && response.result?.dataList!!.isNotEmpty()) {
                LogUtils.dTag(
                    TAG,
                    "diskRequest-response:" + response.result?.dataList?.size
                )
                emitter.onNext(response)
                emitter.onComplete()
            } else {
                emitter.onNext(ResponseListModel())
                emitter.onComplete()
            }
        }
    }

    @SuppressLint("CheckResult")
    fun networkRequest() {
        val map = mutableMapOf(
            Pair("rawInfo", ""),
            Pair("pageSize", "99999"),
            Pair("pageIndex", "1"),
        )
        var apiObservable: Observable<out BaseDataEntity4<*>>? = null

        // Types 1 to 4 select org, store, user and label lists, and the user query also sends
        // type=1; any other value leaves apiObservable null, so no request is made and nothing is
        // posted.
        apiObservable = when (type) {
            1 -> api.queryOrgList(BmcUrls.INSTANCE.queryOrgList, map)
            2 -> api.queryStoreList(BmcUrls.INSTANCE.queryStoreList, map)
            3 -> {
                map["type"] = "1"
                api.queryUserList(BmcUrls.INSTANCE.queryUserList, map)
            }
            4 -> api.queryLabelList(BmcUrls.INSTANCE.queryLabelList, map)
            else -> null
        }

        apiObservable?.let {
            it
                .compose(handleEverythingResult(!isReadCacheSuccess))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        var responseTree = response.content as ResponseListModel
                        // Cache is refreshed on every success, but the list is re-posted only when
                        // no cached list was shown.
                        saveCache(responseTree)
                        LogUtils.dTag(TAG, "networkRequest()--->success!saveCacheObjectAsync")
                        if (!isReadCacheSuccess) {
                            populateList(responseTree)
                        }
                        LogUtils.dTag(TAG, "networkRequest()--->success!isReadCacheSuccess:$isReadCacheSuccess")
                    },
                    { e ->
                        if (isReadCacheSuccess) {
                            return@subscribe
                        }
                        showToast(e.message)
                        viewModel.listData.value = (ListData(data = null, success = true, error = true))
                    }
                )
        } ?: return
    }

    @SuppressLint("CheckResult")
    fun performRequest(type: Int, LabelType: String = "") {
        this.type = type
        isReadCacheSuccess = false
        LogUtils.dTag(TAG, "performRequest()--->")
        // Every branch, including a read error, ends in networkRequest, so each performRequest
        // queries the network once.
        diskRequest().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: ResponseListModel? ->
                if (response != null && response.result != null) {
                    populateList(response)
                    // Set before networkRequest, which reads it to decide whether to replace the
                    // screen.
                    isReadCacheSuccess = true
                    LogUtils.dTag(TAG, "getCache()--->success!")
                    networkRequest()
                    return@subscribe
                } else {
                    LogUtils.dTag(TAG, "getCache()--->cache null to network!")
                    networkRequest()
                }
            }, {
                LogUtils.dTag(TAG, "getCache()--->throwable")
                networkRequest()
            })
    }

    fun saveCache(listData: ResponseListModel) {
        // Written off the main thread (the cache is a Room table).
        Schedulers.io().scheduleDirect {
            CacheUtils.write(
                BaseDataRequest.FILE_NAME,
                cacheKey(type.toString()),
                listData,
                true
            )
        }
    }
}
