/*
 * Runs bank-terminal card and QR-code payments for one order through a network call, polls the
 * result with RxJava retries, and passes a successful payment to the inherited submitRecall
 * write-back. payByCard and payByQrCode each reset the shared PollingConfig.retryDelay attempt
 * counter and send the request on the io scheduler. Each response then goes through
 * queryPayStatus, which turns a 101 code into an error for types 03 and 04 so that retryWhen sends
 * the request again. Results land in onCardResult or handleQrResult: 00 records the payment, 101
 * starts a re-query, and any other code is thrown and reaches onCardError or showQrError through
 * RxJava's subscribe error callback. Those error handlers offer a confirm dialog to query again
 * when the error type is 101, and otherwise show the message as a toast; a companion-held channel
 * is reused across calls for the same order.
 */
package com.quarinex.pos.paychannel

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.quarinex.common.base.BSBaseView
import com.quarinex.common.dialog.BaseLoadingDialog
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseContentEntity
import com.quarinex.common.model.PosAgriculturalBankResultModel
import com.quarinex.component.function.net.KidException
import com.quarinex.component.util.UrlParamUtil
import com.quarinex.pos.model.CashierPaidInfo
import com.quarinex.pos.model.PaidListBean
import com.quarinex.pos.model.PayTypeInfo
import com.quarinex.pos.util.PosPrintHelper
import toast.ToastUtil
import crypto.Md5Util
import pos.PosUrls
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * payTypeInfo and orderId are handed to PayRecallHandler and read back here as inherited
 * properties, since this class declares no fields of its own.
 */
