/*
 * Builds a store, people or label tree chosen by modeId and posts it to
 * OtherTreeViewModel.listData, overriding the same BaseDataRequest members as the department tree.
 * isFlagForPeople changes both which people tree is fetched and the cache key, so the two people
 * trees are cached apart. The footer's type is derived from modeId.
 */
package com.daldenia.app.choice_tools.mvvm.request

import jetpack.ListData
import android.annotation.SuppressLint
import com.blankj.utilcode.util.LogUtils
import com.daldenia.app.choice_tools.model.TreeNodeModel
import com.daldenia.app.choice_tools.mvvm.viewmodel.OtherTreeViewModel
import com.quarinex.common.model.BaseDataEntity4
import bmc.url.BmcUrls
import com.daldenia.app.choice_tools.network.bean.ResponseTreeModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TreeOtherRequest(private val viewModel: OtherTreeViewModel) : BaseDataRequest() {
    override fun getCacheKey(unionCode: String?): String {
        // Example: union code X with the flag set gives FILE_NAME_tree_X_people, and without it
        // FILE_NAME_tree_X.
        val tag = if (isFlagForPeople) "_people" else ""
        return FILE_NAME + "_tree_" + unionCode + tag
    }

    override fun onDataLoaded(responseData: ResponseTreeModel) {
        val firstLevel = responseData.result?.dataList
        val finalList = arrayListOf<TreeNodeModel>()
        firstLevel?.let { list ->
            finalList.addAll(list)
            var leafNum = 0
            list.forEach {
                leafNum += if (it.leaf == 1) 1 else it.num ?: 0
            }

            //装展开后的最后一个 作为footer显示
            finalList.add(TreeNodeModel(isFooter = true, num = leafNum, type = modeId - 1))
        }

        reSetData(finalList)
        val basalList = handleBaseNode(finalList)
        viewModel.listData.value = (ListData(data = basalList, success = true, error = false))
    }

    @SuppressLint("CheckResult")
    override fun onRequestFinished() {
        val map = mutableMapOf(
            Pair("showLeafNum", "1"),
        )
        var apiObservable: Observable<out BaseDataEntity4<*>>? = null
        // Mode 3 fetches users under the org tree when isFlagForPeople is set and under the label
        // tree otherwise; 2 is stores under orgs and 4 is labels. Any other mode leaves
        // apiObservable null, so no request is made and nothing is posted.
        apiObservable = when (modeId) {
            3 -> {
                if (isFlagForPeople)
                    mApi.queryUserWithOrgTree(BmcUrls.INSTANCE.queryUserWithOrgTree, map)
                else
                    mApi.queryUserWithLabelTree(BmcUrls.INSTANCE.queryUserWithLabelTree, map)
            }
            2 -> mApi.queryStoreWithOrgTree(BmcUrls.INSTANCE.queryStoreWithOrgTree, map)
            4 -> mApi.queryLabelTree(BmcUrls.INSTANCE.queryLabelTree, map)
            else ->
                null
        }


        apiObservable?.let {
            it
                .compose(handleEverythingResult(!isReadCacheSuccess))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val treeModel = response.content as ResponseTreeModel
                    // Cache is refreshed on every success; the tree is re-posted only if no cached
                    // tree was shown, and errors are dropped in that case too.
                    saveCache(treeModel)
                    LogUtils.dTag(
                        TAG,
                        "networkRequest()--->success!saveCacheObjectAsync"
                    )
                    if (!isReadCacheSuccess) {
                        onDataLoaded(treeModel)
                    }
                    LogUtils.dTag(TAG, "networkRequest()--->success!isReadCacheSuccess:$isReadCacheSuccess")
                }, { e ->
                    if (isReadCacheSuccess) {
                        return@subscribe
                    }
                    showToast(e.message)
                    viewModel.listData.value = ListData(data = null, success = true, error = true)
                })
        } ?: return
    }
}
