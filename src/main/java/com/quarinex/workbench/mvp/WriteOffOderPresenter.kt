/*
 * Requests one page of write-off orders for the logged-in store and passes the page data to the
 * view, or the error message on failure. It sends the store id, page index, page size and platform
 * tag, all as strings. The caller tracks paging, and each call fetches only the page it asks for.
 */
package com.quarinex.workbench.mvp

import android.annotation.SuppressLint
import config.UrlConstants
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.function.LoginManager
import app.workbench.api.WorkBenchApi
import net.ServiceFactory

class WriteOffOderPresenter : BSBasePresenterImpl<WriteOffOderView>() {

    @SuppressLint("CheckResult")
    fun loadWriteOffOrders(pageIndex: Int,pageSize:Int) {
        val params = mutableMapOf<String, String>("storeId" to LoginManager.getInstance().lsLoginInfoModel.deptCode)
        params["pageIndex"] = pageIndex.toString()
        params["pageSize"] = pageSize.toString()
        params["platformtag"] =LoginManager.getInstance().platformTag
        ServiceFactory.createService(WorkBenchApi::class.java)
            .postWriteOff(UrlConstants.QUERY_WRITE_OFF_ORDER_LIST, params)
            .compose(handleEverythingResult())
            .subscribe({
                view.showOrderList(it.data)
            }, {
                view.showLoadError(it.message)
            })
    }
}
