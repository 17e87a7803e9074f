/*
 * Fetches validity and batch rows for one goods code and restores the counts the user had already
 * picked. queryBatches signs the code and sends the request. applyResult keeps the first result
 * entry, copies counts from matching earlier selections onto the returned rows and publishes the
 * total text and the list to the view model. Errors go to ignoreError, which has an empty body, so
 * the view model keeps its previous state.
 */
package com.quarinex.pos.ui.salebatch.mvvm.request

import android.annotation.SuppressLint
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.pos.model.SingleValidityPeriodRequest
import com.quarinex.pos.model.SingleValidityPeriodResponse2
import com.quarinex.pos.ui.salebatch.mvvm.viewmodel.PosCommonBatchViewModel
import com.quarinex.pos.util.PosPrintHelper
import jetpack.ListData
import net.ServiceFactory
import pos.PosUrls
import pos.sale.api.PosApiService
import app.keyboard.SignUtil

class PosCommonBatchRequest(
    private val viewModel: PosCommonBatchViewModel
) : JPBaseRequest() {

    private val api: PosApiService =
        ServiceFactory.createService(PosApiService::class.java)

    /**
     * This is the first result entry from the last successful query. It stays null before that or
     * when the result is empty.
     */
    var mGoodsBatchModel: SingleValidityPeriodResponse2.ResultBean? = null

    @SuppressLint("CheckResult")
    fun queryBatches(
        goodsCode: String,
        selectedBatches: List<SingleValidityPeriodResponse2.ResultBean.DetailListBean>?,
    ) {
        // The signature is computed from this single goods code.
        val sign = SignUtil.signGoodsCode(goodsCode)
        val req = SingleValidityPeriodRequest(
            LoginManager.getInstance().platformNum,
            PosPrintHelper.getPosSettingModel().deptCode,
            goodsCode,
            sign,
            "20"
        )
        // 查询商品有效期&批号
        api.querySingleValidity(PosUrls.validityStocksUrl, req)
            .compose(handleEverythingResult(true))
            .subscribe({ applyResult(selectedBatches, it) }, ::ignoreError)
    }

    private fun ignoreError(throwable: Throwable) {

    }

    private fun applyResult(
        selectedBatches: List<SingleValidityPeriodResponse2.ResultBean.DetailListBean>?,
        response: BaseAppEntity<SingleValidityPeriodResponse2>,
    ) {
        // Only the first result entry is used; any further entries are ignored.
        mGoodsBatchModel =
            response.content?.result?.firstOrNull()
        val batchList =
            response.content?.result?.firstOrNull()?.detailList
        // Example: if two selected batches with counts 2 and 3 each match a returned row on
        // barcode and production date, the total is 5 and the label reads 已选数量：5. A selection with
        // no match adds nothing.
        var selectedCount = 0
        selectedBatches?.forEach {
            batchList?.forEach { o ->
                if (it.validityBarCode == o.validityBarCode &&
                    it.productDate == o.productDate
                ) {
                    o.count = it.count
                    selectedCount += o.count
                }
            }
        }
        viewModel.totalCount.set("已选数量：$selectedCount")
        // A missing detail list is shown as an empty list.
        viewModel.listData.value = ListData(batchList ?: listOf(), true)
    }
}
