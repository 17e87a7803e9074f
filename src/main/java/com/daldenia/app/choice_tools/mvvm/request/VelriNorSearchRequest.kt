/*
 * Runs a keyword search against one of four list endpoints and publishes the outcome to the search
 * view model's listData. search builds the request body and picks the endpoint by type. The call
 * runs on an IO thread through the base class's result handling. On the main thread it either
 * wraps the returned nodes in a ListData or, on error, shows a toast and posts a ListData with no
 * items.
 */
package com.daldenia.app.choice_tools.mvvm.request

import bmc.url.BmcUrls
import android.annotation.SuppressLint
import app.choice.network.VelriNorApi
import com.blankj.utilcode.util.LogUtils
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.daldenia.app.choice_tools.model.ListNodeModel
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorSearchViewModel
import com.daldenia.app.choice_tools.network.bean.ResponseListModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import jetpack.ListData
import net.ServiceFactory

class VelriNorSearchRequest(private val viewModel: VelriNorSearchViewModel) : JPBaseRequest() {
    private val TAG = VelriNorSearchRequest::class.java.name
    private val api = ServiceFactory.createService(VelriNorApi::class.java)
    @SuppressLint("CheckResult")
    fun search(type: Int, keyWord: String, LabelType: String = "") {
        val bodyMap = mutableMapOf<String, String>()
        bodyMap["rawInfo"] = keyWord
        // One page with a size of 99999 is requested so the whole match set comes back in a single
        // call.
        bodyMap["pageSize"] = "99999"
        bodyMap["pageIndex"] = "1"
        // Types 1 to 4 pick the endpoint, and type 3 also sends type=1. Any other type makes no
        // request and leaves listData untouched.
        val data = when (type) {
            1 -> {
                api.queryOrgList(BmcUrls.INSTANCE.queryOrgList, bodyMap)
            }
            2 -> {
                api.queryStoreList(BmcUrls.INSTANCE.queryStoreList, bodyMap)
            }
            3 -> {
                bodyMap["type"] = "1"//查询人员
                api.queryUserList(BmcUrls.INSTANCE.queryUserList, bodyMap)
            }
            4 -> {
                api.queryLabelList(BmcUrls.INSTANCE.queryLabelList, bodyMap)
            }
            else -> {
                null
            }
        }
        data?.compose(handleEverythingResult(true))?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer {
                // The handled result's content is cast to ResponseListModel; each node gets a
                // dataNode built from its code and name, with nulls turned into empty strings.
                val response = it.content as ResponseListModel
                val dataList = response.result?.dataList
                LogUtils.dTag(TAG, "response:" + "dataList：${dataList}")
                val orgTreeNodeList = ArrayList<ListNodeModel>()
                dataList?.let { ndList ->
                    for (nodeData in ndList) {
                        nodeData.dataNode = ListNodeModel.createNodeDataBean(nodeData.code ?: "", nodeData.name?:"")
                    }
                    orgTreeNodeList.addAll(ndList)
                    if (ndList.isNotEmpty()) {
                        ndList[ndList.size - 1].letter
                    }
                }
                // A null or empty dataList still posts a ListData with an empty list; the third
                // argument is false here and true in the error path.
                val listModel: ListData<ListNodeModel> = ListData<ListNodeModel>(
                    orgTreeNodeList, true, false
                )
                viewModel.listData.value = listModel
            }, Consumer<Throwable> {
                showToast(it.message)
                val listModel: ListData<ListNodeModel> =
                    ListData<ListNodeModel>(
                        null, true, true
                    )
                viewModel.listData.value = listModel
            })
    }
}
