/*
 * Drives the cashier-side refund of a virtual-goods return order, from creating the return through
 * recording each refund. loadCashier creates the return or reuses an existing one, then
 * loadCashierInfo opens the cashier session and stores payNumber. onRefresh loads the pay key and
 * the refund pay types. The view then calls requestRefundInput or refundWithPayType, which route
 * to a gateway refund (refundWithGoods, then refundByPayService), a channel refund (refundOldPaid,
 * then refundByPayChannel) or a record built directly. Every successful refund is written back
 * through recallPayment, which may chain a further refund while refundAmount stays positive.
 * Product-card refunds go through tryRefund and submitVirtualRefund, and a connect timeout falls
 * back to polling in queryPayStatus.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.quarinex.basic.network.exception.AppNetError
import com.quarinex.basic.network.exception.KResultException
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.common.function.LoginManager as BSInternal
import com.quarinex.common.model.BaseDataEntity
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.function.net.KidException
import com.quarinex.pos.dialog.LoadingDialog
import com.quarinex.pos.model.CancelPayRequest
import com.quarinex.pos.model.CardListResponse
import com.quarinex.pos.model.CashierPaidInfo
import com.quarinex.pos.model.GetPrintTextRequest
import com.quarinex.pos.model.LoadCashierRequest
import com.quarinex.pos.model.OldPaidListBean
import com.quarinex.pos.model.PaidListBean
import com.quarinex.pos.model.PayReportModel
import com.quarinex.pos.model.PayTypeInfo
import com.quarinex.pos.model.PayrecallRequest
import com.quarinex.pos.model.PosGateWayRequestGoodsModel
import com.quarinex.pos.model.PosPayInfoModel
import com.quarinex.pos.model.PosProductDetailResultModel
import com.quarinex.pos.model.PosVSCashierCardPay
import com.quarinex.pos.model.PosVSCashierPayTypeModel
import com.quarinex.pos.model.PosVSCashierReturnModel
import com.quarinex.pos.model.RefundNotice
import com.quarinex.pos.paychannel.GatewayPayChannel
import com.quarinex.pos.paychannel.PayRecallHandler
import com.quarinex.pos.paychannel.PollingConfig
import com.quarinex.pos.paychannel.PosAgriculturalChannel
import com.quarinex.pos.util.DeviceUtil
import com.quarinex.pos.util.NotNullBigDecimal
import com.quarinex.pos.util.PayType
import com.quarinex.pos.util.PayTypeCodes
import com.quarinex.pos.util.PosPrintHelper
import app.keyboard.SignUtil
import money.MoneyFormatter
import toast.ToastUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.HttpRetryException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import javax.security.auth.login.LoginException
import app.pos.payrecall.CashierPayChannel
import app.pos.payrecall.CashierPayChannelAlt
import net.ServiceFactory
import pos.PosUrls
import pos.sale.api.PosApiService
import pos.RetryWithDelay
import prefs.SpUtil
import callback.DataCallback
import callback.ActionCallback

/**
 * 虚拟商品退货
 */
