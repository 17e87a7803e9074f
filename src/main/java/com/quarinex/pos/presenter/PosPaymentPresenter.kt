/*
 * Builds signed requests to the POS payment backend and sends them through posApi. It covers
 * gateway payment, fetching the signing key, listing pay types, a card trial check, writing paid
 * details back, and the card list for a member. Each public method fills a parameter map and signs
 * it with SignUtil, then sends the request through one of the presenter's result transformers. The
 * private helpers then pass the result to the caller's callbacks or show a toast on
 * presenter.view. Only submitPayment reads payKey, so fetchPayKey must have succeeded first.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.quarinex.basic.network.exception.KResultException
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.base.BSBaseView
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.common.model.BaseDataEntity
import com.quarinex.component.function.net.KidException
import com.quarinex.pos.model.CardListResponse
import com.quarinex.pos.model.CardPayRequest
import com.quarinex.pos.model.CashierPaidInfo
import com.quarinex.pos.model.IsTryCardPayRequest
import com.quarinex.pos.model.MemberLoginInfo
import com.quarinex.pos.model.PaidListBean
import com.quarinex.pos.model.PayListRequest
import com.quarinex.pos.model.PayResponseModel
import com.quarinex.pos.model.PayTypeInfo
import com.quarinex.pos.model.PayTypeListResponse
import com.quarinex.pos.model.PayrecallRequest
import com.quarinex.pos.model.PosCashierPayTypeByInterface
import com.quarinex.pos.model.PosGateWayRequestGoodsModel
import com.quarinex.pos.util.DeviceUtil
import com.quarinex.pos.util.PayType
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.pos.util.PayTypeCodes

import pos.sale.api.PosApiService
import pos.PosUrls
import app.keyboard.SignUtil

/**
 * 名称：付款方式接口处理
 */
