package com.telvivio.model_offline_check.presenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quarinex.common.base.BSBaseView
import com.telvivio.model_offline_check.daomodel.CheckSaveModel
import com.telvivio.model_offline_check.daomodel.RePlayTaskModel
import com.telvivio.model_offline_check.model.DataModel
import com.telvivio.model_offline_check.model.PlanListModel
import com.telvivio.model_offline_check.model.UserInfoModel

/**
 * What [OffLineCheckPresenter] tells its screen. The presenter calls the first group; the five
 * screens of the count (dept lists, plan list, count home, re-count home) each implement the
 * result they need under their own name (second group), so each call here hands its result to
 * those names and a screen overrides only what it uses.
 */
interface OffLineCheckView : BSBaseView {

    // ---- called by the presenter

    // showToast and showErrorDialog come from BSBaseView.

    fun onDownloadUrl(url: String) {
        onMessage(url)
        onDownloadUrlReceived(url)
    }

    fun onPlanList(data: PlanListModel) {
        onPlanListLoaded(data)
        showPlanList(data)
    }

    fun onPlanListQueryFinished() {
        finishRefresh()
    }

    fun onPlanState(state: String) {
        onStatesReceived(state)
        onStateChanged(state)
        onReplayStateChanged(state)
        onStatesUpdated(state)
    }

    fun onUserInfo(info: UserInfoModel) {
        onUserInfoLoaded(info)
    }

    /** The task list arrives as parsed JSON; it is read into tasks here. */
    fun onTaskList(data: ArrayList<Any>) {
        val tasks: ArrayList<RePlayTaskModel> =
            Gson().fromJson(Gson().toJson(data), object : TypeToken<ArrayList<RePlayTaskModel>>() {}.type)
        onTaskListLoaded(tasks)
        onRePlayTasksLoaded(tasks)
        onReplayTasksLoaded(tasks)
    }

    fun onSystemTimeVerified(dataModel: DataModel) {
        onPlanSelected(dataModel)
    }

    fun onCheckSaveModelSubmitted(model: CheckSaveModel) {
        onCheckSaved(model)
    }

    fun onSubmitSuccess() {
        onUploadSuccess()
        onLoadComplete()
    }

    fun onUploadFailed() {
        onLoadFailed()
    }

    // ---- the screens' names for these results

    fun onMessage(message: String?) {}
    fun onDownloadUrlReceived(url: String?) {}
    fun onPlanListLoaded(data: PlanListModel) {}
    fun showPlanList(data: PlanListModel) {}
    fun finishRefresh() {}
    fun onStatesReceived(states: String) {}
    fun onStateChanged(states: String) {}
    fun onReplayStateChanged(curPlanState: String) {}
    fun onStatesUpdated(states: String) {}
    fun onUserInfoLoaded(model: UserInfoModel?) {}
    fun onTaskListLoaded(taskList: ArrayList<RePlayTaskModel>?) {}
    fun onRePlayTasksLoaded(tasks: ArrayList<RePlayTaskModel>?) {}
    fun onReplayTasksLoaded(models: ArrayList<RePlayTaskModel>?) {}
    fun onPlanSelected(dataModel: DataModel) {}
    fun onCheckSaved(model: CheckSaveModel) {}
    fun onUploadSuccess() {}
    fun onLoadComplete() {}
    fun onLoadFailed() {}

    // ---- overridden by the screens, called by none of the presenter's answers

    fun getDefaultPlanData() {}
    fun onError(message: String?) {}
    fun onErrorMessage(msg: String?) {}
    fun onDataLoaded(dataModel: DataModel) {}
    fun onPlanDataLoaded(data: DataModel) {}
    fun onDataEmpty() {}
    fun onEmptyResult() {}
    fun onDataCleared() {}
    fun onCheckStart() {}
    fun showLoading() {}
    fun hideLoading() {}
}
