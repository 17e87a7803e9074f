/*
 * Sends payments, refunds and their status queries to a payment gateway, turns the results into
 * paid records, and loads product lists for an original bill. gateway is the entry point. It shows
 * a loading dialog, resets the shared PollingConfig retry counter and posts the map. It then
 * passes the response through checkReturnCode, checkTradeState and retryWhen, and
 * dispatchPayResponse routes the result by its "service" key to one of four result handlers. A
 * pending payment or refund turns into a KResultException whose code handlePayError uses to start
 * or offer a follow-up query, built by buildPayQuerySignMap or buildRefundQuerySignMap, which
 * calls gateway again.
 */
package com.quarinex.pos.paychannel

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.quarinex.basic.network.exception.KResultException
import com.quarinex.common.base.BSBaseView
import com.quarinex.common.dialog.BaseLoadingDialog
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BApiDataEntity4
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.component.function.net.KidException
import com.quarinex.pos.model.CashierPaidInfo
import com.quarinex.pos.model.PaidListBean
import com.quarinex.pos.model.PayResponseModel
import com.quarinex.pos.model.PayTypeInfo
import com.quarinex.pos.model.PosOrderDetail
import com.quarinex.pos.model.PosProductDetailModel
import com.quarinex.pos.model.PosProductDetailModel2
import com.quarinex.pos.model.PosProductDetailResultModel
import com.quarinex.pos.model.QueryAfterSalesResultModel
import com.quarinex.pos.util.PosPrintHelper
import app.keyboard.SignUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import pos.PosUrls

/**
 * Passes all four constructor arguments straight to PayRecallHandler; payTypeInfo is read later
 * when a paid record is filled.
 */
