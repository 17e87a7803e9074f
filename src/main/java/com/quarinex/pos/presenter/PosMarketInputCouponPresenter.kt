/*
 * Checks whether a market voucher batch applies to a bill's products and passes the verification
 * result to a callback supplied by the caller. The request goes through handleEverythingResult.
 * The success and error handlers both do nothing once the view has detached.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseAppEntity
import net.ServiceFactory
import pos.PosUrls
import com.quarinex.pos.model.PosBillProductModel
import com.quarinex.pos.model.PosVerifyMarketVoucherModel
import com.quarinex.pos.model.PosVerifyMarketVoucherResult
import pos.sale.api.PosApiService

class PosMarketInputCouponPresenter : BSBasePresenterImpl<PosMarketInputCouponView>() {
    private val api: PosApiService = ServiceFactory.createService(PosApiService::class.java)

    @SuppressLint("CheckResult")
    fun verifyCoupon(batchNum: String, list: ArrayList<PosBillProductModel>?,
                     callback: (PosVerifyMarketVoucherResult) -> Unit) {
        // An empty or null product list is refused locally with a toast, and no request is sent.
        if (list.isNullOrEmpty()) {
            if (isViewAttached)
                view?.showToast("商品信息不能为空")
        } else {
            val params: Map<String, Any> = mutableMapOf(
                    "_platform_num" to LoginManager.getInstance().platformNum,
                    "batchNum" to batchNum,
                    "goodsList" to list
            )
            api.verifyMarketVoucher(PosUrls.verifyMarketVoucherUrl, params)
                    .compose(handleEverythingResult())
                    .subscribe(
                            { entity -> onVerifySuccess(this, callback, entity) },
                            { e -> onVerifyError(this, e) }
                    )
        }
    }

    private fun onVerifySuccess(self: PosMarketInputCouponPresenter,
                                callback: (PosVerifyMarketVoucherResult) -> Unit,
                                entity: BaseAppEntity<*>) {
        if (!self.isViewAttached) {
            return
        }
        // When the response carries no result, the callback is not invoked and the view gets no
        // message.
        val result = (entity.getContent() as PosVerifyMarketVoucherModel).result
        if (result != null) {
            callback.invoke(result)
        }
    }

    private fun onVerifyError(self: PosMarketInputCouponPresenter, e: Throwable) {
        if (!self.isViewAttached) {
            return
        }
        // Failures reach the user only as a toast of the exception message.
        self.view?.showToast(e.message)
    }
}