class PosPaymentPresenter<V : BSBaseView, P : BSBasePresenterImpl<V>> constructor(
        var posApi: PosApiService, var presenter: P) {

    /**
     * Used only by fetchPayKey to query the signing key.
     */
    private val commonPresenter = CommonPresenter()
    /**
     * Set only in fetchPayKey's success branch. If submitPayment reads it before that, Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var payKey: String

    /**
     * Returns a new map on each call, so submitPayment's additions never carry over into a later
     * payment.
     */
    fun getParameter(): MutableMap<String, String> {
        return mutableMapOf("pos_ver" to "20190916")
    }


    /**
     * Fills the gateway fields, signs them with payKey and posts them. success gets the response
     * and the payPrice that was passed in. On error the message is shown as a toast. fail runs
     * only for a KResultException and gets its code plus the outTradeNo that was sent.
     */
    @SuppressLint("CheckResult")
    fun submitPayment(service: String, orderCode: String, payPrice: Int,payCode: String,
                      payType: PosCashierPayTypeByInterface,uid:String,mustInputPassWord: Boolean,companyId:String,
                      success: (PayResponseModel, Int) -> Unit, fail: (String, String) -> Unit,goods_detail2:List<PosGateWayRequestGoodsModel>) {
        val byInterfaceType = PayType.getByInterfaceType(payType.model.interface_code)
        // Computed once so the same number goes into out_trade_no and into the fail callback. The
        // caller can then refer to the exact trade that was attempted.
        val outTradeNo = PayTypeCodes.createOutTradeNo(orderCode)
        val map = getParameter()
        map["mch_id"] = companyId
        map["sub_mch_id"] = companyId
        map["service"] = service
        map["pay_type"] = byInterfaceType.PAYTYPE_IDENTIFY
        map["store_id"] = PosPrintHelper.getPosSettingModel().deptCode
        map["terminal_id"] = DeviceUtil.getMacAddress(presenter.view.provideContext())
        map["operator_id"] = LoginManager.getInstance().lsLoginInfoModel.code
        map["operator_name"] = LoginManager.getInstance().lsLoginInfoModel.name
        map["deal_id"] = orderCode
        map["out_trade_no"] = outTradeNo
        map["total_fee"] = payPrice.toString()
        map["create_time"] = PayTypeCodes.getCurrentTime()
        map["auth_code"] = payCode
        // In password mode auth_code_type and uid are added. Otherwise neither key is in the
        // signed map.
        if (mustInputPassWord){
            map["auth_code_type"] ="password_code"
            map["uid"] = uid
        }
        map["discountable_amount"] = "0"
        map["extra_param"] = "normal"

        // An empty goods list leaves goods_detail2 out of the map entirely, rather than sending an
        // empty JSON array.
        if (goods_detail2.isNotEmpty()){
            val json = Gson().toJson(goods_detail2)
            map["goods_detail2"] = json
        }
        // Unlike the other requests, this signature takes payKey. The result is passed on with !!,
        // so a null map throws before any request is sent.
        var model = SignUtil.getSignMap(map,payKey)
        posApi.submitPaymentWithCard(PosUrls.paymentGatewayUrl,model!!)
                .compose(presenter.handleOnlyNetworkResult<PayResponseModel>("正在支付,请稍等"))
                // A gateway answer that is not SUCCESS (a decline, or the payer still entering a
                // password) fails with KResultException(err_code, err_code_des), as fail reads it.
                .map { if (it.result_code != "SUCCESS") throw KResultException(it.err_code ?: it.result_code, it.err_code_des) else it }
                .subscribe({ invokePaySuccess(success, payPrice, it) }, {
                    // Network and other errors only produce a toast. Only gateway answers wrapped
                    // as KResultException reach fail.
                    val associatedPresenter = presenter.view as? BSBaseView
                    associatedPresenter?.apply {
                        showToast(it.message)
                    }
                    if (it is KResultException) {
                        fail.invoke(it.code, outTradeNo)
                    }
                })
    }

    /**
     * 获取支付密钥
     */
    fun fetchPayKey(success: (String) -> Unit) {
        // On success the key is stored in payKey and handed to the caller, in that order, and only
        // then saved into the POS settings model. On failure only a toast is shown and payKey
        // keeps whatever value it had.
        commonPresenter.queryPayKey(object : CommonContract.RequestCallback() {
            override fun onSuccess(obj: Any) {
                payKey = obj as String
                success.invoke(payKey)
                val model = PosPrintHelper.getPosSettingModel()
                model.payKey = payKey
                PosPrintHelper.setPosSettingModel(model)
            }

            override fun onFail(msg: String) {
                val associatedPresenter = presenter.view as? BSBaseView
                associatedPresenter?.apply {
                    showToast(msg)
                }
            }
        })
    }

    /**
     **替货查询支付方式
     */
    @SuppressLint("CheckResult")
    fun queryPayTypes(replacementFlag: String, success: (List<PayTypeInfo>) -> Unit, fail: (String) -> Unit) {
        // The same timestamp goes into the signed map and the request body, so the signature
        // matches what is sent. deptcode and orderSource are sent but not signed. With no login
        // info the platform number is an empty string.
        val timestamp = System.currentTimeMillis().toString() + ""
        val map = HashMap<String, String>()
        val platformNum = if (LoginManager.getInstance().lsLoginInfoModel == null) "" else LoginManager.getInstance().lsLoginInfoModel.platformNum
        map["_platform_num"] = platformNum
        map["replacement_flag"] = replacementFlag.toString()
        map["timestamp"] = timestamp
        val request = PayListRequest()
        request.set_platform_num(if (LoginManager.getInstance().lsLoginInfoModel != null) LoginManager.getInstance().lsLoginInfoModel.platformNum else "")
        request.replacement_flag = replacementFlag
        request.deptcode = PosPrintHelper.getPosSettingModel().deptCode
        request.timestamp = timestamp
        request.orderSource = 1
        request.sign = SignUtil.getSign(map)
        // Results go to onPayTypeListSuccess; errors, including one thrown there, go to
        // onPayTypeListFailure.
        posApi.queryPayTypeList(PosUrls.paymentListUrl, request)
                .compose(presenter.handleEverythingResult(false))
                .subscribe({ onPayTypeListSuccess(success, it) }, {
                    onPayTypeListFailure(fail, it)
                })
    }

    /**
     **卡试算
     */
    @SuppressLint("CheckResult")
    fun checkTryCardPay(code: String, interface_code: String, success: () -> Unit) {
        // Signs the platform number, paynumber, interface_code and timestamp, and sends the same
        // values in the request. success takes no arguments because the response body is not read.
        // On error only a toast is shown and success is not called.
        val map = HashMap<String, String>()
        val timestamp = System.currentTimeMillis().toString() + ""
        map["_platform_num"] = if (LoginManager.getInstance().lsLoginInfoModel == null) "" else LoginManager.getInstance().lsLoginInfoModel.platformNum
        map["paynumber"] = code
        map["interface_code"] = interface_code
        map["timestamp"] = timestamp
        val request = IsTryCardPayRequest()
        request.set_platform_num(if (LoginManager.getInstance().lsLoginInfoModel != null) LoginManager.getInstance().lsLoginInfoModel.platformNum else "")
        request.paynumber = code
        request.interface_code = interface_code
        request.timestamp = timestamp
        request.sign = SignUtil.getSign(map)
        posApi.tryCardPay(PosUrls.billCardPayCheckUrl, request)
                .compose(presenter.handleOnlyNetworkResult<BaseAppEntity<*>>())
                .subscribe({
                    onTryCardSuccess(success, it)
                }, {
                    onTryCardFailure(it)
                })
    }


    /**
     * 支付信息回写
     */
    @SuppressLint("CheckResult")
    fun recallPayment(request: PayrecallRequest, detail: PaidListBean, success: (CashierPaidInfo) -> Unit, fail: (String?) -> Unit) {
        // Mutates the caller's request in place, filling the platform number, payDetail, timestamp
        // and sign. payDetail is detail serialized with fastjson, and the same string is part of
        // the signed map.
        val timestamp = System.currentTimeMillis().toString() + ""
        val map = HashMap<String, String>()
        val platformNum = if (LoginManager.getInstance().lsLoginInfoModel == null) "" else LoginManager.getInstance().lsLoginInfoModel.platformNum
        map["_platform_num"] = platformNum
        val paynumber = request.getPaynumber()
        map["paynumber"] = paynumber
        val payDetailJson = JSON.toJSONString(detail)
        map["payDetail"] = payDetailJson
        map["timestamp"] = timestamp
        request.set_platform_num(platformNum)
        request.payDetail = JSON.toJSONString(detail)
        request.timestamp = timestamp
        request.sign = SignUtil.getSign(map)


        // walletDiscount is attached only when wallet bonus details exist. Each detail becomes one
        // sku entry, mapping goodsId to skuErpCode and goodsExtraId to skuTradeId.
        if (detail.wallet_bonus_detail != null) {
            val walletBonusDetails = detail.wallet_bonus_detail

            val walletDiscount = PayrecallRequest.WalletDiscountBean()
            val skuList = mutableListOf<PayrecallRequest.WalletDiscountBean.SkuListBean>()
            walletBonusDetails.forEach {
                val sku = PayrecallRequest.WalletDiscountBean.SkuListBean()
                sku.skuId = it.skuId
                sku.skuErpCode = it.goodsId
                sku.skuTradeId = it.goodsExtraId
                sku.renewAmount = it.rechargeSharePrice
                sku.luckyAmount = it.bonusSharePrice
                skuList.add(sku)
            }
            walletDiscount.skuList = skuList
            walletDiscount.totalAmount = detail.total_fee


            // Sums the amounts of fund channels named "bonus" and skips entries with an empty
            // channel or amount. For example, channels bonus 300, balance 500 and bonus 200 give
            // luckyMoney "500". A non-numeric amount makes toLong throw NumberFormatException.
            var totalLuckyAmount = 0L
            if ((detail.fund_channel_list != null && detail.fund_channel_list.isNotEmpty())) {
                detail.fund_channel_list.forEach {
                    if (!TextUtils.isEmpty(it.fund_channel)
                            && !TextUtils.isEmpty(it.amount)
                            && it.fund_channel == "bonus") {
                        totalLuckyAmount += it.amount.toLong()
                    }
                }
            }


            walletDiscount.luckyMoney = "" + totalLuckyAmount
            walletDiscount.redPackType = detail.wallet_bonus_type.toString()

            request.walletDiscount = walletDiscount
        }


        posApi.recallPay(PosUrls.paidBackWriteUrl, request)
                .compose(presenter.handleEverythingResult(true))
                .subscribe({
                    onRecallSuccess(success, it)
                }, {
                    onRecallFailure(fail, it)
                })
    }


    /**
     * 卡列表查询
     */
    @SuppressLint("CheckResult")
    fun payByCard(memberLoginInfo: MemberLoginInfo, code: String, payAmount: Int, virtualSkuList: String, success: (CardListResponse) -> Unit) {
        // Returns without calling anything when there is no POS settings model. The request uses
        // fixed values: cardPayType "2", an empty password and paymentCode, and virtualSku "true".
        // It is sent as a JSON string along with virtualSkuList and a literal "[]".
        if (PosPrintHelper.getPosSettingModel() == null) return
        val request = CardPayRequest()
        request.uid = memberLoginInfo.uid
        request.userNickname = memberLoginInfo.nick_name
        request.userName = memberLoginInfo.real_name
        request.userMobile = memberLoginInfo.mobile_num
        request.orderCode = code
        request.cardPayType = "2"
        request.password = ""
        request.paymentCode = ""
        request.createPin = PosPrintHelper.getPosSettingModel().salesId
        request.createPinName = PosPrintHelper.getPosSettingModel().salesName
        request.storeCode = PosPrintHelper.getPosSettingModel().deptCode
        request.storeName = PosPrintHelper.getPosSettingModel().deptName
        request.source = 1
        request.payAmount = payAmount
        request.virtualSku = "true"
        val post = posApi.queryCardList(PosUrls.tryPayUrl, JSON.toJSONString(request), virtualSkuList, "[]")
        post.compose(presenter.handleOnlyNetworkResult<BaseDataEntity<CardListResponse>>())
                .subscribe({
                    onCardListSuccess(success, it)
                }, {
                    onCardListFailure(it)
                })
    }

    /**
     * Passes payPrice back with the response, so the caller knows which amount this answer is for.
     */
    private fun invokePaySuccess(success: (PayResponseModel, Int) -> Unit, payPrice: Int, it: PayResponseModel) {
        success.invoke(it, payPrice)
    }


    /**
     * When the list is missing or empty, this throws KidException. RxJava's lambda subscriber
     * routes an exception thrown here to the error consumer, so onPayTypeListFailure shows
     * "未获取到支付方式" and passes it to fail.
     */
    private fun onPayTypeListSuccess(success: (MutableList<PayTypeInfo>) -> Unit, it: BaseAppEntity<PayTypeListResponse>?) {
        if (it!!.content.result.isNullOrEmpty()) {
            throw KidException("未获取到支付方式")
        }
        success.invoke((it.content as PayTypeListResponse).result)
    }

    /**
     * Shows the message as a toast, then calls fail with it, or with an empty string when there is
     * no message.
     */
    private fun onPayTypeListFailure(fail: (String) -> Unit, it: Throwable?) {
        val associatedPresenter = presenter.view as? BSBaseView
        associatedPresenter?.apply {
            showToast(it?.message)
        }
        fail.invoke(it?.message ?: "")
    }

    private fun onTryCardSuccess(success: () -> Unit, it: BaseAppEntity<*>?) {
        success.invoke()
    }

    private fun onTryCardFailure(it: Throwable?) {
        val presenterView = presenter.view as? BSBaseView
        presenterView?.apply {
            showToast(it?.message)
        }
    }

    /**
     * Casts content to CashierPaidInfo and hands it to success unchanged.
     */
    private fun onRecallSuccess(success: (CashierPaidInfo) -> Unit, it: BaseAppEntity<CashierPaidInfo>?) {
        val paidInfo = it!!.content as CashierPaidInfo
        success.invoke(paidInfo)
    }

    /**
     * No toast is shown here; the caller decides how to report the message, which may be null.
     */
    private fun onRecallFailure(fail: (String?) -> Unit, it: Throwable?) {
        fail.invoke(it?.message)
    }

    /**
     * Only when the trial list is non-empty is the merged list built and success called. Otherwise
     * a toast shows the server tips or "卡试算失败" and success is not called. Example: all cards
     * A(v1), B(v2), C(v3) and trial B'(v2) give A, B' (selected), C.
     */
    private fun onCardListSuccess(success: (CardListResponse) -> Unit, it: BaseDataEntity<CardListResponse>) {
        val cardRealPayItem: List<CardListResponse.CardInfo>? = it?.data?.cardRealPayItem
        if (cardRealPayItem != null && cardRealPayItem.isNotEmpty()) {
            val allCardList = it.data.allCardList
            val myAllCardList = ArrayList<CardListResponse.CardInfo>()
            // 已试算的卡替换全部卡列表中同一虚拟单号的卡，并标记为选中
            out@ for (fromInfo in allCardList) {
                for (toInfo in cardRealPayItem) {
                    if (TextUtils.equals(fromInfo.virtualOrderNo, toInfo.virtualOrderNo)) {
                        toInfo._select = true
                        myAllCardList.add(toInfo)
                        // Skips adding fromInfo, so each virtualOrderNo appears once. Trial cards
                        // whose number is not in allCardList are dropped.
                        continue@out
                    }
                }
                myAllCardList.add(fromInfo)
            }

            // Replaces the response's list in place before handing the same data object to
            // success.
            it.data.allCardList = myAllCardList
            success.invoke(it.data)
        } else {
            val tips = if (!TextUtils.isEmpty(it?.data?.tips)) it?.data?.tips else "卡试算失败"
            val associatedPresenter = presenter.view as BSBaseView
            associatedPresenter.apply {
                showToast(tips)
            }
        }
    }

    /**
     * Only shows a toast, so success is never called on a request error.
     */
    private fun onCardListFailure(it: Throwable?) {
        val associatedPresenter = presenter.view as? BSBaseView
        associatedPresenter?.apply {
            showToast(it?.message)
        }
    }
}
