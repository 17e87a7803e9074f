/*
 * Creates WorkbenchApi services per call and reports to the contract view, skipping it whenever
 * the view is null. loadData zips the CMS shortcut file with the opportunity call, so the view
 * gets one update only after both have answered. refreshData just reruns loadData.
 * requestRulesDetails and openSearch stand alone, and openSearch routes to the member list,
 * passing appTabCodes along.
 */
package com.quarinex.workbench.presenter

import android.annotation.SuppressLint
import app.route.PageNames
import app.workbench.model.ShortcutModel
import app.workbench.network.WorkbenchApi
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.function.LoginManager
import com.quarinex.common.net.bean.AppBean4Cms
import com.quarinex.common.net.host.UrlConstants
import com.quarinex.router.Router
import com.quarinex.workbench.contract.SdeerMemberContract
import com.quarinex.workbench.model.MemberOpsResponse
import com.quarinex.workbench.model.OpportunityResultResponse
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import net.ServiceFactory

/**
 * Membership page: the member shortcuts and background (CMS file "memberOps.json") joined with
 * the employee's member opportunities; the rules text (CMS file "memberRules.json") on request.
 */
class SdeerMemberPresenter(var appTabCodes: String?) : BSBasePresenterImpl<SdeerMemberContract.View>(),
    SdeerMemberContract.Presenter {

    companion object {
        /**
         * These addresses are built from the host constants when the companion object is first
         * initialised.
         */
        val URL_MEMBER_OPS = UrlConstants.HostUrls.cmsHost + "publish/999/memberOps.json"
        val URL_MEMBER_RULES = UrlConstants.HostUrls.cmsHost + "publish/999/memberRules.json"
        val URL_OPPORTUNITY = UrlConstants.HostUrls.appHost + "bstore-crm-api/rk/opportunity/queryOpportunityInfoList.do"
    }

    /**
     * Calls ServiceFactory each time rather than holding one instance.
     */
    private fun api() = ServiceFactory.createService(WorkbenchApi::class.java)

    fun refreshData() {
        loadData()
    }

    /** A failed shortcut file still shows the opportunities; a failed opportunity call shows the message. */
    @SuppressLint("CheckResult")
    override fun loadData() {
        // On error, an empty AppBean4Cms takes the result's place. opsBean.data is then null
        // below, so the shortcut gets a null background and null items.
        val ops = api().queryMemberOps(URL_MEMBER_OPS)
            .onErrorReturn { AppBean4Cms() }
        // The user id is null when no login info is held, and it is passed on as is.
        Observable.zip(ops, api().queryOpportunity(URL_OPPORTUNITY, LoginManager.getInstance().lsLoginInfoModel?.userId),
            BiFunction<AppBean4Cms<MemberOpsResponse>, com.quarinex.common.model.BaseAppEntity<OpportunityResultResponse>,
                    Pair<AppBean4Cms<MemberOpsResponse>, com.quarinex.common.model.BaseAppEntity<OpportunityResultResponse>>> { a, b -> a to b })
            .compose(handleEverythingResult<Pair<AppBean4Cms<MemberOpsResponse>, com.quarinex.common.model.BaseAppEntity<OpportunityResultResponse>>>(false))
            .subscribe({ (opsBean, opportunity) ->
                if (opportunity.isExpireLogin) {
                    // An expired login calls reLogin and skips showing any data.
                    view?.reLogin()
                    return@subscribe
                }
                val shortcut = ShortcutModel()
                shortcut.bgImage = opsBean.data?.bgimage?.image
                shortcut.items = opsBean.data?.shortcutEntry
                view?.showOpportunityInfo(opportunity.content?.result, shortcut)
            }, {
                view?.showToast(it.message)
            })
    }

    @SuppressLint("CheckResult")
    fun requestRulesDetails() {
        // Passes true to handleEverythingResult, where loadData passes false.
        api().queryRules(URL_MEMBER_RULES)
            .compose(handleEverythingResult(true))
            .subscribe({ view?.showRulesDetails(it.data) }, { view?.showToast(it.message) })
    }

    fun openSearch() {
        Router.getInstance().build(PageNames.LS_MEMBER_LIST)
            .withString("key_appTabCodes", appTabCodes)
            .navigation(view?.provideContext())
    }
}
