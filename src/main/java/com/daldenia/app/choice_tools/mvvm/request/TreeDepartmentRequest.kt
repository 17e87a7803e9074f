/*
 * Builds the organisation tree from a ResponseTreeModel and posts it to
 * TreeDepartmentViewModel.listData. It overrides three BaseDataRequest members: a cache key per
 * union code, the conversion of loaded data into nodes, and the network fetch. The fetch reads the
 * inherited isReadCacheSuccess flag to choose between refreshing the screen and only updating the
 * cache.
 */
package com.daldenia.app.choice_tools.mvvm.request

import bmc.url.BmcUrls
import jetpack.ListData
import android.annotation.SuppressLint
import com.blankj.utilcode.util.LogUtils
import com.daldenia.app.choice_tools.model.TreeNodeModel
import com.daldenia.app.choice_tools.mvvm.viewmodel.TreeDepartmentViewModel
import com.daldenia.app.choice_tools.network.bean.ResponseTreeModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TreeDepartmentRequest(private val viewModel: TreeDepartmentViewModel) : BaseDataRequest() {
    override fun getCacheKey(unionCode: String?): String {
        return FILE_NAME + "_tree_" + unionCode
    }

    override fun onDataLoaded(responseData: ResponseTreeModel) {
        val firstLevel = responseData.result?.dataList
        val finalList = arrayListOf<TreeNodeModel>()
        firstLevel?.let { list ->
            finalList.addAll(list)
            var leafNum = 0
            list.forEach {
                // A top-level node counts 1 when leaf is 1, else its num (0 if null); e.g. a leaf,
                // a node with num 5 and one with null num total 6, shown in a footer of type 0.
                leafNum += if (it.leaf == 1) 1 else it.num ?: 0
            }

            //装展开后的最后一个 作为footer显示
            finalList.add(TreeNodeModel(isFooter = true, num = leafNum, type = 0))
        }

        // A null dataList still passes through reSetData and handleBaseNode, as an empty list with
        // no footer.
        reSetData(finalList)
        //最终的全员部门list
        val basalList = handleBaseNode(finalList)
        viewModel.listData.value = (ListData(data = basalList, success = true, error = false))
    }

    @SuppressLint("CheckResult")
    override fun onRequestFinished() {
        LogUtils.dTag(TAG, "networkRequest()--->")
        val map = mutableMapOf(
            Pair("showLeafNum", "1"),
        )

        // The org tree query sends showLeafNum=1; success always saves to cache but re-posts only
        // when no cached tree was shown, and errors are silent once a cached tree is shown.
        mApi.queryOrgTree(BmcUrls.INSTANCE.queryOrgTree, map)
            .compose(handleEverythingResult(!isReadCacheSuccess))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    val treeModel = response.content as ResponseTreeModel
                    saveCache(treeModel)
                    LogUtils.dTag(
                        TAG,
                        "networkRequest()--->success!saveCacheObjectAsync"
                    )
                    if (!isReadCacheSuccess) {
                        onDataLoaded(treeModel)
                    }
                    LogUtils.dTag(TAG, "networkRequest()--->success!isReadCacheSuccess:$isReadCacheSuccess")
                },
                { e ->
                    if (isReadCacheSuccess) {
                        return@subscribe
                    }
                    showToast(e.message)
                    viewModel.listData.value = (ListData(data = null, success = true, error = true))
                })
    }
}
