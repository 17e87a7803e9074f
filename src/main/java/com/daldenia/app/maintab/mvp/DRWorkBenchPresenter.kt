/*
 * Loads the workbench screen's data from several network calls, merges it with RxJava zip, and
 * hands the results to the attached view on the main thread. getTaskCount merges two count sources
 * into one list of tab counts. getWorkBenchCms zips four sources (CMS page, daily card, notices,
 * task list) and calls getTools only after that zip succeeds, so the tool menu always loads after
 * the CMS page. Most secondary sources turn their errors into empty values, so only a failing CMS
 * call or an exception inside a combining function reaches the error callbacks.
 */
package com.daldenia.app.maintab.mvp

import android.annotation.SuppressLint
import android.text.TextUtils
import app.config3.AppConfig
import app.workbench.api.WorkBenchApi
import api.DRWorkBenchApi
import app.workbench.task.TaskSection
import app.workbench.task.taskList
import com.dralezo.behaviortrack.BehaviorTrackManager
import com.google.gson.JsonSyntaxException
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseDataEntity
import com.quarinex.component.function.behaviortrack.model.DailyToolMenu
import com.quarinex.component.function.behaviortrack.model.MenuData
import com.quarinex.component.function.net.KidException
import com.quarinex.workbench.model.Content
import com.quarinex.workbench.model.SoulMate
import com.quarinex.workbench.model.WorkBenchModel
import com.quarinex.workbench.model.WorkBenchTabCountModel
import com.quarinex.workbench.model.WorkBenchTabOldCountModel
import com.daldenia.app.maintab.model.DRNoticeResponse
import com.daldenia.app.maintab.model.DRTaskListResponse
import net.ServiceFactory
import host.HostUrls
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers

/**
 * appTabCodes is read again on each getTools call, so a new value takes effect on the next load;
 * null is sent as an empty string.
 */
class DRWorkBenchPresenter(var appTabCodes: String?) : BSBasePresenterImpl<DRWorkBenchView>() {

    /**
     * 获得配置的待办跟预警数目
     */
    @SuppressLint("CheckResult")
    fun getTaskCount() {

        // 待办跟预警数目
        //不管服务器返回正确与否都捕获一下异常，要不然就会跳默认的错误了。接口没有返回错误不影响使用
        val oldCount: Observable<out BaseDataEntity<*>> = ServiceFactory.createService(WorkBenchApi::class.java).rkQueryUserTaskListCount(
                LoginManager.getInstance().lsLoginInfoModel.deptCode,
                LoginManager.getInstance().lsLoginInfoModel.userId,
                LoginManager.getInstance().getPlatformTag()).onErrorReturn { t -> BaseDataEntity() }

        /// 列表的信息
        val listCount = ServiceFactory.createService(WorkBenchApi::class.java).getNewTabCount().onErrorReturn { BaseDataEntity() }

        // Both sources replace errors with an empty BaseDataEntity, so the zip still emits once
        // both requests finish, whether each succeeded or not.
        Observable.zip(oldCount, listCount, BiFunction<BaseDataEntity<*>, BaseDataEntity<*>, List<WorkBenchTabCountModel>> { entity, entity1 ->
            if (entity.isExpireLogin || entity1.isExpireLogin) {
                // The zip function runs on the io thread, so reLogin is posted to the main thread;
                // the throw that follows sends the chain to the error callback, which toasts the
                // message.
                AndroidSchedulers.mainThread().scheduleDirect { view?.reLogin() }
                throw KidException("未登录")
            } else {
                val items = mutableListOf<WorkBenchTabCountModel>()
                // The safe cast only checks that data is a List, not the type of its elements; any
                // other type leaves the new-tab part empty.
                val listData = entity1.data as? List<WorkBenchTabCountModel>
                if (listData != null) {
                    items.addAll(listData)
                }
                // Old counts are appended after the new tab list, one entry per field and only
                // when it is positive, each with its own negative id. For example, writeOffCount 3
                // with every other count 0 adds a single item with id "-1" and count "3".
                val oldData = entity.data as? WorkBenchTabOldCountModel
                if (oldData != null) {
                    if (oldData.writeOffCount > 0) items.add(WorkBenchTabCountModel("-1", "待核销订单", "0", oldData.writeOffCount.toString()))
                    if (oldData.toReplyCount > 0) items.add(WorkBenchTabCountModel("-2", "待回复评价", "0", oldData.toReplyCount.toString()))
                    if (oldData.reservationCount > 0) items.add(WorkBenchTabCountModel("-3", "预约到店", "0", oldData.reservationCount.toString()))
                    if (oldData.toManangCount > 0) items.add(WorkBenchTabCountModel("-4", "待维护会员", "0", oldData.toManangCount.toString()))
                    if (oldData.pendingCallCount > 0) items.add(WorkBenchTabCountModel("-5", "待处理来电", "0", oldData.pendingCallCount.toString()))
                    if (oldData.yzlReservationCount > 0) items.add(WorkBenchTabCountModel("-6", "约访顾客", "0", oldData.yzlReservationCount.toString()))
                    if (oldData.unHandleCount > 0) items.add(WorkBenchTabCountModel("-7", "待处理线下售后单", "0", oldData.unHandleCount.toString()))
                }
                items
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The view may be detached by the time the response arrives, so each callback checks
            // it for null first.
            if (null != view)
                view.showTabCounts(it)
        }, {
            view?.showToast(it.message)
        })
    }

    @SuppressLint("CheckResult")
    fun getTools() {
        // Flattens every menu group into one list of Content, keeping only sub-items with selected
        // == 1, in menu order.
        BehaviorTrackManager.instance.getUserMenuByTab(appTabCodes ?: "", "retailapp").map { menuData: MenuData ->
            val list: MutableList<Content> = mutableListOf()
            val menuItems: List<DailyToolMenu>? = menuData.data
            var existDyzjd: Boolean = false
            if (menuItems != null && menuItems.isNotEmpty()) {
                for (item in menuItems) {
                    val subItems: List<DailyToolMenu.DailyToolItem>? = item.items
                    subItems?.filter { it.selected == 1 }?.forEach { subItem ->
                        val content = Content()
                        content.image = subItem.imageUrl
                        content.text = subItem.resName
                        content.link = subItem.link
                        content.limitId = subItem.limitId
                        list.add(content)
                        // The flag becomes true when any selected item's text exactly matches this
                        // label, and it is sent to the view as the Pair's second value.
                        if (TextUtils.equals(content.text, "标价签打印")) {
                            existDyzjd = true
                        }
                    }
                }
            }
            Pair(list, existDyzjd)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ (first, second) ->
            if (null != view) {
                // The destructured values are packed into a new Pair so the view gets the list and
                // the flag together.
                view.showCmsContent(Pair(first, second))
            }
        }, {
            // Any error in the menu request or in the mapping ends up here.
            view?.getToolsFail()
        })

    }


