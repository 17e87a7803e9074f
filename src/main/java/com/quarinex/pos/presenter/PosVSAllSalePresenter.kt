/*
 * Loads the virtual-service items sellable at the configured dept and gives them to the view
 * grouped by package type. getSaleableList fetches the list, drops items whose salable is "2" when
 * isMember is false, sorts the rest into five fixed pkgType groups, and passes the map to
 * showSaleGroups. onRefresh stores the list callback and starts that load, and
 * deliverRefreshResult later feeds a list to the stored callback. Both refresh and load-more are
 * reported as disabled.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter
import com.quarinex.common.model.CMSBaseDataEntity
import com.quarinex.pos.model.VirtualServiceSalableListModel
import com.quarinex.pos.util.PosPrintHelper
import net.ServiceFactory
import pos.PosUrls
import pos.sale.api.PosApiService
import callback.DataCallback

/**
 * The constructor argument is copied into a mutable property, so the member filter can be switched
 * before a later load.
 */
class PosVSAllSalePresenter(isMember: Boolean) : BaseRecyclerRefreshPresenter<PosVSAllSaleView, VirtualServiceSalableListModel>() {

    /**
     * Holds the callback from the most recent onRefresh; it is null until onRefresh runs.
     */
    private var listener: DataCallback<VirtualServiceSalableListModel>? = null
    var isMember = isMember

    @SuppressLint("CheckResult")
    fun getSaleableList() {
        // Every field except saleCode is a fixed value.
        val paramsMap: Map<String, String> = mapOf(
                "saleCode" to PosPrintHelper.getPosSettingModel().deptCode,
                "nameOrCode" to "",
                "limit" to "0",
                "groupType" to "1"
        )

        ServiceFactory.createService(PosApiService::class.java)
                .queryVirtualServiceSalable(PosUrls.salableListPosUrl, paramsMap)
                .map { it ->
                    //根据 "套餐类型"(pkgType) 分组
                    val groupdData = mutableMapOf(
                            "0" to arrayListOf<VirtualServiceSalableListModel>(),
                            "1" to arrayListOf<VirtualServiceSalableListModel>(),
                            "2" to arrayListOf<VirtualServiceSalableListModel>(),
                            "4" to arrayListOf<VirtualServiceSalableListModel>(),
                            "9" to arrayListOf<VirtualServiceSalableListModel>())
                    //非会员时过滤掉 salable=2 的
                    it.data?.forEach {
                        // Skips only the current item. For example, an item with salable "2" and
                        // pkgType "1" is dropped for a non-member but added to group "1" for a
                        // member.
                        if ((!isMember && (it as VirtualServiceSalableListModel).salable == "2"))
                            return@forEach;
                        // An item whose pkgType is outside 0, 1, 2, 4 and 9, for example "3",
                        // belongs to no group and is dropped.
                        when (it.pkgType) {
                            "0" -> {
                                groupdData["0"]?.add(it)
                            }
                            "1" -> {
                                groupdData["1"]?.add(it)
                            }
                            "2" -> {
                                groupdData["2"]?.add(it)
                            }
                            "4" -> {
                                groupdData["4"]?.add(it)
                            }
                            "9" -> {
                                groupdData["9"]?.add(it)
                            }
                            else -> {
                                //其他类型不管
                            }
                        }
                    }

                    // The groups are wrapped in a new entity that copies code and msg from the
                    // response, so handleEverythingResult judges the grouped result by the
                    // server's status.
                    CMSBaseDataEntity<Map<String, ArrayList<VirtualServiceSalableListModel>>>().apply {
                        code = it.code;
                        msg = it.msg;
                        data = groupdData
                    }
                }.compose(handleEverythingResult()).subscribe({
                    // The map built above is mutable, so this cast matches the map created in the
                    // step above.
                    view.showSaleGroups(it.data as MutableMap<String, ArrayList<VirtualServiceSalableListModel>>)
                }, {
                    (view).showToast(it.message)
                })
    }

    /**
     * A null result becomes an empty list. Nothing happens if onRefresh has not stored a callback
     * yet.
     */
    fun deliverRefreshResult(result: List<VirtualServiceSalableListModel>?) {
        listener?.onSuccess(result ?: emptyList())
    }

    /**
     * getSaleableList reports only to the view, so the stored callback is fed only when
     * deliverRefreshResult is called.
     */
    override fun onRefresh(callback: DataCallback<VirtualServiceSalableListModel>?) {
        listener = callback
        getSaleableList()
    }

    override fun isEnableLoadMore(): Boolean = false

    override fun isEnableRefresh(): Boolean = false

    /**
     * Empty, because isEnableLoadMore returns false.
     */
    override fun onLoadMore(callback: DataCallback<VirtualServiceSalableListModel>?) {

    }

}