class PosVSCashierReturnPresenter(
    var companyCode: String,
    var posId: String,
    var returnOrderCode: String?,
    var virtualSkuJSON: String?,
    var subAmount: String?,
    var oldBillNumber: String?,
    var oldBillNumber2: String?
) : BaseRecyclerRefreshPresenter<PosVSCashierReturnView, PosVSCashierPayTypeModel>() {
    /**
     * Created once per presenter. Every request in this class goes through this service, directly
     * or through apiWrapper.
     */
    private val posApi: PosApiService =
        ServiceFactory.createService(PosApiService::class.java)
    /**
     * Supplies the base gateway parameter map, the pay key and the pay-type query used by the
     * refund methods below.
     */
    private val apiWrapper = PosPaymentPresenter(posApi, this)

    /**
     * Set only by onRefresh. Until the first refresh it is null, and publishPayTypes then does
     * nothing.
     */
    private var loadCallback: DataCallback<PosVSCashierPayTypeModel>? = null

    /**
     * The cashier payment number, assigned only from loadCashierInfo's response. While it is
     * empty, cancelPayment refuses to run, refreshPayStatus goes straight to queryReturnOrder, and
     * recallPayment sends an empty paynumber.
     */
    private var payNumber: String? = null

    // ----------------------------------------------------------------------
    // 退款金额
    private var refundAmount: Int = 0

    // ----------------------------------------------------------------------
    // 支付查询
    private var retryIntervalMs = SpUtil.getInt("times", 5) * 1000
    /**
     * Both polling settings are read from preferences once, at construction. With the defaults, 5
     * s between attempts and 12 retries, a timed-out refund is re-queried for about 60 s plus
     * request time before the poll gives up.
     */
    private var maxRetries = SpUtil.getInt("numbers", 12)
    // ----------------------------------------------------------------------

    private val cardPayList = mutableListOf<PosVSCashierCardPay>()

    /**
     * Exposed through isCancel. It starts true and turns false once any refund step is accepted:
     * the start of refundByPayChannel, or the success of refundByPayService, submitVirtualRefund
     * or queryPayStatus. Only a failure in submitVirtualRefund sets it back to true.
     */
    private var cancelled: Boolean = true
    // ----------------------------------------------------------------------

    override fun isEnableRefresh(): Boolean {
        // Pull-to-refresh is off, and isEnableLoadMore is off too, so loading happens only through
        // onRefresh.
        return false
    }

    /**
     * Left empty because load-more is disabled at the bottom of the class.
     */
    override fun onLoadMore(callback: DataCallback<PosVSCashierPayTypeModel>?) {

    }

    /**
     * Sends a refund notice with a real refund amount of "0" for returnOrderCode. Success only
     * dismisses the loading view, and failure shows the error message.
     */
    @SuppressLint("CheckResult")
    fun notifyRefund() {
        val params = mutableMapOf<String, Any?>()
        params["refundDealCode"] = returnOrderCode
        params["realRefundAmount"] = "0"

        // The guard returns before any request, so the non-null assertion when building
        // RefundNotice is covered.
        if (TextUtils.isEmpty(returnOrderCode)) {
            view?.showToast("退单号不能为空")
            return
        }

        val refundNotice = RefundNotice(returnOrderCode!!, "0")

        posApi.notifyRefund(PosUrls.refundNoticeUrl, refundNotice)
            .compose(handleEverythingResult())
            .subscribe({ view.dismissLoading() }, { t -> view?.showToast(t.message) })
    }

    /**
     * 尝试退款
     */
    @SuppressLint("CheckResult")
    fun tryRefund(s: String?, payDetails: PayReportModel.PayDetails, oldOrderId: String) {
        // First step of a product-card refund. Both the return code and the SKU JSON must be
        // present, and the SKU JSON may have been filled by fillReturnCardList.
        if (TextUtils.isEmpty(returnOrderCode)) {
            view?.showToast("订单号为空")
            return
        }
        if (TextUtils.isEmpty(virtualSkuJSON)) {
            view?.showToast("商品详情列表为空")
            return
        }
        // The loading view shown here is hidden in the error branch below, or later by
        // submitVirtualRefund on every path that follows.
        view?.showLoadingProgress()

        // Pre-check parameters: the original order, the return order and the virtual SKU list with
        // the flag fixed to true.
        val params = mutableMapOf<String, String>()
        params["omsDealCode"] = oldOrderId         // 原订单号
        params["omsRefundCode"] = returnOrderCode ?: ""         // 退货单号
        params["virtualSku"] = "true"             // 固定为true
        params["virtualSkuList"] = virtualSkuJSON!! // 虚拟商品详情列表json

        // Asks the server how much can be refunded to the product card before anything is
        // submitted.
        posApi.tryRefundReturn(
            PosUrls.tryRefundPayUrl,
            params
        )
            .compose(handleEverythingResult(false))
            .subscribe(
                {
                    // In RxJava 2, an exception thrown in the success lambda is delivered to the
                    // error lambda. A zero amount therefore hides the loading view and shows this
                    // message.
                    if (it.data.dealCardRefundRealPay == 0) {
                        throw KidException("无可用商品充值卡退款金额~")
                    }

                    // The argument order matters: s becomes the uid, oldOrderId becomes s1, the
                    // return code becomes s2 and the SKU JSON becomes s3 in submitVirtualRefund.
                    submitVirtualRefund(s, payDetails, oldOrderId, returnOrderCode!!, virtualSkuJSON!!)
                },
                {
                    view?.hideLoadingProgress()
                    if (it is KResultException) {
                        // A connect timeout leaves the outcome unknown, so no message is shown.
                        // queryPayStatus polls the refund result for oldOrderId instead.
                        if (it.code == AppNetError.ERROR_CONNECT_TIMEOUT.code) {
                            queryPayStatus(oldOrderId, payDetails)
                            return@subscribe
                        }
                    }

                    // Other errors are shown only while the view is still attached.
                    if (!isViewAttached) return@subscribe
                    view.showToast(it.message)
                }
            )
    }

    /**
     * Fetches the server-built receipt text for returnOrderCode and prints it. getPrintFinish is
     * called on success and on failure, so the view is always released.
     */
    @SuppressLint("CheckResult")
    fun printReturnReceipt(vomsDealType: String) {
        if (TextUtils.isEmpty(returnOrderCode)) {
            view?.showToast("订单号不能为空")
            return
        }

        // One timestamp is used in both the signed map and the request, so the signature covers
        // the value that is sent.
        val timestamp = System.currentTimeMillis().toString() + ""

        // The signature is computed over this map. It holds the same values as the request fields,
        // plus "source", which the request object here never sets.
        val map = HashMap<String, String>().apply {
            put("billNumber", returnOrderCode!!)
            val _platform_num = if (BSInternal.getInstance().lsLoginInfoModel != null) BSInternal.getInstance().lsLoginInfoModel.platformNum else ""
            put("platformNum", _platform_num)
            put("saleTag", "1")
            put("deptCode", PosPrintHelper.getPosSettingModel().deptCode)
            put("overType", "0")
            put("owner", "ztxx")
            put("billMode", "3")
            put("timestamp", timestamp)
            put("vomsDealType", vomsDealType)
            put("source", "收银通")
        }

        // The bill number is saved before the request, so it is kept even if fetching or printing
        // fails.
        SpUtil.putString("vs_return_last_billno", returnOrderCode)

        posApi.printPrepaidCardText(
            PosUrls.serviceOrderPrintTextUrl, GetPrintTextRequest().apply {
                platformNum = BSInternal.getInstance().lsLoginInfoModel.platformNum
                billNumber = returnOrderCode
                saleTag = 1
                deptCode = PosPrintHelper.getPosSettingModel().deptCode
                overType = 0
                owner = "ztxx"
                billMode = "3"
                this.timestamp = timestamp
                tempCode = PosPrintHelper.getPosSettingModel().serviceTemplateCode
                sign = SignUtil.getSign(map)
                this.vomsDealType = vomsDealType
            }
        ).compose(handleEverythingResult())
            .subscribe({
                // Empty print text is thrown, which reaches the error lambda: the message is shown
                // and getPrintFinish still runs.
                val result = it.content.result
                val printText = result?.printText
                if (TextUtils.isEmpty(printText)) {
                    throw KidException("打印数据未空")
                }

                // Printing uses the view's context, so the view must still be attached when the
                // response arrives.
                PosPrintHelper.printTicketText(view.provideContext(), printText)

                view?.getPrintFinish()
            }, {
                view?.showToast(it.message)

                view?.getPrintFinish()
            })
    }

    /**
     * Hands a pay-type list to the callback captured in onRefresh. Before any refresh this call
     * has no effect.
     */
    fun publishPayTypes(list: List<PosVSCashierPayTypeModel?>) {
        loadCallback?.onSuccess(list)
    }

    /**
     * Refunds amount through the channel that PollingConfig picks for the pay type, referring to
     * the original serial oldWaterNo.
     */
    fun refundByPayChannel(currentPayTypeInfo: PayTypeInfo, amount: Int, oldWaterNo: String?, note: String?) {
        // A null serial counts as length 0. Any serial shorter than 17 characters is rejected, for
        // example 16 characters. The 17-character minimum means that cutting 9 characters below
        // still leaves at least 8.
        if ((oldWaterNo?.length ?: 0) < 17) {
            view.showToast("请输入正确的原单流水")
            return
        }

        // Set before the channel runs, so isCancel reports false even while this refund is still
        // in progress.
        cancelled = false

        // The completion lambda chains refunds. Each completed channel refund lowers refundAmount
        // and, if money is still owed, calls refundOldPaid on the returned original-payment list.
        val payChannel: PayRecallHandler? = PollingConfig.createPayChannel(
            currentPayTypeInfo,
            payNumber ?: "",
            returnOrderCode ?: ""
        ) {
            // Example: refundAmount 1000 and amount 600 leave 400. That is positive, so
            // refundOldPaid runs again and is capped at min(400, that payment's canReturnMoney).
            refundAmount -= amount
            if (refundAmount > 0) {
                refundOldPaid(currentPayTypeInfo, it.result?.oldpaidList!!, note)
            }
            // Paid info is shown after every completed channel refund, including ones that chain
            // another refund.
            view?.showPaidInfo(it)
        }
        // The agricultural channel refunds by card: it builds its own parameters with type "02"
        // and takes the original serial directly.
        if (payChannel is PosAgriculturalChannel) {
            val refundParams = payChannel.buildPayParams("02")
            payChannel.payByCard(
                refundParams,
                amount,
                note,
                oldWaterNo!!,
                "支付中...",
                view
            )
        } else if (payChannel is CashierPayChannelAlt ||
            payChannel is CashierPayChannel
        ) {
            // The gateway channels need a signed parameter map, built from the same fields
            // refundByPayService uses.
            val payType_id = PayType.getByInterfaceType(currentPayTypeInfo.interface_code)

            val out_refund_no = PayTypeCodes.createRefundNo(
                returnOrderCode
            )

            val params = apiWrapper.getParameter()
            params["mch_id"] = companyCode
            params["sub_mch_id"] = companyCode
            // The Alt channel uses service "refund", and the other gateway channel uses
            // "refundmix".
            if (payChannel is CashierPayChannelAlt) {
                params["service"] = "refund"
            } else {
                params["service"] = "refundmix"
            }
            params["store_id"] = PosPrintHelper.getPosSettingModel().deptCode
            val _terminal_id = DeviceUtil.getMacAddress(view.provideContext())
            params["terminal_id"] = _terminal_id
            val _operator_id = BSInternal.getInstance().lsLoginInfoModel.code
            params["operator_id"] = _operator_id
            val _operator_name = BSInternal.getInstance().lsLoginInfoModel.name
            params["operator_name"] = _operator_name
            // The original bill number wins when it is present. Otherwise the last 9 characters
            // are cut from the serial, so a 20-character serial gives its first 11 characters.
            val deal_id = if (!TextUtils.isEmpty(oldBillNumber)) oldBillNumber else oldWaterNo!!.substring(
                0,
                oldWaterNo.length - 9
            )
            params["deal_id"] = deal_id!!
            params["out_trade_no"] = oldWaterNo ?: ""
            params["out_refund_no"] = out_refund_no
            // refund_fee is the integer amount as a string, in the same unit as payMoney.
            params["refund_fee"] = amount.toString()
            params["pay_type"] = payType_id.PAYTYPE_IDENTIFY
            params["extra_param"] = "normal"
            // Signed with the pay key from the POS settings. apiWrapper.payKey is passed
            // separately to gateway().
            val map = SignUtil.getSignMap(
                params,
                PosPrintHelper.getPosSettingModel().payKey
            )
            (payChannel as GatewayPayChannel).gateway(
                map,
                apiWrapper.payKey,
                note,
                view
            ) {}
        }
    }


    /**
     * Posts the return code to the cancel-refund-order endpoint and closes the cashier on success.
     * Without a return code it closes at once. On failure it hides the loading view that
     * refreshPayStatus may have shown.
     */
    @SuppressLint("CheckResult")
    fun queryReturnOrder() {
        if (TextUtils.isEmpty(returnOrderCode)) {
            view?.finishCashier()
            return
        }

        val params = mutableMapOf<String, String>()
        params["refundDealCode"] = returnOrderCode!!

        posApi.queryStringResult(
            PosUrls.cancelRefundOrderUrl,
            params
        ).compose(handleEverythingResult(false))
            .subscribe({ view?.finishCashier() }, {
                view?.showToast(it.message)
                view?.hideLoadingProgress()
            })
    }

    /**
     * 取消支付
     */
    @SuppressLint("CheckResult")
    fun cancelPayment() {
        // Needs the payNumber set by loadCashierInfo. Without it the user is asked to pay first
        // and no request is made.
        if (TextUtils.isEmpty(payNumber)) {
            view.showToast("请付款")
            return
        }

        val req = CancelPayRequest()

        val timestamp = System.currentTimeMillis().toString() + ""

        // Signed map: the platform number, empty when there is no login model, the payment number
        // and the timestamp. These are the same three values set on the request.
        val map = HashMap<String, String>()
        map["_platform_num"] =
            if (BSInternal.getInstance().lsLoginInfoModel == null) "" else BSInternal.getInstance().lsLoginInfoModel.platformNum
        map["paynumber"] = payNumber!!
        map["timestamp"] = timestamp

        req.set_platform_num(BSInternal.getInstance().lsLoginInfoModel.platformNum)
        req.paynumber = payNumber
        req.timestamp = timestamp
        req.sign = SignUtil.getSign(map)

        // Success only dismisses the loading view, and failure only shows the message. payNumber
        // is kept in both cases.
        posApi.cancelCashierPayment(PosUrls.commitBillVomsUrl, req)
            .compose(handleEverythingResult(true))
            .subscribe(
                { view.dismissLoading() }
            ) { t -> view.showToast(t.message) }
    }


    /**
     * Cancels the open cashier payment, then cancels the return order through queryReturnOrder.
     * Without a payNumber only the second step runs.
     */
    @SuppressLint("CheckResult")
    fun refreshPayStatus() {
        if (TextUtils.isEmpty(payNumber)) {
            queryReturnOrder()
            return
        }

        view?.showLoadingProgress()

        // Keeps insertion order for the fields that are signed: platform number, payment number,
        // timestamp.
        val params: MutableMap<String, String> = LinkedHashMap()
        val timestamp = System.currentTimeMillis().toString() + ""
        params["_platform_num"] =
            if (BSInternal.getInstance().lsLoginInfoModel == null) "" else BSInternal.getInstance().lsLoginInfoModel.platformNum
        params["paynumber"] = payNumber!!
        params["timestamp"] = timestamp

        val req = CancelPayRequest()
        req.set_platform_num(BSInternal.getInstance().lsLoginInfoModel.platformNum)
        req.paynumber = payNumber
        req.timestamp = timestamp
        req.sign = SignUtil.getSign(params)

        // queryReturnOrder runs only after the payment cancel succeeds. A failure stops the chain
        // with a message and hides the loading view.
        posApi.cancelPayment(
            PosUrls.cancelNormalPayUrl,
            req
        ).compose(handleEverythingResult(false))
            .subscribe({
                        queryReturnOrder()
                    }
            ) { view?.showToast(it.message)
                    view?.hideLoadingProgress() }
    }

    /**
     * There are two ways in. An existing returnOrderCode skips creation, and a null code submits
     * model to create the return order first. In both cases, a zero amount to refund shows the
     * print dialog instead of loading cashier data.
     */
    @SuppressLint("CheckResult")
    fun loadCashier(model: PosVSCashierReturnModel?, loadCashierCallback: (CashierPaidInfo.ResultBean) -> Unit) {
        if (!TextUtils.isEmpty(returnOrderCode)) {
            // subAmount "0" means there is nothing to refund, so printing comes next.
            if (subAmount == "0") {
                view?.showPrintDialog()
                return
            }
            // 加载支付信息
            loadCashierInfo(
                oldBillNumber,
                loadCashierCallback
            )
            // This return keeps the existing return order from being submitted a second time.
            return
        }

        if (model == null) {
            view?.showToast("充值model不能为空")
            return
        }
        // Rebuilds cardPayList and virtualSkuJSON from the model before it is submitted, so later
        // card refunds use this model's lines.
        fillReturnCardList(model)
        // Both times are read separately and can differ by a millisecond.
        model.createTime = System.currentTimeMillis()
        model.refundTime = System.currentTimeMillis()

        // The server answers with the new return order code in data. An empty code is thrown and
        // reaches the error lambda as a message.
        posApi.submitVirtualCashierReturn(
            PosUrls.refundOrderVomsUrl,
            model
        ).compose(handleEverythingResult())
            .subscribe({
                if (TextUtils.isEmpty(it.data))
                    throw KidException("接口返回订单号为空")

                // Every later step reads this code: cashier loading, refunds, printing and
                // cancelling.
                returnOrderCode = it.data
                // A real return amount of "0" needs no cashier session, so the print dialog is
                // shown directly.
                if (model.realReturnPay == "0") {
                    view?.showPrintDialog()
                } else {
                    // 加载支付信息
                    loadCashierInfo(
                        oldBillNumber,
                        loadCashierCallback
                    )
                }
            }, {
                view?.showToast(it.message)
            })
    }

    /**
     * Sends one refund of i to the payment gateway against a single original payment. On success
     * it records the refund through saveRefundRecord.
     */
    @SuppressLint("CheckResult")
    fun refundByPayService(i: Int, note: String, oldPaidListBean: OldPaidListBean, interfaceCode: String, list: List<PosGateWayRequestGoodsModel>?) {
        // The pay-type entry gives the gateway pay_type identifier for this interface code.
        val payType_id = PayType.getByInterfaceType(interfaceCode)
        // Each refund gets its own refund number, derived from the return order code. It is later
        // stored as the record's centerWaterNo.
        val out_refund_no =
            PayTypeCodes.createRefundNo(returnOrderCode)

        val params = apiWrapper.getParameter()
        params["mch_id"] = companyCode
        params["sub_mch_id"] = companyCode
        params["service"] = "refund"
        params["store_id"] = PosPrintHelper.getPosSettingModel().deptCode
        val _terminal_id = DeviceUtil.getMacAddress(view.provideContext())
        params["terminal_id"] = _terminal_id
        val _operator_id = BSInternal.getInstance().lsLoginInfoModel.code
        params["operator_id"] = _operator_id
        val _operator_name = BSInternal.getInstance().lsLoginInfoModel.name
        params["operator_name"] = _operator_name
        // The deal id is the original bill number. Only when that is empty is it cut from the
        // original serial, dropping the last 9 characters.
        val deal_id =
            if (TextUtils.isEmpty(oldBillNumber)) oldPaidListBean.oldCenterWaterNo.substring(
                0,
                oldPaidListBean.oldCenterWaterNo.length - 9
            ) else oldBillNumber ?: ""
        params["deal_id"] = deal_id
        params["out_trade_no"] = oldPaidListBean.oldCenterWaterNo
        params["out_refund_no"] = out_refund_no
        params["refund_fee"] = i.toString()
        // total_fee is sent only when the original payment still has a positive refundable amount.
        if (oldPaidListBean.canReturnMoney > 0) {
            params["total_fee"] = oldPaidListBean.canReturnMoney.toString()
        }
        params["pay_type"] = payType_id.PAYTYPE_IDENTIFY
        params["extra_param"] = "normal"
        // Goods details are attached only when refundWithGoods matched some goods. Otherwise the
        // field is left out.
        if (list != null && list.isNotEmpty()) {
            val goods_detail2 = Gson().toJson(list)
            params["goods_detail2"] = goods_detail2
        }
        val map = SignUtil.getSignMap(
            params,
            PosPrintHelper.getPosSettingModel().payKey
        )
        // The filter sorts the gateway reply. A return_code other than SUCCESS becomes an error.
        // FAIL with USERPAYING is dropped, so neither lambda runs and nothing is recorded. Any
        // other result_code besides SUCCESS becomes an error carrying err_code_des.
        posApi.submitPaymentWithCard(
            PosUrls.paymentGatewayUrl, map
        )
            .compose(handleOnlyNetworkResult("正在退款,请稍等"))
            .filter {
                // 支付失败
                if (!TextUtils.equals(it.return_code, "SUCCESS")) throw KResultException(it.return_code, it.return_msg)
                // 支付中：result_code==FAIL && err_code=="USERPAYING"
                if ("FAIL" == it.result_code && "USERPAYING" == it.err_code) return@filter false
                // 支付失败
                if (!TextUtils.equals(it.result_code, "SUCCESS")) throw KResultException(
                    it.result_code,
                    it.err_code_des
                )
                // 支付成功
                true
            }
            .subscribe({
                        // Reached only for a SUCCESS result. From here the refund is recorded as
                        // accepted.
                        cancelled = false
                        val detail =
                            PaidListBean()
                        detail.paymentCode = oldPaidListBean.oldpaymentCode
                        detail.interfaceCode = oldPaidListBean.oldInterfaceCode
                        detail.payMoney = i
                        // The trading serial is the current milliseconds followed by a random
                        // number from 0 to 1000, so it has no fixed length.
                        detail.tradingWaterNo =
                            System.currentTimeMillis().toString() + "" + (Math.random() * 1001).toInt()
                        // The new refund number and the original serial link this record to the
                        // gateway refund and to the original payment.
                        detail.centerWaterNo = out_refund_no
                        detail.oldcenterWaterNo = oldPaidListBean.oldCenterWaterNo
                        detail.payFlag = it.sub_pay_type
                        detail.cardCode = ""
                        detail.redMoney = "0"
                        // The gateway's fee, fund-channel and wallet-bonus fields are copied so
                        // recallPayment can build the wallet discount data.
                        detail.total_fee = it.total_fee
                        detail.refund_fee = it.refund_fee
                        detail.fund_channel_list = it.fund_channel_list
                        detail.wallet_bonus_type = it.wallet_bonus_type
                        detail.wallet_bonus_detail = it.wallet_bonus_detail
                        // 记录此次支付信息
                        saveRefundRecord(detail, note)

                    }
            ) {
                        // This covers filter errors and network errors. The loading view is not
                        // hidden here.
                        view.showToast(it.message)
                    }
    }

    /**
     * Requests the pay key with an empty callback. Any effect of the result is left to apiWrapper.
     */
    fun getPayKey() {
        apiWrapper.fetchPayKey {}
    }

    /**
     * Asks for type "2" when there is no original bill number and "1" when there is one. The list
     * goes to the view, not to loadCallback.
     */
    fun getPayTypeList() {
        val type = if (TextUtils.isEmpty(oldBillNumber)) "2" else "1"
        apiWrapper.queryPayTypes(type, {
            view?.showPayTypes(it)
        }, {
            view?.getPayTypeListFailed()
        })
    }

    /**
     * The callback is saved first, so publishPayTypes can use it. The pay key and pay-type
     * requests are then started with no ordering between them.
     */
    override fun onRefresh(callback: DataCallback<PosVSCashierPayTypeModel>?) {
        loadCallback = callback
        getPayKey()
        getPayTypeList()
    }

    /**
     * Decides, per pay type, whether the view must collect an original reference before refunding.
     * Pay types that need none are recorded immediately. Unlike refundWithPayType, this method
     * leaves refundAmount unchanged.
     */
    fun requestRefundInput(
        inputMoney: String, contentDesc: String, type: PayTypeInfo, callback: (Boolean) -> Unit
    ) {
        if (TextUtils.isEmpty(returnOrderCode)) {
            view?.showToast("订单号为空")
            return
        }
        val interface_code = type.interface_code
        // These pay types ask only for the original serial.
        if (interface_code == PayType.JH.INTERFACE_TYPE
            || interface_code == PayType.ALIPAY.INTERFACE_TYPE
            || interface_code == PayType.QB.INTERFACE_TYPE
            || interface_code == PayType.UNIO.INTERFACE_TYPE
        ) {
            view.confirmRefund(
                "请输入原单流水", "",
                type.interface_code, type.payment_code, inputMoney, callback
            )
            return
        }
        // The stored-value card type asks for the original order number instead of a serial.
        if (interface_code == PayType.CZK.INTERFACE_TYPE) {
            view.confirmRefund(
                "请输入原订单号", "",
                type.interface_code, type.payment_code, inputMoney, callback
            )
            return
        }
        // This pay type asks for both the original serial and the original amount.
        if (interface_code == PayType.WX.INTERFACE_TYPE) {
            view.confirmRefund(
                "请输入原单流水", "请输入原单金额",
                type.interface_code, type.payment_code, inputMoney, callback
            )
            return
        }
        // The agricultural, YS and intelligent channel types ask only for the original serial,
        // which refundByPayChannel needs later.
        if (interface_code == PayType.NH_JH.INTERFACE_TYPE
            || interface_code == PayType.NH_ALIPAY.INTERFACE_TYPE
            || interface_code == PayType.NH_WXPAY.INTERFACE_TYPE
            || interface_code == PayType.NH.INTERFACE_TYPE
            || interface_code == PayType.YS_JH.INTERFACE_TYPE
            || interface_code == PayType.YS_ALIPAY.INTERFACE_TYPE
            || interface_code == PayType.YS_WXPAY.INTERFACE_TYPE
            || interface_code == PayType.INTELLIGENT_JH.INTERFACE_TYPE
            || interface_code == PayType.INTELLIGENT_ALI.INTERFACE_TYPE
            || interface_code == PayType.INTELLIGENT_WX.INTERFACE_TYPE
            || interface_code == PayType.INTELLIGENT_CCB.INTERFACE_TYPE
            || interface_code == PayType.INTELLIGENT_CMB.INTERFACE_TYPE
            || interface_code == PayType.INTELLIGENT_YSF.INTERFACE_TYPE
        ) { //输入原单流水
            view.confirmRefund(
                "请输入原单流水", "",
                type.interface_code, type.payment_code, inputMoney, callback
            )
            return
        }

        // 其他支付方式直接生成支付信息
        val detail = PaidListBean()
        // Any other type is recorded as refunded immediately, with no channel call.
        detail.paymentCode = type.payment_code
        detail.interfaceCode = type.interface_code
        // intValueExact throws if the converted amount has a nonzero fraction or falls outside the
        // Int range, so inputMoney must convert to a whole number.
        detail.payMoney = NotNullBigDecimal(MoneyFormatter.convertMoney(inputMoney)).intValueExact()
        detail.tradingWaterNo = System.currentTimeMillis().toString() + "" + (Math.random() * 1001).toInt()
        detail.cardCode = ""
        detail.redMoney = "0"
        detail.centerWaterNo = ""
        detail.oldcenterWaterNo = ""
        detail.payFlag = ""
        // 添加此次支付信息
        saveRefundRecord(detail, contentDesc)
    }


    /**
     * 加载收银台支付信息
     */
    @SuppressLint("CheckResult")
    fun loadCashierInfo(s: String?, loadCashierCallback: (CashierPaidInfo.ResultBean) -> Unit) {
        // Opens or reloads the cashier session for the return order. It stores payNumber and
        // passes the session result to loadCashierCallback.
        if (TextUtils.isEmpty(returnOrderCode)) {
            view?.showToast("退单号为空")
            return
        }
        // One timestamp serves both the signed map and the request.
        val timestamp = System.currentTimeMillis().toString() + ""
        // The signed map has exactly the keys and values set on the request below, so both must
        // change together.
        val map: HashMap<String, String> = HashMap()
        map["_platform_num"] = if (BSInternal.getInstance().lsLoginInfoModel == null) "" else BSInternal.getInstance().lsLoginInfoModel.platformNum
        map["nodeCode"] = PosPrintHelper.getPosSettingModel().deptCode
        map["billNumber"] = returnOrderCode!!
        map["orderSource"] = "6"
        map["orderType"] = "1"
        map["owner"] = "ztxx"
        map["billMode"] = "3"
        map["replacementFlag"] = "1"
        // s is the original bill number. When null, an empty string is signed and sent.
        map["oldbillNumber"] = s ?: ""
        map["timestamp"] = timestamp
        map["posid"] = posId
        map["companyCode"] = companyCode

        posApi.reloadCashier(
            PosUrls.loadCashierVomsUrl,
            LoadCashierRequest().apply {
                set_platform_num(if (BSInternal.getInstance().lsLoginInfoModel == null) "" else BSInternal.getInstance().lsLoginInfoModel.platformNum)
                nodeCode = PosPrintHelper.getPosSettingModel().deptCode
                billNumber = returnOrderCode!!
                orderSource = "6"
                orderType = "1"
                owner = "ztxx"
                billMode = "3"
                replacementFlag = "1"
                oldbillNumber = s ?: ""
                this.timestamp = timestamp
                this.posid = posId
                companyCode = this@PosVSCashierReturnPresenter.companyCode
                sign = SignUtil.getSign(map)
            }
        ).compose(handleEverythingResult(false))
            .subscribe({
                // Assigned before the null check, so an empty result also clears payNumber and
                // then surfaces as an error message.
                payNumber = it.content.result?.paynumber
                if (it.content.result == null) {
                    throw KidException("加载收银台数据为空")
                }
                // The callback runs only with a non-null result.
                loadCashierCallback(it.content.result)
            }, {
                view?.showToast(it.message)
            })
    }

    /**
     * 充值退货退款记录
     */
    fun saveRefundRecord(detail: PaidListBean, note: String) {
        // Records a refund that carries no discount model. It is used by the gateway,
        // direct-record and polling paths.
        recallPayment(detail, note, null)
    }

    /**
     * Writes one refund detail back to the cashier payment under payNumber. On success it may
     * start another gateway refund for the amount still owed.
     */
    @SuppressLint("CheckResult")
    fun recallPayment(detail: PaidListBean, note: String, model: CardListResponse.GiveDiscountModel?) {
        view?.showLoadingProgress()

        val timestamp = System.currentTimeMillis().toString() + ""

        val map = mutableMapOf<String, String>()
        // The sign covers the platform number, payment number, detail JSON and timestamp. remark,
        // giveDiscount, oldbillNumber and walletDiscount are set on the request but are not in the
        // signed map.
        map["_platform_num"] = BSInternal.getInstance().lsLoginInfoModel?.platformNum ?: ""
        map["paynumber"] = payNumber ?: ""
        // The detail is serialized once for the map and again for the request. Both come from the
        // same object, so they match.
        map["payDetail"] = JSON.toJSONString(detail)
        map["timestamp"] = timestamp

        val req = PayrecallRequest()
        req.set_platform_num(BSInternal.getInstance().lsLoginInfoModel.platformNum)
        req.paynumber = payNumber ?: ""
        req.payDetail = JSON.toJSONString(detail)
        req.timestamp = timestamp
        req.sign = SignUtil.getSign(map)
        req.remark = note
        req.giveDiscount = model
        req.oldbillNumber = oldBillNumber2
        // 钱包活动数据
        if (detail.wallet_bonus_detail != null) {
            val walletBonusDetailList = detail.wallet_bonus_detail
            val walletDiscountBean = PayrecallRequest.WalletDiscountBean()
            var walletDetailLists: MutableList<PayrecallRequest.WalletDiscountBean.SkuListBean> = ArrayList()
            if (walletBonusDetailList != null) {
                // Each bonus detail becomes one SKU entry. goodsId maps to skuErpCode,
                // goodsExtraId to skuTradeId, rechargeSharePrice to renewAmount and
                // bonusSharePrice to luckyAmount.
                for (walletBonusDetailModel in walletBonusDetailList) {
                    val walletDetailList = PayrecallRequest.WalletDiscountBean.SkuListBean()
                    walletDetailList.skuId = walletBonusDetailModel.skuId
                    walletDetailList.skuErpCode = walletBonusDetailModel.goodsId
                    walletDetailList.skuTradeId = walletBonusDetailModel.goodsExtraId
                    walletDetailList.renewAmount = walletBonusDetailModel.rechargeSharePrice
                    walletDetailList.luckyAmount = walletBonusDetailModel.bonusSharePrice
                    walletDetailLists.add(walletDetailList)
                }
            }
            walletDiscountBean.setSkuList(walletDetailLists)

            // The wallet total is the gateway's refund_fee for this refund.
            walletDiscountBean.totalAmount = detail.refund_fee
            //红包金额
            var walletMoney: Long = 0
            // Adds up the amounts of the "bonus" fund channels that have non-empty values.
            // Example: bonus 100, bonus 50 and another channel at 300 give 150. toLong throws on a
            // value that is not a whole number.
            if (detail.fund_channel_list != null && detail.fund_channel_list.size > 0) {
                for (channelModel in detail.fund_channel_list) {
                    if (!TextUtils.isEmpty(channelModel.fund_channel) && !TextUtils.isEmpty(channelModel.amount)
                        && channelModel.fund_channel == "bonus"
                    ) {
                        walletMoney += channelModel.amount.toLong()
                    }
                }
            }
            walletDiscountBean.luckyMoney = walletMoney.toString()
            // The bonus type is sent as its string form.
            walletDiscountBean.redPackType = detail.wallet_bonus_type.toString()

            req.walletDiscount = walletDiscountBean
        }
        posApi.recallPay(
            PosUrls.paidBackWriteUrl,
            req
        ).compose(handleEverythingResult(false))
            .subscribe(
                {
                    // Only the original payments with the same interface code as this detail can
                    // take a chained refund.
                    val oldpaidList: MutableList<OldPaidListBean>? = it.content.result?.oldpaidList
                    var oldPaidList2: MutableList<OldPaidListBean>? = null
                    if (oldpaidList != null) {
                        oldPaidList2 = ArrayList()
                        for (bean in oldpaidList) {
                            if (TextUtils.equals(
                                    detail.interfaceCode,
                                    bean.oldInterfaceCode
                                )
                            ) {
                                oldPaidList2.add(bean)
                            }
                        }
                    }
                    // No matching original payment ends the chain here, so only the loading view
                    // is hidden.
                    if (oldPaidList2 == null
                        || oldPaidList2.isEmpty()
                    ) {
                        view?.hideLoadingProgress()
                    } else {
                        // The next amount is the smaller of the server's unpaid money (0 when
                        // missing) and what is still owed. Example: refundAmount 1000, payMoney
                        // 600 and unpaid 500 give 400.
                        val min: Int = Math.min(
                            it.content.result?.unpaidMoney ?: 0,
                            refundAmount - detail.payMoney
                        )
                        // A false return means no further refund was started, so loading is
                        // hidden. A true return leaves loading for the next step.
                        if (!tryRefundByInterface(
                                min, note,
                                oldPaidList2, detail.interfaceCode
                            )
                        ) {
                            view?.hideLoadingProgress()
                        }
                    }

                    // Paid info is shown whether or not a further refund follows.
                    view?.showPaidInfo(it.content)
                }
            ) {
                view?.hideLoadingProgress()
                view?.showToast(it.message)

                // Error code "-1" also hands the detail and message to the view as a payment
                // result.
                if (it is KResultException) {
                    if (TextUtils.equals("-1", it.code)) {
                        view.showPaidResult(detail, it.message, note)
                    }
                }
            }
    }

    /**
     * Entry point when the original payments are already known. It sets refundAmount from the
     * input, then routes by interface code. UNIO and CZK are in neither group here, so they fall
     * through to a direct record.
     */
    fun refundWithPayType(
        inputMoney: String, contentDesc: String,
        oldPaidList: List<OldPaidListBean>, type: PayTypeInfo
    ) {
        if (TextUtils.isEmpty(returnOrderCode)) {
            view?.showToast("订单号为空")
            return
        }
        // intValueExact rejects fractional or out-of-range amounts. This is the value the refund
        // chain counts down.
        refundAmount = NotNullBigDecimal(MoneyFormatter.convertMoney(inputMoney)).intValueExact()
        val interface_code = type.interface_code
        // These types refund through the payment gateway, with goods details where refundWithGoods
        // needs them.
        if (interface_code == PayType.JH.INTERFACE_TYPE
            || interface_code == PayType.WX.INTERFACE_TYPE
            || interface_code == PayType.ALIPAY.INTERFACE_TYPE
            || interface_code == PayType.QB.INTERFACE_TYPE
        ) {
            refundWithGoods(contentDesc, oldPaidList, type.interface_code)
            return
        }
        // These types refund through a pay channel against an original serial.
        if (interface_code == PayType.NH.INTERFACE_TYPE
            || interface_code == PayType.NH_ALIPAY.INTERFACE_TYPE
            || interface_code == PayType.NH_JH.INTERFACE_TYPE
            || interface_code == PayType.NH_WXPAY.INTERFACE_TYPE
            || interface_code == PayType.YS_WXPAY.INTERFACE_TYPE
            || interface_code == PayType.YS_ALIPAY.INTERFACE_TYPE
            || interface_code == PayType.YS_JH.INTERFACE_TYPE
            || interface_code == PayType.INTELLIGENT_JH.INTERFACE_TYPE
            || interface_code == PayType.INTELLIGENT_ALI.INTERFACE_TYPE
            || interface_code == PayType.INTELLIGENT_WX.INTERFACE_TYPE
            || interface_code == PayType.INTELLIGENT_CCB.INTERFACE_TYPE
            || interface_code == PayType.INTELLIGENT_CMB.INTERFACE_TYPE
            || interface_code == PayType.INTELLIGENT_YSF.INTERFACE_TYPE
        ) {
            refundOldPaid(type, oldPaidList, contentDesc)
            return
        }

        // 其他支付方式直接生成支付信息
        val detail = PaidListBean()
        detail.paymentCode = type.payment_code
        detail.interfaceCode = type.interface_code
        // The whole requested amount is recorded in a single entry.
        detail.payMoney = refundAmount // 支付金额 单位分
        detail.tradingWaterNo = System.currentTimeMillis().toString() + "" + (Math.random() * 1001)
            .toInt()
        detail.cardCode = ""
        detail.redMoney = "0"
        detail.centerWaterNo = ""
        detail.oldcenterWaterNo = ""
        detail.payFlag = ""
        // 添加此次支付信息
        saveRefundRecord(detail, contentDesc)
    }

    /**
     * Picks one original payment with the same interface code and money still refundable. The loop
     * keeps overwriting, so the last match in the list wins.
     */
    private fun refundOldPaid(info: PayTypeInfo, list: List<OldPaidListBean>, s: String?) {
        var oldPaidListBean: OldPaidListBean? = null
        for (bean in list) {
            if (bean.canReturnMoney > 0
                && TextUtils.equals(bean.oldInterfaceCode, info.interface_code)
            ) {
                oldPaidListBean = bean
            }
        }

        // With no match it returns silently. No message is shown and the loading view is not
        // touched.
        if (oldPaidListBean == null) {
            return
        }

        // Example: refundAmount 1000 against canReturnMoney 600 sends 600. The channel callback
        // then leaves 400 and calls back into this method.
        val xMoney = Math.min(
            refundAmount,
            oldPaidListBean.canReturnMoney
        )
        refundByPayChannel(
            info,
            xMoney,
            oldPaidListBean.oldCenterWaterNo,
            s
        )
    }


    private fun reserved(first: String, second: String, info: PayTypeInfo) {

    }

    /**
     * Refunds the first original payment that still has money through the gateway. For one
     * interface code it first builds the goods list from the original order's product details.
     */
    private fun refundWithGoods(note: String, oldPaidList: List<OldPaidListBean>, interfaceCode: String) {
        // Nothing is owed, so no request is made. This ends the chain from tryRefundByInterface
        // when the computed amount is 0.
        if (refundAmount <= 0) return

        val goodsList = mutableListOf<PosGateWayRequestGoodsModel>()

        if (TextUtils.equals("3018", interfaceCode)) { // 需要传入商品列表
            // The product query is asynchronous. The refund is sent only from its success
            // callback.
            commonPresenter.queryProductDetail(oldBillNumber, "1", "6", "1", "20", object : CommonContract.ResultCallback() {
                override fun onSuccess(obj: Any) {
                    val data = obj as PosProductDetailResultModel

                    if (data.result != null) {
                        val detailList = data.result.detailList
                        // A refund is made only when the order has detail lines and cardPayList is
                        // non-empty. cardPayList is filled only when loadCashier received a model.
                        // Otherwise the callback ends with no refund and no message.
                        if (detailList != null && detailList.isNotEmpty() && cardPayList.isNotEmpty()) {
                            for (detailModel in detailList) {
                                for (warranty in cardPayList) {
                                    // Lines are matched on SKU code against each card line. A
                                    // detail that matches two card lines is added twice.
                                    if (TextUtils.equals(detailModel.itemSkuCode, warranty.pkgCode)) {
                                        val goodsModel = PosGateWayRequestGoodsModel()
                                        goodsModel.goodsName = detailModel.itemTitle
                                        goodsModel.goodsId = detailModel.itemSkuCode
                                        goodsModel.price = detailModel.totalAmount.toString()
                                        goodsModel.goodsNum = detailModel.tradeNum
                                        goodsModel.skuId = detailModel.itemSkuId
                                        goodsModel.goodsExtraId = detailModel.tradeId
                                        goodsList.add(goodsModel)
                                    }
                                }
                            }

                            // Only original payments with a positive refundable amount are
                            // considered, and only the first of them is refunded.
                            val xList = mutableListOf<OldPaidListBean>() // 可退金额大于0的原支付
                            for (paidListBean: OldPaidListBean in oldPaidList) {
                                if (paidListBean.canReturnMoney > 0) {
                                    xList.add(paidListBean)
                                }
                            }

                            // 只退第一笔
                            xList.firstOrNull()?.let { paidListBean ->
                                refundByPayService(
                                    Math.min(refundAmount, paidListBean.canReturnMoney),
                                    note,
                                    paidListBean,
                                    interfaceCode,
                                    goodsList
                                )
                            }
                        }
                    }
                }

                // The query failure is shown as a plain toast. The loading view is not hidden
                // here.
                override fun onFail(msg: String) {
                    ToastUtil.show(view.provideContext(), msg)
                }

            })
            // This return stops the code below from refunding a second time without goods while
            // the query is still running.
            return
        }

        // For the other gateway types goodsList stays empty, so refundByPayService leaves out
        // goods_detail2.
        val xList = mutableListOf<OldPaidListBean>() // 可退金额大于0的原支付
        for (paidListBean: OldPaidListBean in oldPaidList) {
            if (paidListBean.canReturnMoney > 0) {
                xList.add(paidListBean)
            }
        }

        // 只退第一笔
        xList.firstOrNull()?.let { paidListBean ->
            refundByPayService(
                Math.min(refundAmount, paidListBean.canReturnMoney),
                note,
                paidListBean,
                interfaceCode,
                goodsList
            )
        }
    }


    /**
     * Rebuilds cardPayList from the first return order's detail lines. It is cleared even when the
     * model has no lines, which leaves it empty.
     */
    private fun fillReturnCardList(model: PosVSCashierReturnModel) {
        val list: MutableList<PosVSCashierCardPay> = ArrayList()
        // 清理原来的数据
        cardPayList.clear()

        if (model.returnOrderList != null && model.returnOrderList.getOrNull(0) != null && model.returnOrderList[0].returnOrderDetailList != null) {
            model.returnOrderList[0].returnOrderDetailList.forEach { returnOrderDetailModel ->
                list.add(
                    PosVSCashierCardPay(
                        returnOrderDetailModel.skuId,
                        returnOrderDetailModel.stkCode,
                        returnOrderDetailModel.stkType,
                        returnOrderDetailModel.detailSalePrice,
                        returnOrderDetailModel.refundDetailTradeNum.toInt()
                    )
                )
            }
            cardPayList.addAll(list)

            // virtualSkuJSON is replaced only when lines exist. Otherwise the value given at
            // construction stays.
            virtualSkuJSON = JSON.toJSONString(list)
        }

    }

    /**
     * Submits the product-card refund. s is the uid, s1 the original order, s2 the return order
     * and s3 the SKU JSON. On success it records the refund, and on a connect timeout it switches
     * to polling.
     */
    @SuppressLint("CheckResult")
    private fun submitVirtualRefund(
        s: String?,
        payDetails: PayReportModel.PayDetails,
        s1: String,
        s2: String,
        s3: String
    ) {
        // Without a uid this returns at once and hides the loading view shown in tryRefund.
        if (TextUtils.isEmpty(s)) { view?.hideLoadingProgress(); return }

        // Trade details are sent as one JSON string inside the form map, next to the SKU list.
        val tradeEnvironment = JSONObject()
        tradeEnvironment["omsDealCode"] = s1
        tradeEnvironment["omsRefundCode"] = s2
        tradeEnvironment["createPin"] = BSInternal.getInstance().lsLoginInfoModel.code
        tradeEnvironment["createPinName"] = BSInternal.getInstance().lsLoginInfoModel.name
        tradeEnvironment["storeCode"] = PosPrintHelper.getPosSettingModel().deptCode
        tradeEnvironment["storeName"] = PosPrintHelper.getPosSettingModel().deptName
        tradeEnvironment["source"] = "1"            // 固定为 1
        tradeEnvironment["virtualSku"] = true            // 固定为 true
        tradeEnvironment["uid"] = s

        val map = HashMap<String, String>()
        map["tradeEnvironment"] = tradeEnvironment.toJSONString()
        map["virtualSkuList"] = s3

        // This uses the same service method as the pre-check in tryRefund, but posts to the actual
        // refund URL.
        posApi.tryRefundReturn(
            PosUrls.refundPayUrl,
            map
        )
            .compose(handleEverythingResult(false))
            .subscribe(
                {

                view.showToast("商品充值卡退货成功")

                view?.hideLoadingProgress()

                cancelled = false

                // The recorded amount is the server's real card refund. The record links the
                // return code to the original order.
                val detail = PaidListBean()
                detail.paymentCode = payDetails.payment_code
                detail.interfaceCode = payDetails.interface_code
                // This is the same field the pre-check in tryRefund required to be non-zero.
                detail.payMoney = it.data.dealCardRefundRealPay
                detail.tradingWaterNo = System.currentTimeMillis().toString() + "" + (Math.random() * 1001).toInt()
                detail.cardCode = ""
                detail.redMoney = "0" // 默认0
                detail.centerWaterNo = s2
                detail.oldcenterWaterNo = s1
                // The giveDiscount from the reply is passed on, which saveRefundRecord cannot do.
                detail.payFlag = ""
                // 记录此次支付
                recallPayment(detail, "", it.data.giveDiscount)
            }, {

                // A failed submit marks the flow as cancelled, including a timeout that then turns
                // into a poll.
                cancelled = true

                view?.hideLoadingProgress()

                if (it is KResultException) {
                    // A connect timeout starts polling on the original order instead of showing a
                    // message.
                    if (it.code == AppNetError.ERROR_CONNECT_TIMEOUT.code) {
                        queryPayStatus(
                            s1,
                            payDetails
                        )
                        return@subscribe
                    }
                }
                if (!isViewAttached) return@subscribe
                view.showToast(it.message)
            }
        )
    }

    /**
     * 查询充值支付状态
     */
    @SuppressLint("CheckResult")
    private fun queryPayStatus(s: String, payDetails: PayReportModel.PayDetails) {
        // Polls the refund-info endpoint for the original and return orders until the server
        // reports a card refund amount.
        val params = mutableMapOf<String, String>()
        params["omsDealCode"] = s
        params["virtualSku"] = "true"
        params["omsRefundCode"] = returnOrderCode ?: ""

        // 按固定间隔重试
        val retry = RetryWithDelay(maxRetries, retryIntervalMs)
        
        // 显示重试对话框
        val message = "支付超时，正在重查（${retry.retryCount}/${maxRetries}）"
        // The retry dialog exists only when the view is a KidBaseActivity. Otherwise a plain
        // loading message is shown instead, and the counter is never displayed.
        val retryDialog = showRetryDialog(message)
        if (retryDialog == null) {
            view.showLoadingProgress("支付重查中...")
        }

        // toPayInfoObservable turns an expired login or empty data into errors, and retryWhen
        // below handles those errors.
        posApi.queryPayInfo(
            PosUrls.refundPayInfoUrl,
            params
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { toPayInfoObservable(it) }
            .retryWhen { it.subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The counter is raised for every error before it is checked. The dialog shows
                    // it only while it is still within maxRetries.
                    retry.retryCount++
                    // 更新重试对话框
                    if (retry.retryCount <= maxRetries && retryDialog != null) {
                        val updateMessage = "支付超时，正在重查（${retry.retryCount}/${maxRetries}）"
                        retryDialog.updateMessage(updateMessage)
                    }
                }
                .observeOn(Schedulers.io())
                .flatMap { throwable ->
                    // 登录过期
                    if (throwable is LoginException) {
                        // An expired login is passed through without retrying, so it reaches the
                        // error lambda and triggers re-login.
                        return@flatMap Observable.error<Any>(throwable)
                    }
                    
                    // Example: with maxRetries 12, the error that raises the count to 13 is not
                    // retried and ends the poll. Earlier errors wait retryIntervalMs and then
                    // resubscribe to the query.
                    if (retry.retryCount <= maxRetries) {
                        Observable.timer(retryIntervalMs.toLong(), TimeUnit.MILLISECONDS)
                    } else {
                        // 达到最大重试次数，停止重试
                        Observable.error(throwable)
                    }
                }
            }
            .subscribe({
                // If the view is gone the result is dropped, and nothing is recorded.
                if (!isViewAttached) return@subscribe
        
                view.hideLoadingProgress()

                dismissRetryDialog()
        
                cancelled = false
                view.showToast("商品充值卡退货成功")
        
                // The amount comes from the poll. The record links returnOrderCode to the original
                // order s, and unlike submitVirtualRefund it carries no discount model.
                val detail = PaidListBean()
                detail.paymentCode = payDetails.payment_code
                detail.interfaceCode = payDetails.interface_code
                detail.payMoney = it
                detail.tradingWaterNo = System.currentTimeMillis().toString() + "" + (Math.random() * 1001).toInt()
                detail.cardCode = ""
                detail.redMoney = "0" // 默认0
                detail.centerWaterNo = returnOrderCode
                detail.oldcenterWaterNo = s
                detail.payFlag = ""
                // 记录此次支付
                saveRefundRecord(detail, "")
            }, {
                // Every final failure clears the loading view and the retry dialog before it is
                // handled.
                if (!isViewAttached) return@subscribe
                view.hideLoadingProgress()
                dismissRetryDialog()
                // 登录过期，重新登录
                if (it is LoginException) {
                    // Re-login replaces the retry prompt for an expired session.
                    view.reLogin()
                    return@subscribe
                }
                // This confirm dialog appears after every other final failure. The retry button starts a new poll with a fresh counter, while cancel
                // only shows the last error.
                showRetryConfirm(object : ActionCallback{
                    override fun onCancel() {
                        if (isViewAttached){
                            view.showToast(it.message)
                        }
                    }

                    // Calling queryPayStatus again builds a new RetryWithDelay, so the count
                    // starts over.
                    override fun onConfirm() {
                        queryPayStatus(s,payDetails)
                    }

                })
            })
    }
    
    /**
     * 显示重试对话框
     */
    private fun showRetryDialog(message: String): LoadingDialog? {
        // The dialog is added under a fixed tag, and dismissRetryDialog finds it by that tag. Any
        // other kind of view gets null here.
        if (view is KidBaseActivity) {
            val loadingDialog = LoadingDialog.newInstance(message, false)
            loadingDialog.show((view as KidBaseActivity).supportFragmentManager, "loading_retry_dialog")
            return loadingDialog
        }
        return null
    }
    
    /**
     * 关闭重试对话框
     */
    private fun dismissRetryDialog() {
        // Looks the dialog up by the tag used in showRetryDialog and dismisses it without
        // requiring saved state.
        if (view is KidBaseActivity) {
            val dialog = (view as KidBaseActivity).supportFragmentManager.findFragmentByTag("loading_retry_dialog") as DialogFragment
            dialog.dismissAllowingStateLoss()
        }
    }
    
    /**
     * 显示错误对话框（支持取消和重查）
     */
    private fun showRetryConfirm(a: ActionCallback) {
        // The message asks the cashier to check with the customer whether the deduction went
        // through. "取消" is the cancel button and "重查" starts a new poll, both handled by a.
        val message = "请与顾客确认手机是否扣款成功？\n如果扣款成功请点击“重查”，如果扣款失败请点击“取消”"
        val dialog = BaseConfirmDialog.newInstance(message, false, true, "取消", "重查",a)
        view.showErrorDialog(dialog)
    }


    /**
     * Maps one poll reply to a result. An expired login becomes LoginException, which stops the
     * retries. Missing data becomes HttpRetryException, which is retried. Otherwise it emits the
     * real card refund amount.
     */
    private fun toPayInfoObservable( model: BaseDataEntity<PosPayInfoModel>): Observable<Int> {
        // 处理登录过期错误
        if (model.isExpireLogin) {
            return Observable.error<Int>(LoginException())
        }
        // 处理返回数据为空的情况
        if (model.getData() == null) {
            return Observable.error<Int>(HttpRetryException(null, 1))
        }
        return Observable.just(model.getData()!!.dealCardRefundRealPay)
    }

    /**
     * Continues a refund chain from recallPayment for the gateway pay types only. It sets
     * refundAmount to i, then returns whether a refund was probably started. For the async
     * goods-list type, true may be returned even though the later query leads to no refund.
     */
    private fun tryRefundByInterface(
        i: Int,
        note: String,
        oldPaidList: List<OldPaidListBean>,
        interfaceCode: String
    ): Boolean {
        if ((interfaceCode == PayType.JH.INTERFACE_TYPE
                    || interfaceCode == PayType.WX.INTERFACE_TYPE
                    || interfaceCode == PayType.ALIPAY.INTERFACE_TYPE
                    || interfaceCode == PayType.QB.INTERFACE_TYPE)
        ) {
            // Overwrites the remaining amount with the capped value computed by recallPayment.
            refundAmount = i

            refundWithGoods(note, oldPaidList, interfaceCode)
            // True only when i is positive and some original payment still has money. These are
            // the two conditions under which refundWithGoods sends a request.
            return i > 0 && oldPaidList.any { it.canReturnMoney > 0 }
        }
        // Other pay types never chain from recallPayment, so the caller hides loading.
        return false
    }

    // ///////////////////////////////////////////////////////////////////////////
    val isCancel: Boolean
        get() = cancelled

    /**
     * Load-more is disabled to match the empty onLoadMore.
     */
    override fun isEnableLoadMore(): Boolean {
        return false
    }

    // /////////////////////////////////////////////////////////////////////////////
    private val commonPresenter = CommonPresenter()

}