class PosAgriculturalChannel(
    payTypeInfo: PayTypeInfo,
    erpOrderId: String,
    orderId: String,
    paidBackWriteCallBack: Function1<CashierPaidInfo, Unit>,
) : PayRecallHandler(
    payTypeInfo,
    erpOrderId,
    orderId,
    paidBackWriteCallBack,
) {

    companion object {
        @JvmField
        public val KEY_ARG_1: String = ""

        @JvmField
        public val KEY_ARG_2: String = ""

        @JvmField
        public val KEY_ARG_3: String = ""

        @JvmField
        public val KEY_ARG_4: String = ""

        /**
         * Holds the last instance built by getInstance, so at most one channel is cached at a
         * time; it is replaced whenever a different orderId is requested.
         */
        public var channel: PosAgriculturalChannel? = null

        // Reuses the cached channel while it belongs to the same order.
        public fun getInstance(
            payTypeInfo: PayTypeInfo,
            erpOrderId: String,
            orderId: String,
            paidBackWriteCallBack: Function1<CashierPaidInfo, Unit>,
        ): PosAgriculturalChannel {
            // On reuse, the new payTypeInfo, erpOrderId and callback are ignored. For example,
            // getInstance(a, e1, "X", cb) followed by getInstance(b, e2, "X", cb2) returns the
            // first channel, which still holds a.
            if (channel != null) {
                if (TextUtils.equals(channel?.orderId, orderId)) {
                    return channel!!
                }
            }
            channel = PosAgriculturalChannel(
                payTypeInfo,
                erpOrderId,
                orderId,
                paidBackWriteCallBack,
            )
            return channel!!
        }

        private fun pollCardPayStatus(
            payType: String?,
            loadingDialog: BaseLoadingDialog?,
            channel: PosAgriculturalChannel,
            it: BaseContentEntity<PosAgriculturalBankResultModel>,
        ): ObservableSource<BaseContentEntity<PosAgriculturalBankResultModel>> {
            if (
                TextUtils.equals(payType, "04") &&
                loadingDialog != null
            ) {
                // The count comes from the shared retry config, which payByCard resets to 1 before
                // subscribing, and is shown against POLLING_COUNT_MAX.
                val curTryTimes = PollingConfig.retryDelay.attemptCount
                loadingDialog.updateMessage(
                    "支付超时，正在重查（%1\$d/%2\$d）".format(
                        curTryTimes,
                        PollingConfig.POLLING_COUNT_MAX,
                    ),
                )
            }
            // queryPayStatus either passes the response on or turns a 101 into an error for
            // retryWhen; payType is non-empty here because payByCard returns before subscribing
            // when it is empty.
            return channel.queryPayStatus(payType!!, it)
        }

        /**
         * Success callback of payByCard. Because queryPayStatus already turns 101 into an error
         * for types 03 and 04, the 101 branch here is taken for other types, such as 02, which
         * retryCardPay switches to a 04 query. Exceptions thrown here are caught by RxJava's
         * lambda observer and delivered to onCardError, which shows c_Fhxx or the response message
         * as a toast.
         */
        @JvmStatic
        fun onCardResult(
            channel: PosAgriculturalChannel,
            args: MutableMap<String, String>,
            erpOrderId: String?,
            view: BSBaseView,
            loadingDialog: BaseLoadingDialog?,
            payMoney: Int,
            centerWaterNo: String,
            loadingMessage: String,
            response: BaseContentEntity<PosAgriculturalBankResultModel>,
        ) {
            val result = response.content?.result
            if (result != null) {
                if (TextUtils.equals(result.c_Fhm, "00")) {
                    channel.recordPaid(
                        result.c_Zxls ?: "",
                        args,
                        erpOrderId,
                        view,
                    )
                } else if (TextUtils.equals(result.c_Fhm, "101")) {
                    // Loading is cleared before retryCardPay, because the re-query through
                    // payByCard shows a new loading dialog of its own.
                    view.hideLoadingProgress()
                    loadingDialog?.dismissAllowingStateLoss()
                    channel.retryCardPay(
                        args,
                        payMoney,
                        erpOrderId,
                        centerWaterNo,
                        loadingMessage,
                        view,
                    )
                } else {
                    throw KidException(
                        result.c_Fhxx,
                    )
                }
            } else {
                throw KidException(
                    response.message,
                )
            }
        }

        /**
         * Error callback of payByCard, reached when the request fails, when the retry handler
         * passes an error on, or when onCardResult throws. A KidException of type 101, as
         * queryPayStatus builds from a pending code, lets the user confirm a fresh 04 query with
         * the same amount and center water number; any other error is shown as a toast.
         */
        @JvmStatic
        fun onCardError(
            loadingDialog: BaseLoadingDialog?,
            view: BSBaseView,
            channel: PosAgriculturalChannel,
            args: MutableMap<String, String>,
            payMoney: Int,
            erpOrderId: String?,
            centerWaterNo: String,
            loadingMessage: String,
            e: Throwable,
        ) {
            loadingDialog?.dismissAllowingStateLoss()
            view.hideLoadingProgress()
            if (e is KidException && e.getErrorType() == 101) {
                val dialog = channel.createConfirmDialog("") {
                    // Puts 04 under the key that payByCard reads as the pay type, so the confirmed
                    // retry runs as type 04, which pollCardPayStatus shows retry progress for.
                    args.put("", "04")
                    channel.payByCard(
                        args,
                        payMoney,
                        erpOrderId,
                        centerWaterNo,
                        loadingMessage,
                        view,
                    )
                }
                view.showErrorDialog(dialog)
            } else {
                view.showToast(e.message)
            }
        }

        /**
         * QR counterpart of pollCardPayStatus: it updates the dialog only for type 03 and
         * otherwise just forwards the response to queryPayStatus.
         */
        private fun pollQrPayStatus(
            payType: String?,
            loadingDialog: BaseLoadingDialog?,
            channel: PosAgriculturalChannel,
            it: BaseContentEntity<PosAgriculturalBankResultModel>,
        ): ObservableSource<BaseContentEntity<PosAgriculturalBankResultModel>> {
            if (
                TextUtils.equals(payType, "03") &&
                loadingDialog != null
            ) {
                val curTryTimes = PollingConfig.retryDelay.attemptCount
                loadingDialog.updateMessage(
                    "支付超时，正在重查（%1\$d/%2\$d）".format(
                        curTryTimes,
                        PollingConfig.POLLING_COUNT_MAX,
                    ),
                )
            }
            return channel.queryPayStatus(payType!!, it)
        }

        /**
         * Success handler for payByQrCode, with the same code rules as onCardResult. 00 records
         * the payment using c_Zxls, or an empty string when that is null; 101 hands over to
         * retryQrPay, where trading type 01 becomes a 03 query; any other code, or a missing
         * result, is thrown into showQrError.
         */
        private fun handleQrResult(
            channel: PosAgriculturalChannel,
            args: MutableMap<String, String>,
            erpOrderId: String?,
            view: BSBaseView,
            qrCode: String,
            payMoney: Int,
            response: BaseContentEntity<PosAgriculturalBankResultModel>,
        ) {
            val result = response.content?.result
            if (result != null) {
                if (result.c_Fhm == "00") {
                    channel.recordPaid(
                        result.c_Zxls ?: "",
                        args,
                        erpOrderId,
                        view,
                    )
                } else if (result.c_Fhm == "101") {
                    // Unlike the card path, loading is closed through the inherited
                    // dismissLoadingDialog rather than through the local dialog instance.
                    view.hideLoadingProgress()
                    channel.dismissLoadingDialog(view)
                    channel.retryQrPay(
                        args,
                        qrCode,
                        payMoney,
                        erpOrderId,
                        view,
                    )
                } else {
                    throw KidException(result.c_Fhxx)
                }
            } else {
                throw KidException(
                    response.message,
                )
            }
        }

        /**
         * Mirrors onCardError for QR payments: a KidException of type 101 offers a confirmed 03
         * re-query with the same QR code and amount, and any other error is shown as a toast.
         */
        private fun showQrError(
            view: BSBaseView,
            channel: PosAgriculturalChannel,
            args: MutableMap<String, String>,
            qrCode: String,
            payMoney: Int,
            erpOrderId: String?,
            loadingMessage: String,
            e: Throwable,
        ) {
            view.hideLoadingProgress()
            channel.dismissLoadingDialog(view)
            if (e is KidException && e.getErrorType() == 101) {
                val confirmDialog = channel.createConfirmDialog("") {
                    args.put("", "03")
                    channel.payByQrCode(
                        args,
                        qrCode,
                        payMoney,
                        erpOrderId,
                        loadingMessage,
                        view,
                    )
                }
                view.showErrorDialog(confirmDialog)
            } else {
                view.showToast(e.message)
            }
        }
    }

    // For query types 03/04 a pending (101) response becomes an error, so retryWhen polls again.
    private fun queryPayStatus(
        payType: String,
        baseContent: BaseContentEntity<PosAgriculturalBankResultModel>,
    ): Observable<BaseContentEntity<PosAgriculturalBankResultModel>> {
        // Only types 03 and 04 are polled; for any other type a 101 response passes through as a
        // normal value and is handled by the result callbacks.
        if (TextUtils.equals(payType, "03") || TextUtils.equals(payType, "04")) {
            val responseCode = baseContent.content?.result?.c_Fhm
            if (TextUtils.equals(responseCode, "101")) {
                val msg = baseContent.content?.result?.c_Fhxx ?: ""
                // c_Fhm is 101 at this point, so the code is 101, which the error handlers match
                // through getErrorType() == 101 once the retry handler passes this error on.
                val code = baseContent.content?.result?.c_Fhm?.toInt() ?: 101
                return Observable.error(KidException(msg, code))
            }
        }

        return Observable.just(baseContent)
    }

    /**
     * Picks the next step after a 101 result from the trading type in args. Type 02 switches to 04
     * and re-queries at once, type 04 asks the user first, and a missing or other type does
     * nothing. The same args map is reused, so the entries set by the earlier payByCard call are
     * still there.
     */
    private fun <View : BSBaseView> retryCardPay(
        args: MutableMap<String, String>,
        payMoney: Int,
        erpOrderId: String?,
        centerWaterNo: String,
        loadingMessage: String,
        view: View,
    ) {
        // The counter is read before payByCard resets it to 1, so this loading text shows the
        // count reached by the previous run.
        val msg = "支付超时，正在重查（%1\$d/%2\$d）".format(
            PollingConfig.retryDelay.attemptCount,
            PollingConfig.POLLING_COUNT_MAX,
        )

        val tradingType = args[""] ?: return
        if (tradingType == "02") {
            args.put("", "04")
            payByCard(
                args,
                payMoney,
                erpOrderId,
                centerWaterNo,
                msg,
                view,
            )
        } else if (tradingType == "04") {
            val dialog = createConfirmDialog("") {
                args.put("", "04")
                payByCard(
                    args,
                    payMoney,
                    erpOrderId,
                    centerWaterNo,
                    msg,
                    view,
                )
            }
            view.showErrorDialog(dialog)
        }
    }

    /**
     * Builds the paid-line record from the payment type settings and the request map, then hands
     * it to the inherited submitRecall together with erpOrderId and view.
     */
    private fun <View : BSBaseView> recordPaid(
        centerWaterNo: String,
        args: MutableMap<String, String>,
        erpOrderId: String?,
        view: View,
    ) {
        val model = PaidListBean()
        model.setInterfaceCode(payTypeInfo.interface_code)
        model.setPaymentCode(payTypeInfo.payment_code)
        model.setPaymentName(payTypeInfo.payment_name)
        model.setTradingWaterNo(args[""])
        model.setCenterWaterNo(centerWaterNo)
        // The amount is read back from args as an Int, defaulting to 0 when absent; a non-numeric
        // value throws NumberFormatException inside the subscribe callback, which RxJava routes to
        // the error handler.
        model.setPayMoney((args[""] ?: "0").toInt())
        model.setCardCode("")
        model.setOldcenterWaterNo(args[""])
        submitRecall(
            model,
            erpOrderId,
            view,
        )
    }

    /**
     * QR version of retryCardPay: type 01 turns into a 03 query straight away, type 03 needs user
     * confirmation, and any other type stops here.
     */
    private fun <View : BSBaseView> retryQrPay(
        args: MutableMap<String, String>,
        qrCode: String,
        payMoney: Int,
        erpOrderId: String?,
        view: View,
    ) {
        val msg = "支付超时，正在重查（%1\$d/%2\$d）".format(
            PollingConfig.retryDelay.attemptCount,
            PollingConfig.POLLING_COUNT_MAX,
        )

        val tradingType = args[""] ?: return
        if (tradingType == "01") {
            args.put("", "03")
            payByQrCode(
                args,
                qrCode,
                payMoney,
                erpOrderId,
                msg,
                view,
            )
        } else if (tradingType == "03") {
            val dialog = createConfirmDialog("") {
                args.put("", "03")
                payByQrCode(
                    args,
                    qrCode,
                    payMoney,
                    erpOrderId,
                    msg,
                    view,
                )
            }
            view.showErrorDialog(dialog)
        }
    }

    /**
     * Entry point for a card payment, expecting a map from buildPayParams with the pay type set.
     * Loading is shown as a BaseLoadingDialog when the view is a FragmentActivity, and through the
     * view's own progress otherwise; the result handlers close both.
     */
    @SuppressLint("CheckResult")
    public fun <View : BSBaseView> payByCard(
        map: MutableMap<String, String>,
        money: Int,
        erpOrderId: String?,
        oldCenterWaterNo: String,
        loadingMessage: String,
        view: View,
    ) {
        val loadingDialog = BaseLoadingDialog.newInstance(loadingMessage)
        if (view is FragmentActivity) {
            loadingDialog.show(view.supportFragmentManager, PAY_LOADING_DIALOG_TAG)
        } else {
            view.showLoadingProgress(loadingMessage)
        }
        // Both the getUnitYuan string and the raw integer are stored; for example, money 1500 puts
        // getUnitYuan(1500) and "1500" into the map.
        val payMoneyStr = UrlParamUtil.getUnitYuan(money)
        map.put("", payMoneyStr)
        map.put("", money.toString())
        map.put("", oldCenterWaterNo)
        // The sign is the Md5Util result over oldCenterWaterNo followed by an empty string,
        // upper-cased.
        val sign = Md5Util.md5(
            oldCenterWaterNo + "",
        ).uppercase()
        map.put("sign", sign)
        // The pay type is captured once here, so the flatMap keeps this value even if a retry
        // method later rewrites the map entry.
        val payType = map[""]
        if (TextUtils.isEmpty(payType)) {
            ToastUtil.show(
                view.provideContext(),
                "交易类型不能为空",
            )
            return
        }
        // retryDelay is a single shared object, so starting any card or QR payment resets the
        // attempt counter that every progress message reads.
        val retryConfig = PollingConfig.retryDelay
        retryConfig.attemptCount = 1

        // retryWhen resubscribes to the upstream chain, including the queryAgriculturalBank call
        // with the same map, and a response reaches the subscriber only after it passes
        // queryPayStatus.
        api.queryAgriculturalBank(
            PosUrls.dralezoPayUrl,
            map,
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                pollCardPayStatus(
                    payType,
                    loadingDialog,
                    this,
                    response,
                )
            }
            .retryWhen(retryConfig)
            .subscribe(
                { response ->
                    onCardResult(
                        this,
                        map,
                        erpOrderId,
                        view,
                        loadingDialog,
                        money,
                        oldCenterWaterNo,
                        loadingMessage,
                        response,
                    )
                },
                { e ->
                    onCardError(
                        loadingDialog,
                        view,
                        this,
                        map,
                        money,
                        erpOrderId,
                        oldCenterWaterNo,
                        loadingMessage,
                        e,
                    )
                },
            )
    }

    /**
     * Creates a new map on each call, filled from the payment type, the POS settings, the
     * logged-in user, this channel's orderId, the current time in milliseconds and the given
     * payType. payByCard or payByQrCode then add the amount, the sign and their own entries.
     */
    public fun buildPayParams(payType: String): MutableMap<String, String> {
        val args = HashMap<String, String>()
        args.put(
            "InterFaceCategoryCode",
            payTypeInfo.interface_code,
        )
        args.put(
            "",
            PosPrintHelper.getPosSettingModel().deptCode,
        )
        args.put(
            "",
            PosPrintHelper.getPosSettingModel().deptName,
        )
        args.put(
            "platformId",
            LoginManager.getInstance().lsLoginInfoModel.platformNum,
        )
        args.put(
            "",
            LoginManager.getInstance().lsLoginInfoModel.userId,
        )
        args.put("", orderId)
        args.put("", System.currentTimeMillis().toString())
        args.put("", payType)

        return args
    }

    /**
     * QR-code payment entry point: it adds the scanned code and the amount, signs, and runs the
     * same request-and-poll chain as payByCard with the QR handlers.
     */
    @SuppressLint("CheckResult")
    public fun <View : BSBaseView> payByQrCode(
        map: MutableMap<String, String>,
        qrCode: String,
        money: Int,
        erpOrderId: String?,
        loadingMessage: String,
        view: View,
    ) {
        val loadingDialog = BaseLoadingDialog.newInstance(loadingMessage)
        if (view is FragmentActivity) {
            loadingDialog.show(view.supportFragmentManager, PAY_LOADING_DIALOG_TAG)
        } else {
            view.showLoadingProgress(loadingMessage)
        }
        map.put("", qrCode)
        val payMoneyStr = UrlParamUtil.getUnitYuan(money)
        map.put("", payMoneyStr)
        map.put("", money.toString())
        // The sign is the upper-cased Md5Util result over orderId, then qrCode, then an empty
        // string.
        val sign = Md5Util.md5(
            orderId + qrCode + "",
        ).uppercase()
        map.put("sign", sign)

        val payType = map[""]
        val tradingWaterNo = map[""]
        // Both the pay type and the trading water number must be non-empty; otherwise the method
        // returns without sending a request or showing a toast.
        if (
            TextUtils.isEmpty(payType) ||
            TextUtils.isEmpty(tradingWaterNo)
        ) {
            return
        }
        // This is the same shared counter reset as in payByCard, so the 03 progress text starts
        // counting from 1.
        val retryConfig = PollingConfig.retryDelay
        retryConfig.attemptCount = 1

        api.queryAgriculturalBank(
            PosUrls.dralezoPayUrl,
            map,
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                pollQrPayStatus(
                    payType,
                    loadingDialog,
                    this,
                    response,
                )
            }
            .retryWhen(retryConfig)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    handleQrResult(
                        this,
                        map,
                        erpOrderId,
                        view,
                        qrCode,
                        money,
                        response,
                    )
                },
                { e ->
                    showQrError(
                        view,
                        this,
                        map,
                        qrCode,
                        money,
                        erpOrderId,
                        loadingMessage,
                        e,
                    )
                },
            )
    }
}
