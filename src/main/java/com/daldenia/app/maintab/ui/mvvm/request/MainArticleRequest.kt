/*
 * Fetches one page of home articles and publishes the result to the view model's listData on the
 * main thread. loadArticleList packs the business tag, platform number, category, page and limit
 * into a map and sends it to the article list URL. Success and failure go to the two private
 * handlers, and both emit a ListData with the flag set to true; the failure path passes a null
 * list.
 */
package com.daldenia.app.maintab.ui.mvvm.request

import jetpack.ListData
import android.annotation.SuppressLint
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.common.model.BaseDataEntity
import com.quarinex.component.internal.ComponentHub
import com.daldenia.app.maintab.model.MainPortalArticle
import com.daldenia.app.maintab.ui.mvvm.viewmodel.MainArticleViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import api.DRWorkBenchApi
import net.ServiceFactory
import host.HostUrls

/**
 * 首页文章列表请求类
 */
class MainArticleRequest(private val viewModel: MainArticleViewModel) : JPBaseRequest() {

    private val api: DRWorkBenchApi = ServiceFactory.createService(DRWorkBenchApi::class.java)

    @SuppressLint("CheckResult")
    fun loadArticleList(businessTag: String?, category: Int, page: Int, limit: Int) {
        // The map is the second argument to getArticleList and its values may be null; for
        // example, the platform number is null when no auth account is set.
        val headers = hashMapOf<String, Any?>(
            "_business_tag" to businessTag,
            "_platform_num" to ComponentHub.getInstance().authAccount?.platformNum,
            "category" to category,
            "limitNum" to limit,
            "page" to page
        )
        // The request runs on the IO scheduler and results are observed on the main thread, so
        // both handlers assign listData.value on the main thread.
        api.getArticleList(HostUrls.articleListUrl, headers)
            .compose(handleEverythingResult(false))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entity ->
                onArticleListLoaded(entity)
            }, { error ->
                onArticleListError(error)
            })
    }

    private fun onArticleListLoaded(entity: BaseDataEntity<*>) {
        // entity.data is cast to a nullable list of MainPortalArticle, so a null data field yields
        // a ListData with a null list.
        viewModel.listData.value = ListData(entity.data as List<MainPortalArticle>?, true)
    }

    private fun onArticleListError(error: Throwable) {
        showToast(error.message)
        // After the toast, failure still emits a ListData with no items, so observers get a value
        // for every request.
        viewModel.listData.value = ListData(null, true)
    }
}
