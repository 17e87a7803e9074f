/*
 * Drives the work bench screen: it loads the CMS layout, the selected tool menu, the monthly
 * target board and the merged task counts. getWorkBenchCms is the entry point. Only after it
 * succeeds does it call getTools and loadAchieveInfo, and it passes the stored targetTime so that
 * a reload keeps the last chosen month. getTaskCount runs on its own and zips two count requests
 * into one tab list. The tools, CMS and counts requests deliver on the main thread to a nullable
 * view. The board request relies on handleEverythingResult instead of its own schedulers.
 */
package com.quarinex.workbench.mvp

import android.annotation.SuppressLint
import android.text.TextUtils
import config.UrlConstants
import com.dralezo.behaviortrack.BehaviorTrackManager
import com.google.gson.JsonSyntaxException
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseContentEntity
import com.quarinex.common.model.BaseDataEntity
import com.quarinex.component.function.net.KidException
import com.quarinex.workbench.model.Content
import com.quarinex.workbench.model.TargetBoardResponseModel
import com.quarinex.workbench.model.WorkBenchTabCountModel
import com.quarinex.workbench.model.WorkBenchTabOldCountModel
import app.workbench.api.WorkBenchApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.blankj.utilcode.util.CollectionUtils
import net.ServiceFactory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * appTabCodes is the key for the menu lookup; when it is null or blank, getTools does nothing.
 */
class WorkBenchPresenter(var appTabCodes: String?): BSBasePresenterImpl<WorkBenchView>() {

    /**
     * Holds the last month choice passed to loadAchieveInfo, so that later CMS reloads request the
     * same board.
     */
    var targetTime:Int=1

