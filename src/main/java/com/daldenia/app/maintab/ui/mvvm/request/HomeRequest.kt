/*
 * Loads the two parts of the home screen into HomeViewModel. loadWorkBench zips the workbench CMS
 * with the day-word CMS on an IO thread, then sets the title and listData on the main thread.
 * loadTools turns the user's menu for a tab into tool entries plus a price-tag flag and posts them
 * to toolData. The two calls are independent, and each reports failure through its own value: null
 * listData for the workbench, and an empty list with false for the tools.
 */
package com.daldenia.app.maintab.ui.mvvm.request

import android.annotation.SuppressLint
import android.text.TextUtils
import app.workbench.api.WorkBenchApi
import com.daldenia.app.maintab.ui.mvvm.viewmodel.HomeViewModel
import com.dralezo.behaviortrack.BehaviorTrackManager
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.common.model.BaseDataEntity
import com.quarinex.workbench.model.Content
import com.quarinex.workbench.model.SoulMate
import com.quarinex.workbench.model.WorkBenchModel
import host.HostUrls
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import net.ServiceFactory

/**
 * 首页（dr_workbench）请求：工作台 CMS（含日签）与当前 tab 的常用工具
 */
class HomeRequest(private val viewModel: HomeViewModel) : JPBaseRequest() {

    /**
     * The workbench CMS with the day's soul word; a failed soul word only leaves it empty, a
     * failed CMS posts null.
     */
    @SuppressLint("CheckResult")
    fun loadWorkBench() {
        val api = ServiceFactory.createService(WorkBenchApi::class.java)
        // A failed day-word call, or an empty soul-mate list, becomes SoulMate(false), so this
        // stream does not error and the zip below fails only when the CMS call fails.
        val soulMate = api.fetchPlatformCms(HostUrls.dayWordUrl)
            .map { it.data?.soulMates?.firstOrNull() ?: SoulMate(false) }
            .onErrorReturn { SoulMate(false) }
        // zipWith pairs one CMS answer with one day-word answer; a null CMS payload becomes an
        // empty WorkBenchModel that still carries the day word.
        api.getWorkBenchCms(HostUrls.cmsHomeUrl)
            .zipWith(soulMate, BiFunction { cms: BaseDataEntity<WorkBenchModel>, mate: SoulMate ->
                (cms.data ?: WorkBenchModel()).apply { this.soulMate = mate }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                viewModel.title.set(model.soulMate?.title ?: model.bgimage?.getOrNull(0)?.text)
                // The title prefers the day word's title. When that is null it falls back to the
                // text of the first background image, and stays null if there is no image.
                viewModel.listData.value = model
            }, { error ->
                showToast(error.message)
                // Only a failed CMS request lands here, so observers see a null listData as the
                // failed state.
                viewModel.listData.value = null
            })
    }

    /**
     * The tab's tools: every selected item of the user's menu; the flag tells whether
     * "标价签打印" is among them.
     */
    @SuppressLint("CheckResult")
    fun loadTools(appTabCodes: String?) {
        // A null tab code is sent as an empty string.
        BehaviorTrackManager.instance.getUserMenuByTab(appTabCodes ?: "", "retailapp")
            .map { menuData ->
                val list: MutableList<Content> = mutableListOf()
                var priceTag = false
                // Example: two menus whose items are selected 1, 0 and 1 give two tools, in menu
                // order. A null menu list or a null item list adds nothing.
                menuData.data?.forEach { menu ->
                    menu.items?.filter { it.selected == 1 }?.forEach { item ->
                        list.add(Content().apply {
                            image = item.imageUrl
                            text = item.resName
                            link = item.link
                            limitId = item.limitId
                        })
                        // The flag is set if any selected item has exactly this resource name;
                        // unselected items are not checked.
                        if (TextUtils.equals(item.resName, "标价签打印")) {
                            priceTag = true
                        }
                    }
                }
                Pair<List<Content>, Boolean>(list, priceTag)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewModel.toolData.value = it
            }, {
                // On error the tools are cleared rather than left at their previous value.
                viewModel.toolData.value = Pair<List<Content>, Boolean>(mutableListOf(), false)
            })
    }
}
