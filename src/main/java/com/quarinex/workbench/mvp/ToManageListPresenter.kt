/*
 * Fetches the to-manage member list for the logged-in user's department code and user id, and
 * passes it to the view. If the request fails, the view gets the error message instead. The second
 * map turns a null member list into an empty one, so showMemberList is never called with null.
 */
package com.quarinex.workbench.mvp

import android.annotation.SuppressLint
import config.UrlConstants
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.function.LoginManager
import com.quarinex.workbench.model.ToManageList
import app.workbench.api.WorkBenchApi
import net.ServiceFactory

class ToManageListPresenter : BSBasePresenterImpl<ToManageListView>() {

    @SuppressLint("CheckResult")
    fun loadToManageList() {
        ServiceFactory.createService(WorkBenchApi::class.java)
            .fetchToManageList(UrlConstants.URL_GET_TO_MANAGE_LIST,LoginManager.getInstance().lsLoginInfoModel.deptCode,LoginManager.getInstance().lsLoginInfoModel.userId)
            .compose(handleEverythingResult(false))
            .map { result -> result.data as ToManageList }
            .map { it ->
                if (it.memberList == null) {
                    // A response without members still reaches the view, as an empty list rather
                    // than as an error.
                    return@map arrayListOf<ToManageList.MemberListBean>()
                } else {
                    return@map it.memberList ?: arrayListOf<ToManageList.MemberListBean>()
                }
            }
            .subscribe({ memberList ->
                view.showMemberList(memberList)
            }, { error ->
                view.showError(error.message)
            })
    }

}
