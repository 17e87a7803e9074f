/*
 * Looks up a member by name or phone and logs them in through a two-step encrypted exchange.
 * searchMember runs a fuzzy name query and then either asks the user to pick among several matches
 * or logs in directly. login first encrypts the platform number with the platform key to get a
 * secret key. It then encrypts the member query with that key and sends it. Both steps share one
 * iv and one parameter map. Outcomes go to the success and error callbacks, with a toast used when
 * no error callback is given.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.quarinex.basic.app.UVBaseApplication
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.network.exception.KResultException
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseDataEntity
import net.ServiceFactory
import pos.PosUrls
import com.quarinex.pos.dialog.PosMemberChoiceDialog
import com.quarinex.pos.model.MemberLoginInfo
import com.quarinex.pos.model.MemberLoginInfoByName
import pos.sale.api.PosApiService
import crypto.CryptoUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class PosMemberLoginRequest : JPBaseRequest() {
    private val api: PosApiService = ServiceFactory.createService(PosApiService::class.java)

    @SuppressLint("CheckResult")
    fun searchMember(code: String, success: (MemberLoginInfo) -> Unit,
                     error: ((String) -> Unit)?) {
        showLoadingProgress()
        api.queryMembersByName(PosUrls.queryMemberByNameUrl, code, "like")
                .compose(handleEverythingResult(false))
                .subscribe({
                    entity: BaseDataEntity<*> ->
                    val data = entity.data as ArrayList<MemberLoginInfoByName?>?
                    val fuid = data?.getOrNull(0)?.fuid
                    // With more than one match the user chooses. With one match or none, the code
                    // is used as mobile together with the first fuid, which is null for an empty
                    // list.
                    val size = data?.size ?: 0
                    if (size > 1) {
                        hideLoadingProgress()
                        val context = UVBaseApplication.getInstance().topActivity
                        // The choice dialog is shown only when the top activity is a
                        // FragmentActivity. Otherwise the progress is already hidden and neither
                        // callback is called.
                        if (context is FragmentActivity) {
                            PosMemberChoiceDialog.newInstance(context, data, {
                                // The picked member logs in by uid alone.
                                uid: String? ->
                                login(null, uid, success, error)
                            }).show(context.supportFragmentManager, null)
                        }
                    } else {
                        login(code, fuid, success, error)
                    }
                }, {
                    // A failed name query still attempts a login with the code as mobile.
                    throwable ->
                    login(code, null, success, error)
                })
    }

    @SuppressLint("CheckResult")
    fun login(mobile: String?, uid: String?, success: (MemberLoginInfo) -> Unit,
              error: ((String) -> Unit)?) {
        // At least one of mobile and uid must be non-empty.
        if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(uid)) {
            error?.invoke("会员id为空")
            return
        }
        // A nine-digit id starting with 9 does not belong to a member
        if (uid != null && uid.length == 9 && uid.startsWith("9")) {
            hideLoadingProgress()
            error?.invoke("非会员")
            return
        }

        // The same iv encrypts both the key request and the member query, and it is sent in params
        // for both calls.
        val iv = CryptoUtils.generateIv();
        val _platformNum = LoginManager.getInstance().platformNum
        val params: MutableMap<String, String> = mutableMapOf(
                "crptVersion" to "0",
                "_platform_num" to _platformNum,
                "iv" to CryptoUtils.encodeIv(iv),
                "data" to CryptoUtils.encrypt(CryptoUtils.getPlatformKey(_platformNum), iv,
                        "_platform_num=" + _platformNum + "&crptVersion=0")
        )
        // The returned secret key encrypts the member query sent to the login request
        api.getCryptInfo(PosUrls.cryptInfoUrl, params)
                .flatMap { model ->
                    if (TextUtils.isEmpty(model.secretkey)) {
                        throw KResultException(model.code, model.message)
                    } else {
                        // A non-empty uid takes precedence over mobile.
                        val data = if (!TextUtils.isEmpty(uid)) {
                            "_platform_num=" + LoginManager.getInstance().platformNum + "&crptVersion=0&uid=" + uid
                        } else {
                            "_platform_num=" + LoginManager.getInstance().platformNum + "&crptVersion=0&user_no=" + mobile
                        }
                        val crptData = CryptoUtils.encrypt(model.secretkey, iv, data)
                        // params is changed in place, so memberLogin receives the same platform
                        // number, crptVersion and iv with the new data.
                        params["data"] = crptData
                        return@flatMap api.memberLogin(PosUrls.memberInfoTogetherUrl, params)
                    }
                }
                .filter { model ->
                    if (!TextUtils.equals(model.return_code, "0")) {
                        throw KResultException(model.return_code, model.error_msg)
                    } else if (model.data == null) {
                        throw KResultException(model.return_code, "未获取到会员信息")
                    } else {
                        return@filter true
                    }
                }
                .map { model -> model.data }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result ->
                            hideLoadingProgress()
                            if (result != null) {
                                success.invoke(result)
                            } else {
                                if (error != null) {
                                    error.invoke("未获取到会员信息")
                                } else {
                                    showToast("未获取到会员信息")
                                }
                            }
                        },
                        { e ->
                            hideLoadingProgress()
                            // The error callback takes precedence over a toast, and a null message
                            // becomes an empty string.
                            if (error != null) {
                                error.invoke(e.message ?: "")
                            } else {
                                showToast(e.message)
                            }
                        }
                )
    }

}
