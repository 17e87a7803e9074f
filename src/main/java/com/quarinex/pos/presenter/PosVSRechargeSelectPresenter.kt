/*
 * Loads a member's rechargeable service rules page by page for a list view that has
 * pull-to-refresh turned off. Both paging hooks make the same request, using the base class's
 * currentPage. Each response is narrowed to rechargeable package types before the shared result
 * handling. An empty first page shows a toast and the recharge selection instead of a list.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import pos.sale.api.PosApiService
import callback.DataCallback
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter
import com.quarinex.common.model.CMSBaseDataEntity
import com.quarinex.pos.model.PosVSRechargeRuleListModel
import com.quarinex.pos.model.PosVSRechargeRuleModel
import net.ServiceFactory
import pos.PosUrls

class PosVSRechargeSelectPresenter(

        var uid: String,
) : BaseRecyclerRefreshPresenter<PosVSRechargeSelectView, PosVSRechargeRuleListModel>() {
    override fun isEnableRefresh(): Boolean {
        return false
    }

    override fun onLoadMore(callback: DataCallback<PosVSRechargeRuleListModel>?) {
        loadRechargeableList(uid, currentPage, callback)
    }

    override fun onRefresh(callback: DataCallback<PosVSRechargeRuleListModel>?) {
        loadRechargeableList(uid, currentPage, callback)
    }

    /**
     * Mutates and returns the same entity. Its rechargeableList is replaced by only the entries
     * whose pkgType is in the set, and a null list stays null.
     */
    private fun filterRechargeableList(CMSBaseDataEntity: CMSBaseDataEntity<PosVSRechargeRuleModel>) :CMSBaseDataEntity<PosVSRechargeRuleModel> {
        // keep only the package types that can be recharged
        val pkgTypes = setOf("1", "5", "6", "7", "8")
        (CMSBaseDataEntity.data as PosVSRechargeRuleModel).rechargeableList=
                (CMSBaseDataEntity.data as PosVSRechargeRuleModel).rechargeableList?.filter { pkgTypes.contains(it.pkgType) }
        return CMSBaseDataEntity
    }

    @SuppressLint("CheckResult")
    fun loadRechargeableList(
            uid: String,
            page: Int, callback: DataCallback<PosVSRechargeRuleListModel>?) {
        // Page size and order are sent as strings, fixed at 10 rules per page in descending order.
        val pageSize = "10"
        val order = "desc"
        ServiceFactory.createService(PosApiService::class.java).queryRechargeRules(
                PosUrls.rechargeableListPosUrl,
                uid,
                page,
                pageSize,
                order
        ).map { filterRechargeableList(it) }.compose(handleEverythingResult()).subscribe({
            // This checks the currentPage field, not the page argument. Only an empty first page
            // counts as having nothing to recharge. An empty later page, or a null list, still
            // goes to the callback.
            if ((it.data as PosVSRechargeRuleModel).rechargeableList?.isEmpty() == true && currentPage == 1) {
                view.showToast("该会员无可充值服务")
                view.showRechargeSelect()
            }else {
                callback?.onSuccess((it.data as PosVSRechargeRuleModel).rechargeableList)
            }
        }, {
            // Failures reach the callback only as their message text.
            callback?.onError(it.message)
        })
    }
}