    @SuppressLint("CheckResult")
    fun getTools() {
        // With no tab codes, neither onToolsLoaded nor getToolsFail is called.
        if (appTabCodes.isNullOrBlank()){
            return
        }
        // The mapping runs on the io thread and keeps group and item order.
        BehaviorTrackManager.instance
            .getUserMenuByTab(appTabCodes!!, "retailapp")
            .map { list ->
                val contents = ArrayList<Content>()
                // The flag is set by an exact match on an item's resName, so a renamed menu entry
                // leaves it false.
                var isShowLabelPrint = false
                // Null data or null item lists are skipped, which gives an empty tool list rather
                // than a failure.
                list.data?.forEach {
                    it.items?.forEach {
                        // Only items whose selected value is exactly 1 become tools.
                        if (it.selected == 1) {
                            val content = Content()
                            content.image = it.imageUrl
                            content.text = it.resName
                            content.link = it.link
                            content.limitId = it.limitId
                            contents.add(content)
                            if (TextUtils.equals(content.text,"标价签打印")){
                                isShowLabelPrint=true
                            }
                        }
                    }
                }
                // For example, three selected items, one of them the label-print entry, emit (list
                // of 3, true).
                contents to isShowLabelPrint
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair: Pair<List<Content>, Boolean> ->
                view?.onToolsLoaded(pair)
            }, {
                view?.getToolsFail()
            })
    }

    @SuppressLint("CheckResult")
    fun getWorkBenchCms(){
            ServiceFactory.createService(WorkBenchApi::class.java)
                .getWorkBenchCms()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The data may be null; it is passed on unchecked.
                    view?.onWorkBenchLoaded(it?.data)
                    // If the CMS call fails, neither tools nor the target board are requested.
                    getTools()
                    loadAchieveInfo(targetTime)
                },{
                    view?.getWorkBenchCmsFail()
                    // A parse failure of the CMS payload gets a dialog with the parser message;
                    // any other error gets only a toast.
                    if (it is JsonSyntaxException) {
                        view?.showErrorDialog("工作台cms配置错误\n" + it.message)
                    }else {
                        view?.showToast(it.message)
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun loadAchieveInfo(targetTime: Int) {
        // Stored before the request, so the choice survives even if this load fails.
        this.targetTime = targetTime
        var time = Date()
        // A value of 1 means the current month. Any other value sets the month one lower, and
        // Calendar.add turns January into December of the previous year.
        if (targetTime != 1) {
            val calendar = Calendar.getInstance()
            calendar.time = time
            calendar.add(Calendar.MONTH, -1)
            time = calendar.time
        }
        // startTime and endTime get the same yyyy-MM value, so the board covers exactly one month.
        val format = SimpleDateFormat("yyyy-MM")
        val finalTime = format.format(time)
        val params = HashMap<String, Any>().apply {
            put("startTime", finalTime)
            put("endTime", finalTime)
        }
        // A response counts as loaded only when both dataScope and detailList are non-empty. A
        // successful response that lacks either one takes the same fail callback as a request
        // error.
        ServiceFactory.createService(WorkBenchApi::class.java)
            .fetchTargetBoard(UrlConstants.URL_GET_ACHIEVE_INFO, params)
            .compose(handleEverythingResult(false))
            .subscribe(Consumer<BaseContentEntity<TargetBoardResponseModel>> { model: BaseContentEntity<TargetBoardResponseModel>? ->
                if (CollectionUtils.isNotEmpty(model?.content?.result?.result?.dataScope)
                    && CollectionUtils.isNotEmpty(model?.content?.result?.result?.detailList)
                ) {
                    view?.onTargetBoardLoaded(model)
                } else {
                    view?.getTargetBoardFail()
                }
            }, Consumer<Throwable> {
                view?.getTargetBoardFail()
            })

    }

    @SuppressLint("CheckResult")
    fun getTaskCount() {
        // Each request maps its errors to an empty BaseDataEntity, so one failing source does not
        // drop the other's counts.
        Observable.zip(ServiceFactory.createService(WorkBenchApi::class.java)
                .rkQueryUserTaskListCount(LoginManager.getInstance().lsLoginInfoModel.deptCode, LoginManager.getInstance().lsLoginInfoModel.userId, LoginManager.getInstance().platformTag)
                .onErrorReturn { BaseDataEntity() }, ServiceFactory.createService(WorkBenchApi::class.java)
                .getNewTabCount()
                .onErrorReturn { BaseDataEntity() }, BiFunction<BaseDataEntity<WorkBenchTabOldCountModel>, BaseDataEntity<MutableList<WorkBenchTabCountModel>>, MutableList<WorkBenchTabCountModel>> { t1, t2 ->
            if (!t1.isExpireLogin && !t2.isExpireLogin) {
                // Tabs from the new endpoint come first, and legacy tabs follow in the -1 to -7
                // order of tabCodes.
                val tabCountModel = arrayListOf<WorkBenchTabCountModel>()
                if (t2.data != null) {
                    tabCountModel.addAll(t2.data)
                }
                // Legacy counts are appended as extra tabs with negative codes
                if (t1.data != null) {
                    val data=t1.data
                    // Each legacy count becomes a tab only when it is positive. The tab takes the
                    // negative code, a fixed title, "0" as its third field and the count as a
                    // string. For example, writeOffCount 3 with every other count 0 adds only
                    // ("-1", title, "0", "3").
                    val tabCodes= arrayOf<String>("-1","-2", "-3", "-4", "-5", "-6","-7")
                    tabCodes.forEach {
                        when(it){
                            "-1"->{
                                if (data.writeOffCount>0){
                                    tabCountModel.add(WorkBenchTabCountModel("-1","待核销订单","0",data.writeOffCount.toString()))
                                }
                            }
                            "-2"->{
                                if (data.toReplyCount>0){
                                    tabCountModel.add(WorkBenchTabCountModel("-2","待回复评价","0",data.toReplyCount.toString()))
                                }
                            }
                            "-3"->{
                                if (data.reservationCount>0){
                                    tabCountModel.add(WorkBenchTabCountModel("-3","预约到店","0",data.reservationCount.toString()))
                                }
                            }
                            "-4"->{
                                if (data.toManangCount>0){
                                    tabCountModel.add(WorkBenchTabCountModel("-4","待维护会员","0",data.toManangCount.toString()))
                                }
                            }
                            "-5"->{
                                if (data.pendingCallCount>0){
                                    tabCountModel.add(WorkBenchTabCountModel("-5","待处理来电","0",data.pendingCallCount.toString()))
                                }
                            }
                            "-6"->{
                                if (data.yzlReservationCount>0){
                                    tabCountModel.add(WorkBenchTabCountModel("-6","约访顾客","0",data.yzlReservationCount.toString()))
                                }
                            }
                            "-7"->{
                                if (data.unHandleCount>0){
                                    tabCountModel.add(WorkBenchTabCountModel("-7","待处理线下售后单","0",data.unHandleCount.toString()))
                                }
                            }
                        }
                    }
                }
                // If both data fields are null, an empty list is returned, not an error.
                return@BiFunction tabCountModel

            } else {
                // The zip function runs on io, so reLogin is posted to the main thread; an expired
                // login on either side is enough.
                AndroidSchedulers.mainThread().scheduleDirect { view?.reLogin() }
                // Throwing makes the zipped stream fail, so the error consumer also shows this
                // message as a toast after reLogin is posted.
                throw KidException("未登录")
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The list may be empty, so the view must handle the case of no tabs.
                view?.onTaskCountsLoaded(it)
            }, {
                view?.showToast(it.message)
            })
    }
}
