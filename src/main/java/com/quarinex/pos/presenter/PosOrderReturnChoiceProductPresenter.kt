/*
 * Checks whether the selected return items can be refunded and loads the supporting parameters and
 * gift data for the return-product choice screen. submitReturnProducts finds the items that carry
 * activity type "6503", either on the item itself or on one of its sub-items. It asks the server
 * for their back money and compares the total with the wallet balance. When the refund is larger
 * than the balance, showInsufficientBalanceDialog decides whether the caller's callback may still
 * run. loadSyParams and loadRefundGifts are separate requests whose results go straight to the
 * caller's callback.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import pos.sale.api.PosApiService
import com.google.gson.Gson
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.function.LoginManager
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.pos.model.AfterSaleProductInfo
import com.quarinex.pos.model.PosAfterSaleSkuDetailRequest
import com.quarinex.pos.model.PosAfterSaleSkuRequest
import com.quarinex.pos.model.PosGiftParamItem
import com.quarinex.pos.model.PosGiftParamMain
import com.quarinex.pos.model.PosGiftParamModel
import com.quarinex.pos.model.PosOrderGiftActiveModel
import com.quarinex.pos.model.SyParamsResponse
import pos.PosUrls
import net.ServiceFactory
import utils.moneyFormat
import java.math.BigDecimal

class PosOrderReturnChoiceProductPresenter : BSBasePresenterImpl<PosOrderReturnChoiceProductView>() {

    /**
     * A single service instance is shared by all three requests of this presenter.
     */
    private val apiService = ServiceFactory.createService(PosApiService::class.java)


    @SuppressLint("CheckResult")
    fun submitReturnProducts(
        uid: String,
        orderId: String,
        choiceList: ArrayList<AfterSaleProductInfo>,
        isGift: Boolean,
        callback: () -> Unit
    ) {
        // Holds one request line per matched item, and two lines when both the item and one of its
        // sub-items match.
        val data = arrayListOf<PosAfterSaleSkuDetailRequest>()
        choiceList.forEach { info ->
            var isProductBack = false
            var isGiftBack = false
            // Only the first match is checked, so one or more "6503" entries on the item set the
            // flag just once.
            info.activeInfoList?.filter { it.activeType.equals("6503") }?.let { backMoneyList ->
                if (backMoneyList.getOrNull(0) != null) {
                    isProductBack = true
                }
            }
            // A sub-item counts only when its own activity list has a "6503" entry; a null list on
            // the sub-item counts as no match.
            info.subItemList?.filter { it.activeInfoList?.any { active -> active.activeType.equals("6503") } == true }
                ?.let { backMoneyList ->
                    if (backMoneyList.getOrNull(0) != null) {
                        isGiftBack = true
                    }
                }

            if (isProductBack) {
                // Both request lines reuse the parent item's code and return count; a null code
                // becomes an empty string and a null count becomes 0.
                val skuCode = info.localProductCode ?: ""
                val skuNum = info.returnNum ?: 0
                data.add(
                    PosAfterSaleSkuDetailRequest(
                        skuCode,
                        info.tradeId.toString(),
                        skuNum
                    )
                )
            }
            // The gift line sends bindId where the product line sends tradeId, so the server can
            // tell the two lines apart.
            if (isGiftBack) {
                val skuCode = info.localProductCode ?: ""
                val skuNum = info.returnNum ?: 0
                data.add(
                    PosAfterSaleSkuDetailRequest(
                        skuCode,
                        info.bindId.toString(),
                        skuNum
                    )
                )
            }
        }
        // With no matched items there is no back money to check, so the caller continues at once
        // and no request is sent.
        if (data.isEmpty()) {
            callback.invoke()
            return
        }
        val params = PosAfterSaleSkuRequest(uid, orderId, data)
        apiService.queryAfterSaleSku(PosUrls.afterSaleSkuDetailUrl, params)
            .compose(handleEverythingResult())
            .subscribe({
                // Null backMoney adds 0. For example, sku amounts of 150 and 250 give 400; with a
                // balance of "3.5", that is 350 after scaling, so 400 > 350 and the dialog is
                // shown.
                var refundMoney = 0
                it.data?.skuList?.forEach { sku ->
                    refundMoney += sku.backMoney ?: 0
                }
                // the balance is scaled by 100 to compare it with the summed back money
                val rechargeBalance =
                    BigDecimal(it.data?.rechargeBalance).multiply(BigDecimal("100")).toInt()
                if (refundMoney > rechargeBalance) {
                    showInsufficientBalanceDialog(rechargeBalance, refundMoney, isGift) {
                        callback.invoke()
                    }
                    return@subscribe
                } else {
                    callback.invoke()
                }
            }, {
                // On request failure the callback is not invoked; only the error message is shown.
                getView()?.showToast(it.message)
            })
    }

    private fun showInsufficientBalanceDialog(
        lastBalance: Int,
        refundMoney: Int,
        isGift: Boolean,
        callback: () -> Unit
    ) {
        // When isGift is true, the dialog offers confirm and cancel, and confirm runs the
        // callback. Otherwise a single-button dialog is shown and the callback never runs.
        val isContinueRefund = if (isGift) "是否继续退款?" else "不能退款！"
        val content = "钱包余额${lastBalance.toString().moneyFormat()}不足以扣减需要退款的返现金额${
            refundMoney.toString().moneyFormat()
        }，$isContinueRefund"
        // The dialogs need the activity's fragment manager; if the view is not a FragmentActivity,
        // the message is shown as a toast and the callback is not run.
        if (view is FragmentActivity) {
            if (isGift) {
                ConfirmDialog.newConfirmCancelDialog(
                    "", content,
                    "确定", { _, _ ->
                        callback.invoke()

                    },
                    "取消", null
                ).show((view as FragmentActivity).supportFragmentManager, null)
            } else {
                ConfirmDialog.newInstance(
                    content,
                    "确定", null
                ).show((view as FragmentActivity).supportFragmentManager, null)
            }
            return
        }
        getView()?.showToast(content)
    }


    @SuppressLint("CheckResult")
    fun loadSyParams(callback: (response: SyParamsResponse) -> Unit) {
        apiService.querySyParams(PosUrls.paramsByKeyUrl)
            .compose(handleEverythingResult())
            .subscribe({
                callback(it.content)
            }, {
                // On failure the caller still gets a default response object, so the callback runs
                // on both paths.
                callback(SyParamsResponse())
            })
    }


    @SuppressLint("CheckResult")
    fun loadRefundGifts(
        dealCode: String,
        goodsList: ArrayList<AfterSaleProductInfo>,
        callbcak: (giftList: ArrayList<PosOrderGiftActiveModel>) -> Unit
    ) {
        // All goods are put into one parameter item, which is then serialized to JSON under the
        // "params" key.
        val param = PosGiftParamModel()
        val paramItem = PosGiftParamItem()
        param.itemList.add(paramItem)

        goodsList.forEach { goods ->
            paramItem.mainInfo.add(
                PosGiftParamMain(
                    goods.tradeId ?: 0L,
                    goods.returnNum ?: 0,
                    goods.itemType
                )
            )
        }
        val params = mutableMapOf(
            "_platform_num" to LoginManager.getInstance().getPlatformNum(),
            "dealCode" to dealCode,
            "params" to Gson().toJson(param)
        )
        apiService.queryOrderGift(PosUrls.checkAfterSalesGiftUrl, params)
            .compose(handleEverythingResult())
            .subscribe({
                callbcak.invoke(it.data.refundGiftInfoList)
            }, {
                // The toast is shown only while the view is attached; on error the callback is not
                // invoked.
                if (isViewAttached) {
                    getView()?.showToast(it.message)
                }
            })
    }

}