    @SuppressLint("CheckResult")
    fun getWorkBenchCms() {
        val taks = if ("app3songshu" == AppConfig.getAppCode()) {
            Observable.just(TaskSection())
        } else {
            getCmsHomeObservable()
                    .map {
                        val taskSection = TaskSection()
                        taskSection.isRefresh = true
                        // A response without data gives count 0 and an empty list instead
                        // of failing the zip.
                        taskSection.count = it.data?.taskCount ?: 0
                        taskSection.list = it.data?.taskInfoDOList ?: ArrayList()
                        taskSection
                    }
                    .onErrorReturn {
                        val task = TaskSection()
                        task.list = arrayListOf()
                        task.count = 0
                        task.isRefresh = true
                        task
                    }
        }

        // Requests the first page of notices, ten per page.
        val notice = ServiceFactory.createService(DRWorkBenchApi::class.java).fetchNotices(HostUrls.announceUrl,
                hashMapOf(
                        "pageSize" to 10,
                        "pageNo" to 1
                ))
                .compose(handleEverythingResult<BaseDataEntity<DRNoticeResponse>>(false))
                .onErrorReturn {
                    BaseDataEntity<DRNoticeResponse>().apply { code = "0" }
                }

        // This call has no error fallback, so if it fails the whole zip fails and
        // getWorkBenchCmsFail is called.
        val cmsBenchCall: Observable<BaseDataEntity<WorkBenchModel>> = ServiceFactory.createService(WorkBenchApi::class.java)
                .getWorkBenchCms(HostUrls.cmsHomeUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // 日签对象，获取失败不影响首页显示
        val cmsPlatformInfoCall: Observable<SoulMate> = ServiceFactory.createService(WorkBenchApi::class.java)
                .fetchPlatformCms(HostUrls.dayWordUrl)
                .subscribeOn(Schedulers.io())
                .map { it.data?.soulMates?.firstOrNull() ?: SoulMate(false) }
                .onErrorReturn { SoulMate(false) }
                .observeOn(AndroidSchedulers.mainThread())

        // zip waits until each of the four sources has emitted, then combines the first value from
        // each.
        Observable.zip(cmsBenchCall,
                cmsPlatformInfoCall,
                notice,
                taks,
                Function4 {
                    cmsResponse: BaseDataEntity<*>,
                    cmsPlatformInfo: SoulMate,
                    noticeResponse: BaseDataEntity<*>,
                    taskListResponse: TaskSection -> (cmsResponse.data as? WorkBenchModel)?.apply {
                        soulMate = cmsPlatformInfo
                        // Each notice row becomes a Content with link, title and id; if there are
                        // no rows, notice is set to null.
                        this.notice = (noticeResponse.data as? DRNoticeResponse)?.rows?.let {
                            it.map { item ->
                                Content().apply {
                                    link = item.detailUrl
                                    text = item.annName
                                    limitId = item.annId
                                }
                            }.toMutableList()
                        }
                        taskList = (if ("app3songshu" == AppConfig.getAppCode()) null else taskListResponse)
                    }
                    cmsResponse
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (null != view) {
                        view.showWorkBench(it?.data as? WorkBenchModel)
                    }
                    // Tools are only requested after the CMS page succeeds, so a failed load never
                    // fetches the menu.
                    getTools()
                }, {
                    view?.getWorkBenchCmsFail()
                    // A JsonSyntaxException means the CMS response could not be parsed, so it gets
                    // a dialog with the message; other errors only get a toast.
                    if (it is JsonSyntaxException) {
                        view?.showErrorDialog("工作台cms配置错误\n${it.message}")
                    } else {
                        view?.showToast(it.message)
                    }
                })
    }

    /**
     * Builds the task-list request with a timestamp taken when this method runs and the tenant id
     * from the current login.
     */
    private fun getCmsHomeObservable(): Observable<BaseDataEntity<DRTaskListResponse>> {
        return ServiceFactory.createService(DRWorkBenchApi::class.java).fetchTaskList(HostUrls.taskUrl, hashMapOf(
                "callSource" to "page_appLsgc_taskHandlerFrontPageQuery",
                "timestamp" to System.currentTimeMillis(),
                "mtenantId" to LoginManager.getInstance().platformNum
        ))
                .compose(handleEverythingResult<BaseDataEntity<DRTaskListResponse>>(false))
    }


}
