/*
 * Reports a petty-cash operation to the POS server for the given count and runs the caller's
 * callback on the main thread once the call succeeds. The parameter object is built at call time
 * from the logged-in account's platform number, code and name, the POS setting's department code
 * and name, and the session's terminal id. The network call runs on the IO scheduler. A failure
 * only shows a toast with the error message and never calls the callback.
 */
package com.quarinex.pos.mvvm.request

import android.annotation.SuppressLint
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.common.function.LoginManager
import com.quarinex.pos.model.OperatePettyCashParam
import com.quarinex.pos.mvvm.viewmodel.PettyCashDialogViewModel
import com.quarinex.pos.util.PosPrintHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.ServiceFactory
import payment.UserSession
import pos.PosUrls
import pos.sale.api.PosApiService

class PettyCashDialogRequest(private val viewModel: PettyCashDialogViewModel) : JPBaseRequest() {
    /**
     * One service instance per request object, reused by every checkPettyCash call.
     */
    private val api = ServiceFactory.createService(PosApiService::class.java)

    @SuppressLint("CheckResult")
    fun checkPettyCash(count: Int, callback:()->Unit) {
        api.operatePettyCash(
            PosUrls.pettyCashOperateUrl,
            OperatePettyCashParam(LoginManager.getInstance().platformNum, PosPrintHelper.getPosSettingModel().deptCode, PosPrintHelper.getPosSettingModel().deptName, LoginManager.getInstance().lsLoginInfoModel.code, LoginManager.getInstance().lsLoginInfoModel.name, count, terminal = UserSession.posId)
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The callback takes no arguments, so the response body is not passed on.
                callback()
            }, {
                // On error the callback is skipped entirely, so the caller gets no signal beyond
                // the toast.
                showToast(it.message)
            })
    }
}
