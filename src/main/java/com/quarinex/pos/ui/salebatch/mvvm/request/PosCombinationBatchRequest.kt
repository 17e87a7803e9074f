/*
 * Fetches validity-period and batch data for every sub-goods of a combination in one request, and
 * attaches each sub-goods' batches to the model passed in. queryValidityPeriods joins the
 * sub-goods codes, builds the signed request and sends it on the io scheduler. In the map step,
 * attachBatchList changes the model in place. Back on the main thread, notifyRefresh signals the
 * view model. Any failure is toasted and closes the screen.
 */
package com.quarinex.pos.ui.salebatch.mvvm.request

import android.annotation.SuppressLint
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.pos.model.CombinationValidityPeriodResponse
import com.quarinex.pos.model.PosCombinationBatch
import com.quarinex.pos.model.SingleValidityPeriodRequest
import com.quarinex.pos.ui.salebatch.mvvm.viewmodel.PosCombinationBatchViewModel
import com.quarinex.pos.util.PosPrintHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.ServiceFactory
import pos.PosUrls
import pos.sale.api.PosApiService
import app.keyboard.SignUtil

class PosCombinationBatchRequest(
    private val viewModel: PosCombinationBatchViewModel
) : JPBaseRequest() {

    /**
     * One service instance is created per request object and reused for every query it sends.
     */
    private val api: PosApiService =
        ServiceFactory.createService(PosApiService::class.java)

    /**
     * Appends the batches to each sub-goods' existing batchList without clearing it first. A null
     * result leaves every list unchanged.
     */
    private fun attachBatchList(model: PosCombinationBatch, res: BaseAppEntity<CombinationValidityPeriodResponse>) {
        model.subGoodsList.forEach { goods ->
            val content = res.content as CombinationValidityPeriodResponse
            content.result?.let { result ->
                // Only the first matching goods entry contributes its batches
                for (bean in result) {
                    if (goods.subGoodsCode == bean.goodsCode) {
                        goods.batchList.addAll(bean.detailList)
                        break
                    }
                }
            }
        }
    }

    private fun notifyRefresh() {
        // The constant 0 carries no data; assigning the value is itself the refresh signal, sent
        // only after every batch has been attached.
        viewModel.refreshSubGoodsBatch.value = 0
    }

    /**
     * Any error from the call, the result handling or the attach step ends here.
     */
    private fun showError(e: Throwable) {
        showToast(e.message)
        finishActivity()
    }

    /**
     * 查询批次商品有效期&批号
     */
    @SuppressLint("CheckResult")
    fun queryValidityPeriods(model: PosCombinationBatch) {
        // Example: codes A, B and C give "A,B,C". The comma is skipped after the last index, and
        // an empty list gives an empty string.
        val codes = StringBuffer()
        model.subGoodsList.forEachIndexed { index, subGoods ->
            codes.append(subGoods.subGoodsCode)
            if (index != model.subGoodsList.size - 1) {
                codes.append(",")
            }
        }
        val req = SingleValidityPeriodRequest(
            LoginManager.getInstance().platformNum,
            PosPrintHelper.getPosSettingModel().deptCode,
            codes.toString(),
            SignUtil.getGoodCodeSign(),
            "20"
        )
        // map runs before observeOn, so the model is changed on the io thread and notifyRefresh
        // runs only once attaching has finished.
        api.queryCombinationValidity(PosUrls.validityStocksUrl, req)
            .compose(handleEverythingResult())
            .map { attachBatchList(model, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ notifyRefresh() }, {
                showError(it)
            })
    }
}
