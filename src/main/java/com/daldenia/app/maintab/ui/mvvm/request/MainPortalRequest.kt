/*
 * Loads the home portal's CMS layout and the signed-in user's details into MainPortalViewModel
 * fields. loadCmsContent fetches the default home content and parses it into CmsData on the IO
 * scheduler. It tags CmsModel777003 modules with the caller's app and tab codes, then sets
 * cmsData, or sets it to null on failure. getUserInfo posts the platform number, phone, a Base64
 * user id and the token, and copies the returned name and picture URL onto the login info model.
 * It then refreshes the display fields from the shared auth account; refreshUserDisplay performs
 * only that last step.
 */
package com.daldenia.app.maintab.ui.mvvm.request

import android.annotation.SuppressLint
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.common.function.LoginManager
import com.quarinex.common.function.model.LSLoginInfoModel
import com.quarinex.common.net.bean.AppBean4ContentResult
import com.quarinex.component.internal.AuthAccount
import com.quarinex.component.internal.ComponentHub
import com.quarinex.template.v3.CmsData
import com.quarinex.template.v3.CmsDataParser
import com.daldenia.app.maintab.cms.model.CmsModel777003
import com.daldenia.app.maintab.model.MainPortalUserInfo
import com.daldenia.app.maintab.ui.mvvm.viewmodel.MainPortalViewModel
import codec.Base64
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import api.DRWorkBenchApi
import net.ServiceFactory
import host.HostUrls

/**
 * 首页 Portal（门户信息、CMS、用户信息）请求类
 */
class MainPortalRequest(private val viewModel: MainPortalViewModel) : JPBaseRequest() {

    private val api: DRWorkBenchApi = ServiceFactory.createService(DRWorkBenchApi::class.java)

    /**
     * Copies avatar, name and phone from the account, then derives the short avatar label from the
     * last two characters of the name.
     */
    private fun updateUserDisplay(authAccount: AuthAccount) {
        viewModel.userAvatar.value = authAccount.avatar
        viewModel.userName.value = authAccount.name
        viewModel.userPhone.value = authAccount.phone
        val name = authAccount.name
        if (name.isNullOrBlank()) {
            viewModel.userNameOnAvatar.value = ""
        } else {
            // For the name "ABCD", start is 2 and the label is "CD". For a one-character name,
            // start is coerced from -1 to 0, so the whole name is kept. A null or blank name gives
            // an empty label.
            val start = (name.length - 2).coerceAtLeast(0)
            viewModel.userNameOnAvatar.value = name.substring(start, name.length)
        }
    }

    @SuppressLint("CheckResult")
    fun loadCmsContent(tabCode: String?, appCode: String?) {
        val url = HostUrls.homeDefaultUrl
        // The map step runs after observeOn(io), so JSON conversion and parsing stay off the main
        // thread; only the final result moves to the main thread.
        api.getCmsContent(url)
            .compose(handleEverythingResult(true))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { cmsResponse ->
                val jsonObject = JSON.toJSON(cmsResponse.data) as JSONObject
                // If the response data does not convert to a JSONObject, the cast throws inside
                // map, and RxJava routes that exception to onCmsError.
                CmsDataParser.parseData(jsonObject)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                onCmsLoaded(appCode, tabCode, data)
            }, { error ->
                onCmsError(error)
            })
    }

    private fun onCmsLoaded(appCode: String?, tabCode: String?, data: CmsData) {
        // Only CmsModel777003 modules receive appCode and tabCode. A null module list skips the
        // tagging, but cmsData is still set.
        data.modules?.forEach { module ->
            if (module is CmsModel777003) {
                module.appCode = appCode
                module.tabCode = tabCode
            }
        }
        viewModel.cmsData.value = data
    }

    private fun onCmsError(error: Throwable) {
        showToast(error.message)
        // Failure sets cmsData to null after the toast, so observers must handle a null value.
        viewModel.cmsData.value = null
    }

    fun getUserInfo() {
        val loginInfo = LoginManager.getInstance().lsLoginInfoModel
        // A missing user id becomes an empty string, which is still encoded and sent.
        val userId = loginInfo.userId ?: ""
        val map = HashMap<String, String>()
        map["_platform_num"] = ComponentHub.getInstance().authAccount.platformNum
        map["mobile"] = ComponentHub.getInstance().authAccount.phone
        // Newline characters are stripped from the Base64 output so the id is sent as a single
        // line.
        val encryptUserId = Base64.encodeBytes(userId.toByteArray()).replace("\\n".toRegex(), "")
        map["siteUserId"] = encryptUserId
        map["siteToken"] = loginInfo.token

        api.getUserRoleDept(HostUrls.userRoleUrl, map)
            .compose(handleEverythingResult(false))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                onUserInfoLoaded(loginInfo, result)
            }, { error ->
                onUserInfoError(error)
            })
    }

    private fun onUserInfoLoaded(loginInfo: LSLoginInfoModel, result: AppBean4ContentResult<*>?) {
        // Returns without changes when the result, its content or the inner result is null.
        val userInfo = result?.content?.result as MainPortalUserInfo? ?: return

        loginInfo.name = userInfo.name
        loginInfo.picUrl = userInfo.headPicUrl

        val authAccount = ComponentHub.getInstance().authAccount
        // The display is refreshed from the auth account, not from userInfo, so the view model
        // shows whatever the account holds at this point.
        updateUserDisplay(authAccount)
    }

    /**
     * Errors are ignored, so the view model keeps its previous user values.
     */
    private fun onUserInfoError(error: Throwable) {
        // 静默错误，不显示 toast
    }

    /**
     * Re-applies the current account's values to the view model without any network call.
     */
    fun refreshUserDisplay() {
        val authAccount = ComponentHub.getInstance().authAccount
        updateUserDisplay(authAccount)
    }
}
