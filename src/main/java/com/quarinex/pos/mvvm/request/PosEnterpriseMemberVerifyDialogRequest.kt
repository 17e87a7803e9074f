/*
 * Sends and checks a verification code for the phone number held in viewModel.myPhone. Both calls
 * post a form with the platform number, fixed bus_id and tem_id values and the phone; checking
 * also adds the entered code. Both run on the IO scheduler and pass errno and errmsg to the
 * dialog's VerifyResultCallback on the main thread. Only checking passes its result through
 * handleEverythingResult(true), and it calls back only when the response reports success. Sending
 * forwards every response it receives.
 */
package com.quarinex.pos.mvvm.request

import android.annotation.SuppressLint
import com.quarinex.basic.base.jetpack.JPBaseRequestV2
import com.quarinex.common.function.LoginManager
import com.quarinex.pos.dialog.PosEnterpriseMemberVerifyDialog
import com.quarinex.pos.mvvm.viewmodel.PosEnterpriseMemberVerifyDialogViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.ServiceFactory
import pos.PosUrls
import pos.sale.api.PosApiService

class PosEnterpriseMemberVerifyDialogRequest(private val viewModel: PosEnterpriseMemberVerifyDialogViewModel) : JPBaseRequestV2(viewModel) {
    private val api: PosApiService = ServiceFactory.createService(PosApiService::class.java)

    @SuppressLint("CheckResult")
    fun checkVerifyCode(code: String, callback: PosEnterpriseMemberVerifyDialog.VerifyResultCallback) {
        // The platform number falls back to an empty string when the login info or its number is
        // null.
        val map = mutableMapOf(Pair("_platform_num", LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""),
            Pair("bus_id", "101"),
            Pair("mobile", viewModel.myPhone),
            Pair("tem_id", "1001"),
            Pair("verifycode", code))
        // myPhone and code are read when the map is built, so the view model must hold the phone
        // before this call.
        api.submitForm(PosUrls.checkVerifyCodeUrl, map)
            .compose(handleEverythingResult(true))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // An unsuccessful response shows a toast and never reaches the callback.
                if (it.isSuccessful) {
                    callback.onResult(it.errno, it.errmsg)
                } else {
                    showToast((it.message))
                }
            }, {
                showToast((it.message))
            })
    }

    @SuppressLint("CheckResult")
    fun sendVerifyCode(callback: PosEnterpriseMemberVerifyDialog.VerifyResultCallback) {
        val map = mutableMapOf(Pair("_platform_num", LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""),
            Pair("bus_id", "101"),
            Pair("mobile", viewModel.myPhone),
            Pair("tem_id", "1001"))
        api.submitForm(PosUrls.sendVerifyCodeUrl, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Every response, whatever its errno, goes to the callback, so the callback must
                // judge errno itself.
                callback.onResult(it.errno,it.errmsg)
            }, {
                // Network or parsing errors show a toast and skip the callback.
                showToast((it.message))
            })
    }
}
