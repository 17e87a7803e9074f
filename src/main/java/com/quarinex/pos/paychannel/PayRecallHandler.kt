/*
 * Reports a finished payment back to the server and drives the cashier UI around that call.
 * submitRecall builds a signed PayrecallRequest through buildRequest, sends it off the main thread
 * and handles the reply on the main thread. A successful entity hides the loading indicators and
 * hands its CashierPaidInfo to paidBackWriteCallBack. Any failure hides them and shows a retry
 * dialog whose confirm button calls submitRecall again. buildRequest is open so subclasses can
 * change the payload, and the loading dialog is found only through PAY_LOADING_DIALOG_TAG, so
 * whoever shows it must use that same tag.
 */
package com.quarinex.pos.paychannel

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import callback.ActionCallback
import app.keyboard.SignUtil
import com.alibaba.fastjson.JSON
import com.quarinex.common.base.BSBaseView
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.component.function.net.KidException
import com.quarinex.pos.model.CashierPaidInfo
import com.quarinex.pos.model.PaidListBean
import com.quarinex.pos.model.PayTypeInfo
import com.quarinex.pos.model.PayrecallRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.ServiceFactory
import pos.PosUrls
import pos.sale.api.PosApiService

/**
 * 支付结果回写上报处理类
 */
open class PayRecallHandler(
        var payTypeInfo: PayTypeInfo,
        var erpOrderId: String,
        var orderId: String,
        var paidBackWriteCallBack: (CashierPaidInfo) -> Unit) {
    val api = ServiceFactory.createService(PosApiService::class.java)
    /**
     * Lookup tag for the loading dialog; dismissLoadingDialog closes nothing unless the dialog was
     * added under this exact tag.
     */
    val PAY_LOADING_DIALOG_TAG = "pay_loading_dialog"

    /**
     * 创建接口上报失败的对话框
     */
    private fun createRetryDialog(msg: String, clickListener: () -> Unit): BaseConfirmDialog {
        // The dialog cannot be cancelled, so the cashier must pick a button; onCancel is empty, so
        // the negative button sends no further report.
        val errorMsgDialog = BaseConfirmDialog.Builder()
                .setTitle("上报失败")
                .setContent(msg)
                .setCancelable(false)
                .setNegativeText("放弃")
                .setPositiveText("重新上报")
                .setNegativeVisible(true)
                .setCallback(object : ActionCallback {
                    override fun onConfirm() {
                        clickListener.invoke()
                    }

                    override fun onCancel() {}
                })
                .build()
        return errorMsgDialog
    }

    fun <View : BSBaseView> dismissLoadingDialog(view: View) {
        // Only a FragmentActivity has a fragment manager to search; for any other view this is a
        // no-op and the loading dialog is left showing.
        if (view is FragmentActivity) {
            val fragment = view.supportFragmentManager.findFragmentByTag(PAY_LOADING_DIALOG_TAG)
            if (fragment is DialogFragment) {
                // Allowing state loss lets the dismissal run even after the activity has saved its
                // state, which can happen because the network reply arrives asynchronously.
                fragment.dismissAllowingStateLoss()
            }
        }
    }

    open fun buildRequest(detail: PaidListBean, remark: String?): PayrecallRequest {
        // One timestamp is shared by the signed map and the request, so the server can recompute
        // the same signature from the sent fields.
        val timestamp = System.currentTimeMillis().toString() + ""
        // Only these four fields are signed; remark and walletDiscount are sent but are not
        // covered by the sign.
        val signMap = HashMap<String, String>()
        signMap["_platform_num"] = LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
        signMap["paynumber"] = erpOrderId
        signMap["payDetail"] = JSON.toJSONString(detail)
        signMap["timestamp"] = timestamp

        val request = PayrecallRequest().also {
            it._platform_num = LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
            it.paynumber = erpOrderId
            it.payDetail = JSON.toJSONString(detail)
            it.timestamp = timestamp
            it.sign = SignUtil.getSign(signMap)
            it.remark = remark
        }

        // Wallet discount data is attached only when the payment carries wallet bonus detail;
        // otherwise walletDiscount stays unset.
        if (detail.wallet_bonus_detail != null) {
            request.walletDiscount = PayrecallRequest.WalletDiscountBean().also { walletBean ->

                /**
                 * 构建skuList
                 */
                val walletBonusDetail = detail.wallet_bonus_detail
                val skuList: MutableList<PayrecallRequest.WalletDiscountBean.SkuListBean> = ArrayList()
                // One SkuListBean is built per bonus line, keeping the input order.
                for (detailItems in walletBonusDetail) {
                    PayrecallRequest.WalletDiscountBean.SkuListBean().also {
                        it.skuId = detailItems.skuId
                        it.skuErpCode = detailItems.goodsId
                        it.skuTradeId = detailItems.goodsExtraId
                        it.renewAmount = detailItems.rechargeSharePrice
                        it.luckyAmount = detailItems.bonusSharePrice
                    }.also { skuBean ->
                        skuList.add(skuBean)
                    }

                }
                walletBean.skuList = skuList
                walletBean.totalAmount = detail.total_fee

                /**
                 * 计算红包总金额
                 */
                var luckyMoney: Long = 0
                // Only channels whose fund_channel is "bonus" are summed; for example, two bonus
                // channels of "300" and "200" plus one other channel of "500" give luckyMoney
                // "500". Entries with an empty channel or amount are skipped, and an amount that
                // is not a whole number makes toLong throw NumberFormatException out of
                // buildRequest.
                if (detail.fund_channel_list != null && !detail.fund_channel_list.isEmpty()) {
                    for (channel in detail.fund_channel_list) {
                        if (!TextUtils.isEmpty(channel.fund_channel) && !TextUtils.isEmpty(channel.amount)) {
                            if (channel.fund_channel == "bonus") {
                                luckyMoney += channel.amount.toLong()
                            }
                        }
                    }
                }
                walletBean.luckyMoney = luckyMoney.toString()
                walletBean.redPackType = detail.wallet_bonus_type.toString()
            }

        }
        return request
    }

    /**
     * 上报成功回调
     */
    private fun onSubmitSuccess(view: BSBaseView, handler: PayRecallHandler, entity: BaseAppEntity<CashierPaidInfo>) {
        // An exception thrown inside the RxJava success consumer is routed to the error consumer,
        // so a rejected report also ends in the retry dialog, showing entity.message.
        if (entity.isSuccessful) {
            view.hideLoadingProgress()
            handler.dismissLoadingDialog(view)
            paidBackWriteCallBack(entity.content)
        } else {
            throw KidException(entity.message)
        }
    }

    /**
     * 上报失败回调
     */
    private fun onSubmitError(view: BSBaseView, handler: PayRecallHandler,
                              detail: PaidListBean, remark: String?, throwable: Throwable) {
        view.hideLoadingProgress()
        handler.dismissLoadingDialog(view)
        // An empty exception message falls back to the default retry prompt.
        view.showErrorDialog(handler.createRetryDialog(
                if (TextUtils.isEmpty(throwable.message)) "是否重试" else throwable.message
                        ?: "") {
            // Retrying reuses the same detail and remark but calls buildRequest again, so each
            // attempt carries a fresh timestamp and signature.
            handler.submitRecall(detail, remark, view)
        })
    }

    /**
     * 创建确认手机是否成功收款弹框
     */
    fun createConfirmDialog(payTypeName: String, callback: () -> Unit): BaseConfirmDialog {
        // The payment name is inserted into the prompt three times; only the confirm button ("重查")
        // runs callback, and cancel does nothing.
        val dialog = BaseConfirmDialog.newInstance(
                """请与顾客确认手机是否${payTypeName}成功？如果${payTypeName}成功请点击“重查”，如果${payTypeName}失败请点击“取消”""".trimIndent(), false, true, "取消",
                "重查", object : ActionCallback {
            override fun onConfirm() {
                callback.invoke()
            }

            override fun onCancel() {}
        })
        return dialog
    }

    /**
     * The returned Disposable is not kept, so a submission cannot be cancelled from here and its
     * reply is still delivered to view.
     */
    @SuppressLint("CheckResult")
    fun <View : BSBaseView> submitRecall(detail: PaidListBean, remark: String?, view: View) {
        // The request is built on the caller's thread before subscribing, so an exception from
        // buildRequest reaches the caller rather than the retry dialog.
        val request = buildRequest(detail, remark)
        api.recallPay(PosUrls.paidBackWriteUrl, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSubmitSuccess(view, this, it)
                }, {
                    onSubmitError(view, this, detail, remark, it)
                })
    }
}
