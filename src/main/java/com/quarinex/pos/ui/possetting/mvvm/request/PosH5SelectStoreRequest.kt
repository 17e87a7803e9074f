/*
 * Fetches the signed-in user's departments from the my-stores endpoint, keeps only those whose
 * type flag equals the store literal, and publishes them to the view model's storeList. loadStores
 * builds the request and maps the response through filterStores, then ends in onStoresLoaded or
 * onStoresError. An empty result ends as an empty list plus a toast, never as a missing value.
 */
package com.quarinex.pos.ui.possetting.mvvm.request

import android.annotation.SuppressLint
import android.text.TextUtils
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.component.function.net.KidException
import com.quarinex.pos.model.EmployeeResponse
import com.quarinex.pos.model.StoreInfo
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosH5SelectStoreViewModel
import net.ServiceFactory
import pos.PosUrls
import pos.sale.api.PosApiService

class PosH5SelectStoreRequest(private val viewModel: PosH5SelectStoreViewModel): JPBaseRequest() {

    private val posApi: PosApiService = ServiceFactory.createService(PosApiService::class.java)

    @SuppressLint("CheckResult")
    fun loadStores() {
        // Both parameters fall back to an empty string when there is no login model, so the
        // request is still sent without a signed-in user.
        val map = mutableMapOf("_platform_num" to if (LoginManager.getInstance()
                .getLsLoginInfoModel() == null
        ) "" else LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum(), "mobile" to if (
                LoginManager.getInstance()
                    .getLsLoginInfoModel() == null
            ) "" else LoginManager.getInstance().getLsLoginInfoModel().getMobile()
        )
        posApi.queryEmployee(PosUrls.myStoresUrl, map)
                .compose(handleEverythingResult())
                .map(this::filterStores).subscribe(this::onStoresLoaded,this::onStoresError)
    }
    private fun filterStores(response: BaseAppEntity<*>): ArrayList<StoreInfo> {
        var list = ArrayList<StoreInfo>()
        var deptList = (response.getContent() as EmployeeResponse).getResult().getDeptList()
        if (deptList != null) {
            list.addAll(deptList.filter { TextUtils.equals(it.getTypeFlag(), "门店") })
        }
        return list
    }
    private fun onStoresLoaded(list: ArrayList<StoreInfo>?) {
        // The subscriber routes this throw to onStoresError. So an empty filter result shows the
        // exception message and posts an empty list. For example, three departments with none
        // flagged as a store gives that outcome.
        if (list == null || list.isEmpty()) {
            throw KidException("未获取到门店信息")
        }
        viewModel.storeList.value=list
    }
    private fun onStoresError(e: Throwable?){
        showToast(e?.message)
        viewModel.storeList.value=ArrayList()
    }
}