open class GatewayPayChannel(
    payTypeInfo: PayTypeInfo,
    erpOrderId: String,
    orderId: String,
    paidBackWriteCallBack: (CashierPaidInfo) -> Unit
) : PayRecallHandler(payTypeInfo, erpOrderId, orderId, paidBackWriteCallBack) {
    /**
     * Extra service names. Every dispatch in this class treats createOrderService like
     * "pay"/"mixpay" and payQueryService like "query", so a request using either pair follows the
     * same paths.
     */
    private val createOrderService = "bc_ordercreate"
    private val payQueryService = "bc_payquery"

    /**
     * Turns a "still pending" response into an error. The query and refundquery cases return
     * Observable.error with codes USERPAYING/PROCESSING, which decideRetry polls again. The pay
     * and refund cases throw START_USERPAYING/START_PROCESSING, which are not retried and go
     * straight to handlePayError. Any other response, or an unknown service, passes through
     * unchanged.
     */
    private fun checkTradeState(
        map: Map<String, String>,
        channel: GatewayPayChannel,
        response: PayResponseModel,
    ): ObservableSource<PayResponseModel> {
        return when {
            TextUtils.equals(map["service"], "query") ||
                    TextUtils.equals(map["service"], channel.payQueryService)
                -> {
                // Query responses report pending through trade_state, while the pay branch below
                // checks err_code instead.
                if (TextUtils.equals(response.trade_state, "USERPAYING")) {
                    Observable.error(KResultException("USERPAYING", response.err_code_des))
                } else {
                    Observable.just(response)
                }
            }
            TextUtils.equals(map["service"], "refundquery") ->
                if (TextUtils.equals(response.refund_state, "PROCESSING")) {
                    Observable.error(KResultException("PROCESSING", response.err_code_des))
                } else {
                    Observable.just(response)
                }
            TextUtils.equals(map["service"], "pay") ||
                    TextUtils.equals(map["service"], "mixpay") ||
                    TextUtils.equals(map["service"], channel.createOrderService)
                -> {
                // Throwing inside flatMap has the same effect as returning an error here: RxJava
                // catches it and sends it downstream as an error.
                if (TextUtils.equals(response.err_code, "USERPAYING")) {
                    throw KResultException("START_USERPAYING", response.err_code_des)
                } else {
                    Observable.just(response)
                }
            }
            TextUtils.equals(map["service"], "refund") ||
                    TextUtils.equals(map["service"], "refundmix")
                -> {
                if (TextUtils.equals(response.err_code, "PROCESSING")) {
                    throw KResultException("START_PROCESSING", response.err_code_des)
                } else {
                    Observable.just(response)
                }
            }
            else -> Observable.just(response)
        }
    }

    /**
     * Each upstream error is mapped through decideRetry. If that observable emits, retryWhen
     * resubscribes and posts the same map again; if it errors, the chain ends with that error.
     */
    private fun retryPollingWhen(
        map: Map<String, String>,
        channel: GatewayPayChannel,
        dialog: BaseLoadingDialog?,
        observable: Observable<Throwable>,
    ) = observable.flatMap { decideRetry(map, channel, dialog, it) }

    private fun decideRetry(
        map: Map<String, String>,
        channel: GatewayPayChannel,
        dialog: BaseLoadingDialog?,
        throwable: Throwable,
    ): Observable<out Any> {
        // Only the three query services are polled. For pay, refund and unknown services, every
        // error, network failures included, ends the chain at once. For query services, any error
        // is retried, including a failed return_code from checkReturnCode.
        if (!TextUtils.equals(map["service"], "query") &&
            !TextUtils.equals(map["service"], "refundquery") &&
            !TextUtils.equals(map["service"], channel.payQueryService)
        ) {
            return Observable.error(throwable)
        }
        // The counter is incremented before both checks, and it lives on PollingConfig, so
        // gateway resets it for every new request. With a limit of 3, attempts 1 and 2 update the
        // dialog text, attempt 3 retries without a text update, and attempt 4 gives up.
        if (++PollingConfig.retryDelay.attemptCount < PollingConfig.POLLING_COUNT_MAX) {
            dialog?.updateMessage(
                String.format(
                    "支付超时，正在重查(%1\$d/%2\$d)",
                    PollingConfig.retryDelay.attemptCount,
                    PollingConfig.POLLING_COUNT_MAX
                )
            )
        }
        // When the timer emits, the whole request is resubscribed. After the limit is passed, the
        // last error, with its original code, reaches handlePayError.
        return if (PollingConfig.retryDelay.attemptCount <= PollingConfig.POLLING_COUNT_MAX) {
            Observable.timer(PollingConfig.POLLING_INTERVAL_IN_SECOND.toLong(), TimeUnit.MILLISECONDS)
        } else {
            Observable.error(throwable)
        }
    }

    /**
     * Runs in onNext. If a handler throws, for example the KidException on a failed result, the
     * RxJava lambda observer passes it to the onError handler, handlePayError, where it falls
     * through to failCallback.
     */
    private fun dispatchPayResponse(
        map: Map<String, String>,
        channel: GatewayPayChannel,
        signKey: String?,
        tradeId: String?,
        view: BSBaseView,
        failCallback: () -> Unit,
        model: PayResponseModel,
    ) {
        // An unknown service throws a KResultException with an empty code, so handlePayError calls
        // failCallback.
        when (map["service"]) {
            "pay", "mixpay", channel.createOrderService ->
                channel.onPayResult(map, model, signKey, tradeId, view, failCallback)
            "refund", "refundmix" ->
                channel.onRefundResult(map, model, signKey, tradeId, view, failCallback)
            "query", channel.payQueryService ->
                channel.onQueryResult(map, model, signKey, tradeId, view, failCallback)
            "refundquery" ->
                channel.onRefundQueryResult(map, model, signKey, tradeId, view, failCallback)
            else -> throw KResultException("", "gateway接口service参数错误")
        }
    }

    /**
     * Always closes both loading indicators and shows the error message first. The follow-up
     * action then depends on the KResultException code; any other exception type, or any other
     * code, calls failCallback.
     */
    private fun handlePayError(
        view: BSBaseView,
        channel: GatewayPayChannel,
        map: Map<String, String>,
        signKey: String?,
        tradeId: String?,
        failCallback: () -> Unit,
        e: Throwable,
    ) {
        view.hideLoadingProgress()
        channel.dismissLoadingDialog(view)
        view.showToast(e.message)
        // USERPAYING and PROCESSING arrive only after polling has run out, so the cashier must
        // confirm before another query. The START_ codes come from the first pay or refund
        // response and start the query right away.
        when ((e as? KResultException)?.code) {
            "USERPAYING" -> {
                view.showErrorDialog(
                    channel.createConfirmDialog("扣款") {
                        val signMap = channel.buildPayQuerySignMap(map, signKey)
                        channel.gateway(signMap, signKey, tradeId, view, failCallback)
                    }
                )
            }
            "PROCESSING" -> {
                view.showErrorDialog(
                    channel.createConfirmDialog("退款") {
                        val signMap = channel.buildRefundQuerySignMap(map, signKey)
                        channel.gateway(signMap, signKey, tradeId, view, failCallback)
                    }
                )
            }
            "START_USERPAYING" -> {
                val signMap = channel.buildPayQuerySignMap(map, signKey)
                channel.gateway(signMap, signKey, tradeId, view, failCallback)
            }
            "START_PROCESSING" -> {
                val signMap = channel.buildRefundQuerySignMap(map, signKey)
                channel.gateway(signMap, signKey, tradeId, view, failCallback)
            }
            else -> failCallback()
        }
    }

    /**
     * Fills the shared fields of a paid record. money is the amount read from the request map, and
     * the payment identity comes from payTypeInfo.
     */
    private fun fillPaidListBean(
        baseBean: PaidListBean,
        money: Int,
        res: PayResponseModel,
    ): PaidListBean {
        baseBean.payMoney = money
        baseBean.interfaceCode = payTypeInfo.getInterface_code()
        baseBean.paymentCode = payTypeInfo.getPayment_code()
        baseBean.paymentName = payTypeInfo.getPayment_name()
        // Local serial made by concatenating current millis with a random int from 0 to 1000. For
        // example, millis 123456 and random 7 give "1234567". The result has no fixed width.
        baseBean.tradingWaterNo = "" + System.currentTimeMillis() + (Math.random() * 1001).toInt()
        // Only the first "bonus" fund channel sets redMoney; later bonus entries are ignored.
        res.fund_channel_list?.let { arrayListOf ->
            arrayListOf.filter {
                TextUtils.equals(it.fund_channel, "bonus")
            }.getOrNull(0)?.let {
                baseBean.redMoney = it.amount
            }
        }
        baseBean.cardCode = ""
        // Uses sub_pay_type only when both sub_mch_id and sub_pay_type are non-empty; otherwise it
        // uses pay_type.
        baseBean.payFlag = if (TextUtils.isEmpty(res.sub_mch_id)
            || TextUtils.isEmpty(res.sub_pay_type)
        ) res.pay_type else res.sub_pay_type
        // Entries are applied in list order, so a later entry of the same fund_channel overwrites
        // an earlier one. Provider and other amounts default to "0" when null, while merchant and
        // user amounts are copied as they are.
        res.fund_channel_list?.let { arrayListOf ->
            arrayListOf.forEach {
                when (it?.fund_channel) {
                    "merchant" -> {
                        baseBean.merchantMoney = it.amount
                        baseBean.merchantDType = res.discountmode
                        baseBean.merdiscountlist = res.merdiscountlist
                    }
                    "provider" -> {
                        baseBean.providerDType = "1"
                        baseBean.providerMoney = it.amount ?: "0"
                    }
                    "user" -> {
                        baseBean.userDType = "1"
                        baseBean.userMoney = it.amount
                    }
                    "other" -> {
                        baseBean.otherDType = "1"
                        baseBean.otherMoney = it.amount ?: "0"
                    }
                }
            }
        }

        baseBean.isallaftersale = res.isallaftersale
        baseBean.allaftersaleReason = res.allaftersale_reason
        return baseBean
    }

    /**
     * A payment record stores out_trade_no as its own serial and has no original serial.
     */
    private fun createPaidBean(money: Int, res: PayResponseModel): PaidListBean {
        val baseBean = PaidListBean()
        val outTradeNo = res.out_trade_no
        baseBean.centerWaterNo = outTradeNo
        baseBean.oldcenterWaterNo = ""
        return fillPaidListBean(baseBean, money, res)
    }

    /**
     * Builds the payment status query from the original request. Fields missing from the request
     * become empty strings, and total_fee is kept so onQueryResult can read the amount from the
     * query map.
     */
    private fun buildPayQuerySignMap(map: Map<String, String>, signKey: String?): Map<String, String> {
        val signMap = LinkedHashMap<String, String>().apply {
            put("pos_ver", map["pos_ver"] ?: "")
            put("mch_id", map["mch_id"] ?: "")
            put("sub_mch_id", map["sub_mch_id"] ?: "")
            // Keeps the service pair consistent. A request with createOrderService or
            // payQueryService queries with payQueryService; "pay", "mixpay" or "query" queries
            // with "query".
            put(
                "service",
                if (!TextUtils.equals(map["service"], createOrderService)
                    && !TextUtils.equals(map["service"], payQueryService)
                ) "query" else payQueryService
            )
            put("store_id", map["store_id"] ?: "")
            put("terminal_id", map["terminal_id"] ?: "")
            put("operator_id", map["operator_id"] ?: "")
            put("operator_name", map["operator_name"] ?: "")
            put("deal_id", map["deal_id"] ?: "")
            put("out_trade_no", map["out_trade_no"] ?: "")
            put("total_fee", map["total_fee"] ?: "")
        }
        // The LinkedHashMap keeps the order in which fields were inserted when it is handed to
        // SignUtil with signKey.
        return SignUtil.getSignMap(signMap, signKey)
    }

    /**
     * A refund record stores out_refund_no as its own serial and out_trade_no as oldcenterWaterNo,
     * which links it to the original payment.
     */
    private fun createRefundPaidBean(money: Int, res: PayResponseModel): PaidListBean {
        val baseBean = PaidListBean()
        val outRefundNo = res.out_refund_no
        baseBean.centerWaterNo = outRefundNo
        val outTradeNo = res.out_trade_no
        baseBean.oldcenterWaterNo = outTradeNo
        return fillPaidListBean(baseBean, money, res)
    }

    /**
     * Always asks for "refundquery" and carries out_refund_no and refund_fee, so
     * onRefundQueryResult can read the refunded amount.
     */
    private fun buildRefundQuerySignMap(map: Map<String, String>, signKey: String?): Map<String, String> {
        val signMap = LinkedHashMap<String, String>().apply {
            put("pos_ver", map["pos_ver"] ?: "")
            put("mch_id", map["mch_id"] ?: "")
            put("sub_mch_id", map["sub_mch_id"] ?: "")
            put("service", "refundquery")
            put("store_id", map["store_id"] ?: "")
            put("terminal_id", map["terminal_id"] ?: "")
            put("operator_id", map["operator_id"] ?: "")
            put("operator_name", map["operator_name"] ?: "")
            put("deal_id", map["deal_id"] ?: "")
            put("out_refund_no", map["out_refund_no"] ?: "")
            put("refund_fee", map["refund_fee"] ?: "")
        }
        return SignUtil.getSignMap(signMap, signKey)
    }

    /**
     * Runs in onNext, so the ClassCastException from a different data type, or the KidException
     * for an empty list, reaches onAfterSalesError as a toast.
     */
    private fun onAfterSalesResult(
        successCallback: (resultList: MutableList<PosProductDetailModel2>) -> Unit,
        it: BApiDataEntity4<*>,
    ) {
        val resultList = mutableListOf<PosProductDetailModel2>()
        val data = it.data as QueryAfterSalesResultModel
        data.getItemList()?.forEach { item ->
            PosProductDetailModel2().run {
                resultList.add(this.from(item))
            }
        }
        if (resultList.isEmpty()) {
            throw KidException("商品列表为空")
        }
        successCallback(resultList)
    }

    private fun onAfterSalesError(
        view: BSBaseView,
        e: Throwable,
    ) {
        view.hideLoadingProgress()
        view.showToast(e.message)
    }

    /**
     * Posts the bill lookup with the platform number (empty when there is no login info) and the
     * print settings' deptCode as nodeCode. The callback receives both the raw list and its
     * converted form.
     */
    @SuppressLint("CheckResult")
    fun <View : BSBaseView> queryGoodsDetail(
        billNumber: String, // 原账单
        isVoms: String = "0",
        orderSource: String = "",
        orderType: String = "",
        view: View,
        successCallback: (
            posProductDetailModels: MutableList<PosProductDetailModel>?,
            posProductDetailModels2: MutableList<PosProductDetailModel2>?,
        ) -> Unit,
    ) {
        val map = mutableMapOf(
            "_platform_num" to LoginManager.getInstance().lsLoginInfoModel?.platformNum.orEmpty(),
            "billnumber" to billNumber,
            "isVoms" to isVoms,
            "nodeCode" to PosPrintHelper.getPosSettingModel().deptCode,
            "orderSource" to orderSource,
            "orderType" to orderType
        )
        view.showLoadingProgress()
        api.queryProductDetail(PosUrls.goodsDetailUrl, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onGoodsDetailResult(successCallback, it) },
                { onGoodsDetailError(view, it) }
            )
    }

    /**
     * Runs in onNext. The KidException thrown here for a missing or empty list goes to
     * onGoodsDetailError, which hides the progress and shows a toast.
     */
    private fun onGoodsDetailResult(
        successCallback: (posProductDetailModels: MutableList<PosProductDetailModel>?, posProductDetailModels2: MutableList<PosProductDetailModel2>?) -> Unit,
        baseAppEntity: BaseAppEntity<*>
    ) {
        val posProductDetailModel2s = mutableListOf<PosProductDetailModel2>()
        (false == (baseAppEntity.content as PosProductDetailResultModel?).run {
            this?.result?.detailList?.isEmpty()?.not() ?: false
        }).let {
            if (it) throw KidException("商品列表为空")
        }
        (baseAppEntity.content as PosProductDetailResultModel?)?.run {
            this.result?.detailList?.forEach {
                it.transform2PosProductDetailModel2().run {
                    posProductDetailModel2s.add(this)
                }
            }
        }
        // The !! cannot fail here, because the check above has already thrown for a null or empty
        // detailList.
        successCallback((baseAppEntity.content as PosProductDetailResultModel?)?.result?.detailList!!, posProductDetailModel2s)
    }

    private fun onGoodsDetailError(
        view: BSBaseView,
        e: Throwable
    ) {
        view.hideLoadingProgress()
        view.showToast(e.message)
    }

    /**
     * Unlike the other two queries, this one does not show a loading indicator, although its error
     * handler still hides one.
     */
    @SuppressLint("CheckResult")
    fun <View : BSBaseView> queryRefundItems(
        billNumber: String, // 原账单
        view: View,
        successCallback: (resultList: MutableList<PosProductDetailModel2>) -> Unit,
    ) {
        val map = mutableMapOf(
            "brefundId" to billNumber
        )
        api.queryAfterSales(PosUrls.afterSalesQueryUrl, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onAfterSalesResult(successCallback, it) },
                { onAfterSalesError(view, it) }
            )
    }

    @SuppressLint("CheckResult")
    fun <View : BSBaseView> queryBillDetail(
        billNumber: String, // 原账单
        view: View,
        successCallback: (resultList: MutableList<PosProductDetailModel2>) -> Unit,
    ) {
        val map = mutableMapOf<String, String>(
            "bdealcode" to billNumber
        )
        view.showLoadingProgress()
        api.queryOrderDetail(PosUrls.queryOrderUrl, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onBillDetailResult(successCallback, billNumber, it) },
                { onBillDetailError(view, it) }
            )
    }

    private fun onBillDetailResult(
        successCallback: (resultList: MutableList<PosProductDetailModel2>) -> Unit,
        billNumber: String,
        it: BApiDataEntity4<*>,
    ) {
        val data = it.data as PosOrderDetail
        // Only the first deal whose dealcode equals billNumber is used. If no deal matches, or its
        // tradelist is empty or null, the result list is empty and the KidException is thrown.
        val tradeList = data.deallist?.firstOrNull {
            TextUtils.equals(it.dealcode, billNumber)
        }?.tradelist
        val resultList = arrayListOf<PosProductDetailModel2>()
        tradeList?.forEach { item ->
            PosProductDetailModel2().run {
                resultList.add(this.from(item))
            }
        }
        if (resultList.isEmpty()) {
            throw KidException("商品列表为空")
        }
        successCallback(resultList)
    }

    private fun onBillDetailError(
        view: BSBaseView,
        e: Throwable,
    ) {
        view.hideLoadingProgress()
        view.showToast(e.message)
    }

    /**
     * Handles a direct pay response. The USERPAYING branch shows a confirm dialog whose action
     * sends a payment status query through gateway.
     */
    private fun <View : BSBaseView> onPayResult(
        map: Map<String, String>,
        model: PayResponseModel,
        signKey: String?,
        tradeId: String?,
        v: View,
        failCallback: () -> Unit,
    ) {
        if (TextUtils.equals(model.result_code, "SUCCESS")) {
            // The amount comes from the request map, not the response. A missing total_fee gives
            // 0, and a non-numeric value throws NumberFormatException, which ends in failCallback.
            val total_fee = map["total_fee"]?.toInt() ?: 0
            submitRecall(createPaidBean(total_fee, model), tradeId, v) // 支付成功
        } else if (TextUtils.equals(model.err_code, "USERPAYING")) {
            v.hideLoadingProgress()
            dismissLoadingDialog(v)
            v.showErrorDialog(createConfirmDialog("扣款") {
                val signMap = buildPayQuerySignMap(map, signKey)
                gateway(signMap, signKey, tradeId, v, failCallback)
            })
        } else { // 异常
            // A null err_code_des gives an exception with no message, so the toast shown in
            // handlePayError has no text.
            throw KidException(model.err_code_des)
        }
    }

    /**
     * Decides by trade_state rather than result_code. SUCCESS records a payment for total_fee,
     * which buildPayQuerySignMap copied from the original request.
     */
    private fun <View : BSBaseView> onQueryResult(
        map: Map<String, String>,
        model: PayResponseModel,
        signKey: String?,
        tradeId: String?,
        v: View,
        failCallback: () -> Unit,
    ) {
        when (model.trade_state) {
            "SUCCESS" -> {
                val total_fee = map["total_fee"]?.toInt() ?: 0
                submitRecall(createPaidBean(total_fee, model), tradeId, v) // 支付成功
            }
            "USERPAYING" -> {
                v.hideLoadingProgress()
                dismissLoadingDialog(v)
                v.showErrorDialog(createConfirmDialog("扣款") {
                    val signMap = buildPayQuerySignMap(map, signKey)
                    gateway(signMap, signKey, tradeId, v, failCallback)
                })
            }
            else -> { // 异常
                throw KidException(model.err_code_des)
            }
        }
    }

    /**
     * Mirrors onPayResult for refunds, reading refund_fee instead of total_fee and building a
     * refund record that links back to out_trade_no.
     */
    private fun <View : BSBaseView> onRefundResult(
        map: Map<String, String>,
        model: PayResponseModel,
        signKey: String?,
        tradeId: String?,
        v: View,
        failCallback: () -> Unit,
    ) {
        if (TextUtils.equals(model.result_code, "SUCCESS")) {
            val total_fee = map["refund_fee"]?.toInt() ?: 0
            submitRecall(createRefundPaidBean(total_fee, model), tradeId, v)
        } else if (TextUtils.equals(model.err_code, "PROCESSING")) {
            v.hideLoadingProgress()
            dismissLoadingDialog(v)
            v.showErrorDialog(createConfirmDialog("退款") {
                val signMap = buildRefundQuerySignMap(map, signKey)
                gateway(signMap, signKey, tradeId, v, failCallback)
            })
        } else { // 异常
            throw KidException(model.err_code_des)
        }
    }

    /**
     * Mirrors onQueryResult for refunds, deciding by refund_state. PROCESSING offers another
     * refund status query.
     */
    private fun <View : BSBaseView> onRefundQueryResult(
        map: Map<String, String>,
        model: PayResponseModel,
        signKey: String?,
        tradeId: String?,
        v: View,
        failCallback: () -> Unit,
    ) {
        when (model.refund_state) {
            "SUCCESS" -> {
                val total_fee = map["refund_fee"]?.toInt() ?: 0
                submitRecall(createRefundPaidBean(total_fee, model), tradeId, v)
            }
            "PROCESSING" -> {
                v.hideLoadingProgress()
                dismissLoadingDialog(v)
                v.showErrorDialog(createConfirmDialog("退款") {
                    val signMap = buildRefundQuerySignMap(map, signKey)
                    gateway(signMap, signKey, tradeId, v, failCallback)
                })
            }
            else -> { // 异常
                throw KidException(model.err_code_des)
            }
        }
    }

    /**
     * Public entry point for every gateway call. The result is delivered only through
     * submitRecall, the follow-up calls to gateway, or failCallback, so nothing is returned to the
     * caller.
     */
    @SuppressLint("CheckResult")
    fun <View : BSBaseView> gateway(
        map: Map<String, String>,
        signKey: String? = "",
        tradeId: String?,
        v: View,
        failCallback: () -> Unit,
    ) {
        // 请求网络时，显示加载对话框
        val hintText = when (map["service"]) {
            "pay", "mixpay", createOrderService -> {
                "支付中..."
            }
            "refund", "refundmix" -> {
                "退货中..."
            }
            "query", payQueryService -> {
                "支付重查中..."
            }
            "refundquery" -> "退货重查中..."
            else -> ""
        }
        // Closes any progress left from an earlier call, such as a confirm-dialog retry, before a
        // new one opens.
        v.hideLoadingProgress() // 回调之前对话框，先关闭再打开
        val dialog = BaseLoadingDialog.newInstance(hintText)
        // Only a FragmentActivity can host the dialog fragment. Other views fall back to their own
        // progress, and only the dialog receives the retry counter text from decideRetry.
        if (v is FragmentActivity) {
            dialog.show(
                v.supportFragmentManager,
                PAY_LOADING_DIALOG_TAG
            )
        } else {
            v.showLoadingProgress(hintText)
        }
        // Must run before subscribing, because decideRetry counts on this shared counter. Without
        // the reset, a new query would start with the attempts left over from the last one.
        PollingConfig.retryDelay.attemptCount = 0

        val channel = this@GatewayPayChannel
        // The order of the steps matters. checkReturnCode runs before checkTradeState so a failed
        // return_code is never read as a trade state, and retryWhen sits after both so it sees
        // errors from either step.
        api.submitPayment(PosUrls.paymentGatewayUrl, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { checkReturnCode(it) }
            .flatMap { checkTradeState(map, channel, it) }
            .retryWhen { retryPollingWhen(map, channel, dialog, it) }
            .subscribe(
                { dispatchPayResponse(map, channel, signKey, tradeId, v, failCallback, it) },
                { handlePayError(v, channel, map, signKey, tradeId, failCallback, it) }
            )
    }

    /**
     * A non-SUCCESS return_code becomes a KResultException whose code is the return_code itself.
     * Unless that code is one of the four handled in handlePayError, it ends in failCallback.
     */
    private fun checkReturnCode(it: PayResponseModel): PayResponseModel {
        if (!TextUtils.equals(it.return_code, "SUCCESS")) {
            throw KResultException(it.return_code, it.return_msg)
        }
        return it
    }
}
