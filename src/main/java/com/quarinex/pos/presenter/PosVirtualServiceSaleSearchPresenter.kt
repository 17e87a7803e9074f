/*
 * Searches the store's salable virtual services by name or code and shows the matches. The
 * response is filtered by salable flag and package type before the base class's result handling.
 * When giveFlag is "1", each match is marked as a gift and its discount is set to its final price.
 * renderItems passes any list straight to the inherited load callback, turning null into an empty
 * list.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.quarinex.common.model.CMSBaseDataEntity
import com.quarinex.pos.model.VirtualServiceSalableListModel
import com.quarinex.pos.util.PosPrintHelper
import pos.PosUrls

class PosVirtualServiceSaleSearchPresenter :
        BasePosGoodsListPresenter<PosVirtualServiceSaleSearchView, VirtualServiceSalableListModel>() {


    override fun renderItems(list: MutableList<VirtualServiceSalableListModel>?, code: String?) {
        loadCallback.onSuccess(list ?: emptyList())
    }

    @SuppressLint("CheckResult")
    fun searchVirtualServices(search: String, giveFlag: String?, trialFlg: Boolean) {
        val posSettingModel = PosPrintHelper.getPosSettingModel()
        // The limit is sent as "0" and the group type as "1". giveFlag is added only when it is
        // non-empty.
        val params = mutableMapOf(
                "saleCode" to posSettingModel.deptCode,
                "nameOrCode" to search,
                "limit" to "0",
                "groupType" to "1"
        )
        if (giveFlag.isNullOrEmpty().not())
            params["giveFlag"] = giveFlag!!
        posApi
                .queryVirtualServiceSalable(PosUrls.salableListPosUrl, params)
                .map { filterSalableGoods(trialFlg, it) }
                .compose(handleEverythingResult())
                .subscribe({
                    view.dismissDialog()
                    // Gift pricing uses the same trialFlg that decided which trial items passed
                    // the filter.
                    if (TextUtils.equals("1",giveFlag)) {
                        it.data?.forEach {
                            it.isGift = true
                            it.discount = it.getFinalPrice(trialFlg)
                        }
                    }
                    view.showSearchResult(it.data)
                }, {
                    view.showToast(it?.message)
                })
    }

    /**
     * Keeps items whose salable flag is "1", plus those with "2" when belongTrial is true. Of
     * those, only pkgType 0, 1, 2, 4 or 9 survive. For example, a salable "2" item of pkgType "1"
     * is kept only in a trial search. The entity's data is replaced in place, so a null list
     * becomes empty.
     */
    private fun filterSalableGoods(belongTrial: Boolean, CMSBaseDataEntity: CMSBaseDataEntity<ArrayList<VirtualServiceSalableListModel>>) :CMSBaseDataEntity<ArrayList<VirtualServiceSalableListModel>> {
        val salableList = arrayListOf<VirtualServiceSalableListModel>()
        CMSBaseDataEntity.data?.filter {
            it.salable == "1" || (it.salable == "2" && belongTrial)
        }?.forEach {
            when (it.pkgType) {
                "0",
                "1",
                "2",
                "4",
                "9"
                -> {
                    salableList.add(it)
                }
                else -> {
                }
            }
        }
        CMSBaseDataEntity.data=salableList
        return CMSBaseDataEntity
    }
}
