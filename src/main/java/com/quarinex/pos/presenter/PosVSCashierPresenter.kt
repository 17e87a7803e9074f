/*
 * Presenter for a POS cashier screen that sells service goods or recharges, driving each step
 * through signed network calls and reporting results to the view. A sale starts in pay, which
 * either reuses an existing bill number or submits the order first, then loads cashier data into
 * the view. Online payments go through the shared payment helper, and a pending result switches to
 * polling the gateway with a fixed retry count and delay. The virtual SKU JSON built during
 * submission is shared state later read by member card payment. The pay type list loads only after
 * the pay key is fetched, starting from onRefresh.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter
import com.quarinex.common.function.LoginManager
import com.quarinex.component.function.net.KidException
import com.quarinex.pos.model.CancelPayRequest
import com.quarinex.pos.model.GetPrintTextRequest
import com.quarinex.pos.model.LoadCashierRequest
import com.quarinex.pos.model.MemberLoginInfo
import com.quarinex.pos.model.PaidListBean
import com.quarinex.pos.model.PayrecallRequest
import com.quarinex.pos.model.PosCashierPayTypeByInterface
import com.quarinex.pos.model.PosGateWayRequestGoodsModel
import com.quarinex.pos.model.PosVSCashierCardPay
import com.quarinex.pos.model.PosVSCashierModel
import com.quarinex.pos.model.PosVSCashierPayTypeModel
import com.quarinex.pos.util.DeviceUtil
import com.quarinex.pos.util.PayType
import com.quarinex.pos.util.PayTypeCodes
import com.quarinex.pos.util.PosPrintHelper
import app.keyboard.SignUtil
import io.reactivex.Observable
import pos.PosUrls
import pos.RetryWithDelay
import pos.sale.api.PosApiService
import net.ServiceFactory
import prefs.SpUtil
import callback.DataCallback
import java.net.HttpRetryException
import java.util.ArrayList
import java.util.HashMap

/**
 * isRecharge picks order type "2" over "1" and the recharge receipt template and last-bill key;
 * virtualSkuJSON may come from the constructor or be rebuilt from a submitted order.
 */
class PosVSCashierPresenter(
    private val companyId: String,
    private val posId: String,
    val isRecharge:Boolean,
    var virtualSkuJSON:String?):
    BaseRecyclerRefreshPresenter<PosVSCashierView, PosVSCashierPayTypeModel>() {

    private val posApi: PosApiService = ServiceFactory.createService(PosApiService::class.java)
    /**
     * Payment helper that owns the pay key and gateway calls; this presenter supplies the
     * callbacks that update the view.
     */
    private val payService = PosPaymentPresenter(posApi, this)
    /**
     * Poll delay in milliseconds from the stored seconds setting: the default 5 gives 5000.
     */
    private val pollTimeoutMillis = ((SpUtil.getInt("times",5)) * 1000)
    /**
     * Poll retry limit from settings, default 12; it is shown as the denominator in the polling
     * message.
     */
    private val pollMaxCount = SpUtil.getInt("numbers",12)
    /**
     * Set only by onRefresh and read only by notifyPayTypeList, so that call does nothing before a
     * refresh.
     */
    private var payTypeCallback : DataCallback<PosVSCashierPayTypeModel>? = null

    /**
     * Maps each order detail line into a card pay entry and serializes the list; a null detail
     * list leaves the previous virtualSkuJSON untouched, while an empty list gives "[]".
     */
    private fun buildVirtualSkuJson(model: PosVSCashierModel){
        val array = ArrayList<PosVSCashierCardPay>()
        model.orderDetailList?.let {
            it.forEach { o->
                array.add(PosVSCashierCardPay(o.skuId,o.stkCode,o.stkType,o.subAmount,o.tradeNum))
            }
            virtualSkuJSON = JSON.toJSONString(array)
        }
    }

    @SuppressLint("CheckResult")
    fun cancelPay(payNumber:String?,orderCode:String) {
        // Without a payment number there is nothing to cancel, so the order is closed directly.
        if(TextUtils.isEmpty(payNumber)){
            queryOrder(orderCode)
            return
        }
        getView()?.showLoadingProgress()
        // 验证签名
        val params: MutableMap<String, String> = HashMap()
        // The same timestamp goes into the signed map and the request, so the signature matches
        // the sent fields.
        val timestamp = System.currentTimeMillis().toString()
        val platformNum =
            if(com.quarinex.common.function.LoginManager.getInstance().lsLoginInfoModel == null) "" else com.quarinex.common.function.LoginManager.getInstance().lsLoginInfoModel.platformNum
        params["_platform_num"] =platformNum
        params["paynumber"] =payNumber?:""
        params["timestamp"] =timestamp
        val request = CancelPayRequest()
        request._platform_num =com.quarinex.common.function.LoginManager.getInstance().lsLoginInfoModel.platformNum
        request.paynumber = payNumber
        request.timestamp = timestamp
        request.sign = SignUtil.getSign(params)
        // A failure here stops the chain and leaves the order open; only success moves on to
        // queryOrder.
        posApi.cancelPayment(PosUrls.cancelNormalPayUrl, request)
            .compose(handleEverythingResult(false))
            .subscribe({
                queryOrder(orderCode)
            },{
                getView()?.hideLoadingProgress()
                getView()?.showToast(it.message)
            })
    }

    /**
     * 支付
     */
    fun pay(payNumber : String?, model:PosVSCashierModel?,payType : PosCashierPayTypeByInterface?){
        // An existing bill number is reused unless the caller asked for CommitBill, which always
        // submits a fresh order.
        if(!TextUtils.isEmpty(payNumber) && payType !is PosCashierPayTypeByInterface.CommitBill){
            payWithBillNumber(payNumber!!,
                if(isRecharge) "2" else "1", payType)
            return
        }
        if(model == null){
            getView()?.showToast("选择的服务商品为空")
            return
        }
        // Must run before commitBill so a later member card payment has the SKU JSON that
        // queryMemberCards requires.
        buildVirtualSkuJson(model)
        commitBill(model,payType)
    }

    /**
     * 提交订单
     */
    @SuppressLint("CheckResult")
    private fun commitBill(model: PosVSCashierModel, payType: PosCashierPayTypeByInterface?) {
        // Stamps the order with the device time just before submission.
        model.createTime = System.currentTimeMillis()
        getView()?.showLoadingProgress()
        posApi.submitVirtualCashier(PosUrls.commitBillVomsUrl, model)
            .compose(handleEverythingResult(false))
            .subscribe({
                // In RxJava 2, an exception thrown from the success lambda is passed to the error
                // lambda, so an empty bill number ends with a toast and a hidden progress
                // indicator.
                if (TextUtils.isEmpty(it.data)) {
                    throw KidException("获取订单为空")
                }
                getView()?.showToast3(it.data)
                // CommitBill only records the order: the view gets a null cashier result and no
                // cashier data is loaded.
                if (payType is PosCashierPayTypeByInterface.CommitBill) {
                    getView()?.showCashierPaid(null, payType)
                    return@subscribe
                }
                payWithBillNumber(it.data, if (isRecharge) "2" else "1", payType)
            },{
                getView()?.hideLoadingProgress()
                getView()?.showToast(it.message)
            })
    }

    /**
     * 拉取收银台数据
     */
    @SuppressLint("CheckResult")
    private fun payWithBillNumber(billNumber: String, orderType: String, payType: PosCashierPayTypeByInterface?) {
        // Loads cashier data for a bill; the signed map repeats every request field with the same
        // values, so changing one side without the other breaks the signature.
        val timestamp = System.currentTimeMillis().toString()
        val params: MutableMap<String, String> = HashMap()
        params["_platform_num"] = LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
        params["nodeCode"] = PosPrintHelper.getPosSettingModel().deptCode
        params["billNumber"] = billNumber
        params["orderSource"] = "6"
        params["orderType"] = orderType
        params["owner"] = "ztxx"
        params["billMode"] = "3"
        params["replacementFlag"] = "0"
        params["oldbillNumber"] = ""
        params["timestamp"] = timestamp
        params["posid"] = posId
        params["companyCode"] = companyId
        val request = LoadCashierRequest()
        request._platform_num = LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
        request.nodeCode = PosPrintHelper.getPosSettingModel().deptCode
        request.billNumber = billNumber
        request.orderSource = "6"
        request.orderType = orderType
        request.owner = "ztxx"
        request.billMode = "3"
        request.replacementFlag = "0"
        request.oldbillNumber = ""
        request.timestamp = timestamp
        request.posid = posId
        request.companyCode = companyId
        request.sign = SignUtil.getSign(params)
        posApi.loadCashier(PosUrls.loadCashierUrl, request)
            .compose(handleEverythingResult(false))
            .subscribe({
                // A missing result is turned into an error, so the view sees the same toast path
                // as a network failure.
                if (it.content.result == null) {
                    throw KidException("拉取收银台数据为空")
                }
                getView()?.hideLoadingProgress()
                getView()?.showCashierPaid(it.content.result, payType)
            },{
                getView()?.hideLoadingProgress()
                getView()?.showToast(it.message)
            })
    }

    /**
     * 调起支付
     */
    @SuppressLint("CheckResult")
    fun payOnline(orderCode :String?,
                  totalFee : Int,
                  payCode : String,
                  payType : PosCashierPayTypeByInterface,
                  uid : String,
                  hasDiscount : Boolean,
                  goodsList:List<PosGateWayRequestGoodsModel>?){
        // Payment needs the order code from an earlier submission; without it only a toast is
        // shown.
        if(TextUtils.isEmpty(orderCode)){
            getView().showToast("订单号未创建")
            return
        }
        // Sends a "pay" request through the helper; the second callback starts polling with the
        // "query" service only when the returned code is "USERPAYING", and a null goods list is
        // sent as empty.
        payService.submitPayment("pay",
            orderCode!!,
            totalFee,
            payCode,
            payType,
            uid,
            hasDiscount,
            companyId,
            { result, type->
                getView().showPayResult(result, type, payType)
            },
            { singCode, outTradeNo ->
                if (TextUtils.equals("USERPAYING", singCode)) {
                    pollPayResult(orderCode,outTradeNo,payType,"query")
                }
            },
            goodsList?: ArrayList()
        )
    }

    /**
     * 生成支付的参数
     */
    @SuppressLint("CheckResult")
    fun buildPayParams(map: Map<String, String>, orderCode: String,
                       totalFee: Int, payCode: String, payType:String): Map<String, String> {
        // Builds signed gateway parameters: the helper's base map is merged with the caller's map
        // first, so the fixed keys set below override any caller value under the same key. For
        // example, totalFee 1250 is sent as total_fee "1250".
        val payType1 = PayType.getByInterfaceType(payType)
        val outTradeNo = PayTypeCodes.createOutTradeNo(orderCode)
        val parameter = payService.getParameter()
        parameter.putAll(map)
        parameter["mch_id"] = companyId
        parameter["sub_mch_id"] = companyId
        parameter["pay_type"] = payType1.PAYTYPE_IDENTIFY
        parameter["store_id"] = PosPrintHelper.getPosSettingModel().deptCode
        parameter["terminal_id"] = DeviceUtil.getMacAddress(getView().provideContext())
        parameter["operator_id"] = com.quarinex.common.function.LoginManager.getInstance().lsLoginInfoModel.code
        parameter["operator_name"] = com.quarinex.common.function.LoginManager.getInstance().lsLoginInfoModel.name
        parameter["deal_id"] = orderCode
        parameter["out_trade_no"] = outTradeNo
        parameter["total_fee"] = totalFee.toString()
        val currentTime = PayTypeCodes.getCurrentTime()
        parameter["create_time"] = currentTime
        parameter["auth_code"] = payCode
        parameter["discountable_amount"] = "0"
        parameter["extra_param"] = "normal"
        // Signing uses the helper's pay key, so getPayKey must have completed for a valid
        // signature.
        return SignUtil.getSignMap(parameter, payService.payKey)
    }

    /**
     * 创建订单并支付
     */
    @SuppressLint("CheckResult")
    fun createBcOrderAndPay(orderCode :String?,
                            totalFee : Int,
                            payType : PosCashierPayTypeByInterface,
                            goodsList:List<PosGateWayRequestGoodsModel>?){
        // Same flow as payOnline but with the "bc_ordercreate" service, an empty auth code and
        // uid, no discount, and polling through "bc_payquery".
        if(TextUtils.isEmpty(orderCode)){
            getView().showToast("订单号未创建")
            return
        }
        payService.submitPayment("bc_ordercreate",
            orderCode!!,
            totalFee,
            "",
            payType,
            "",
            false,
            companyId,
            { result, type->
                getView().showPayResult(result, type, payType)
            },
            { singCode, outTradeNo ->
                if (TextUtils.equals("USERPAYING", singCode)) {
                    pollPayResult(orderCode,outTradeNo,payType,"bc_payquery")
                }
            },
            goodsList?: ArrayList()
        )
    }

    /**
     * 打印小票
     */
    @SuppressLint("CheckResult")
    fun printReceipt(billnumber: String, vomsDealType: String) {
        // Fetches and prints receipt text for a bill. The signed map holds string values "0" where
        // the request sets integer 0, and it includes source, while tempCode is not signed.
        val timestamp = System.currentTimeMillis().toString()
        val params: MutableMap<String, String> = HashMap()
        params["billNumber"] = billnumber
        val platformNum =
            if(com.quarinex.common.function.LoginManager.getInstance().lsLoginInfoModel == null) "" else com.quarinex.common.function.LoginManager.getInstance().lsLoginInfoModel.platformNum
        params["platformNum"] = platformNum
        params["saleTag"] = "0"
        params["deptCode"] = PosPrintHelper.getPosSettingModel().deptCode
        params["overType"] = "0"
        params["owner"] = "ztxx"
        params["billMode"] = "3"
        params["timestamp"] = timestamp
        params["source"] = "收银通"
        params["vomsDealType"] = vomsDealType

        // Stores the latest bill number under separate keys for sales and recharges.
        if(!isRecharge){
            //记住最近一次的单号
            SpUtil.putString("vs_sale_last_billno", billnumber)
        }else{
            SpUtil.putString("vs_recharge_last_billno", billnumber)
        }

        val request = GetPrintTextRequest()
        request.platformNum = com.quarinex.common.function.LoginManager.getInstance().lsLoginInfoModel.platformNum
        request.billNumber = billnumber
        request.saleTag = 0
        request.deptCode = PosPrintHelper.getPosSettingModel().deptCode
        request.overType = 0
        request.owner = "ztxx"
        request.billMode = "3"
        request.timestamp = timestamp
        // Recharge receipts use the package charge template; sales use the service template.
        request.tempCode = if (isRecharge) PosPrintHelper.getPosSettingModel().packageChargeTemplateCode else PosPrintHelper.getPosSettingModel().serviceTemplateCode
        request.sign = SignUtil.getSign(params)
        request.vomsDealType = vomsDealType
        posApi.printPrepaidCardText(PosUrls.serviceOrderPrintTextUrl, request)
            .compose(handleEverythingResult(false))
            .subscribe({
                // An empty print text is thrown into the error path; both paths call
                // getPrintFinish, so the view is told the print step ended either way.
                val printText = it.content.result?.printText
                if (TextUtils.isEmpty(printText)) {
                    throw KidException("打印数据未空")
                }
                PosPrintHelper.printTicketText(getView().provideContext(), printText)
                getView()?.getPrintFinish()
            },{
                getView()?.showToast(it.message)
                getView()?.getPrintFinish()
            })
    }

    /**
     * 开启支付方式入口
     */
    @SuppressLint("CheckResult")
    fun openPayTypeView(code: String,payType: PosCashierPayTypeByInterface){
        // The pay type view opens only from the helper's callback, after it checks the code
        // against the pay type's interface code.
        val interfaceCode = payType.model.interface_code
        payService.checkTryCardPay(code,interfaceCode){
            getView()?.showPayType(payType)
        }
    }

    /**
     * 申请撤销
     */
    @SuppressLint("CheckResult")
    fun recallPaid(paidBackWriteRequest : PayrecallRequest, detail : PaidListBean){
        // A recall needs a payment number; the progress indicator is hidden because the caller may
        // already have shown it.
        if(TextUtils.isEmpty(paidBackWriteRequest.paynumber)){
            getView()?.showToast("订单未创建")
            getView()?.hideLoadingProgress()
            return
        }
        // The first callback shows refreshed paid info and the second shows the recall outcome
        // with the original request and detail.
        payService.recallPayment(paidBackWriteRequest,detail,
            { getView()?.showPaidInfo(it) },
            { getView().showRecallResult(it,paidBackWriteRequest,detail) })
    }

    /**
     * 轮询结果
     */
    @SuppressLint("CheckResult")
    fun pollPayResult(orderCode:String, outTradeNo: String, payType: PosCashierPayTypeByInterface, service: String) {
        // Polls the gateway for a pending payment. The parameters are signed once, so every retry
        // resends the same signed map.
        val parameter = payService.getParameter()
        parameter["mch_id"] = companyId
        parameter["sub_mch_id"] = companyId
        parameter["service"] = service
        parameter["store_id"] = PosPrintHelper.getPosSettingModel().deptCode
        parameter["terminal_id"] = DeviceUtil.getMacAddress(getView().provideContext())
        parameter["operator_id"] = com.quarinex.common.function.LoginManager.getInstance().lsLoginInfoModel.code
        parameter["operator_name"] = com.quarinex.common.function.LoginManager.getInstance().lsLoginInfoModel.name
        parameter["deal_id"] = orderCode
        parameter["out_trade_no"] = outTradeNo
        val params = SignUtil.getSignMap(parameter, payService.payKey)
        // Retry limit and delay come from the settings read at construction.
        val retryDelay = RetryWithDelay(pollMaxCount, pollTimeoutMillis)
        var  string = String.format("支付超时，正在重查（%1\$d/%2\$d）",
            retryDelay.attemptCount, pollMaxCount)
        getView().showMessage(string)
        posApi.submitPayment(PosUrls.paymentGatewayUrl, params)
            .compose(handleOnlyNetworkResult(false))
            .flatMap {
                // A non-SUCCESS state is turned into an error so that retryWhen resubscribes and
                // sends the query again; the message counter is bumped first to show the next
                // attempt.
                if(TextUtils.equals("SUCCESS",it.trade_state)){
                    getView().dismissLoading()
                    Observable.just(it)
                }else{
                    string = String.format("支付超时，正在重查（%1\$d/%2\$d）",
                        retryDelay.attemptCount + 1, pollMaxCount)
                    getView().showMessage(string)
                    Observable.error(HttpRetryException(null, 1))
                }
            }
            .retryWhen(retryDelay)
            .subscribe({
                TextUtils.equals("USERPAYING", it.trade_state)
                // Non-SUCCESS states never reach this point because flatMap turned them into
                // errors.
                if(TextUtils.equals("SUCCESS",it.trade_state)){
                    getView().showPayResult(it, 0, payType)
                }
            },{
                // When retrying ends in an error, polling is handed back to the view with the same
                // identifiers and service.
                getView().dismissLoading()
                getView().showCardPay(orderCode, outTradeNo, payType, service)
            })
    }

    /**
     * 获取卡
     */
    @SuppressLint("CheckResult")
    fun queryMemberCards(memberInfo : MemberLoginInfo?, cardNo : String?,
                         cardType : Int, payType : PosCashierPayTypeByInterface){
        // Member card payment silently does nothing without a member, a card number or SKU JSON,
        // so pay must have built the JSON unless the constructor supplied it.
        if(memberInfo == null ||
            TextUtils.isEmpty(cardNo) ||
            TextUtils.isEmpty(virtualSkuJSON)){
            return
        }
        payService.payByCard(memberInfo,cardNo!!,cardType,virtualSkuJSON!!){
            getView().showCardPayResult(it,cardType, payType, virtualSkuJSON!!)
        }
    }

    /**
     * Passes a pay type list to the callback stored by onRefresh.
     */
    fun notifyPayTypeList(list: List<PosVSCashierPayTypeModel>) {
        payTypeCallback?.onSuccess(list)
    }

    @SuppressLint("CheckResult")
    fun cancelOrder(payNumber : String?) {
        if(TextUtils.isEmpty(payNumber)){
            getView().showToast("订单未创建")
            return
        }
        val timestamp = System.currentTimeMillis().toString() + ""
        // 验证签名
        val params: MutableMap<String, String> = HashMap()
        val platformNum = if(com.quarinex.common.function.LoginManager.getInstance().lsLoginInfoModel == null) "" else com.quarinex.common.function.LoginManager.getInstance().lsLoginInfoModel.platformNum
        params["_platform_num"] =platformNum
        params["paynumber"] =payNumber!!
        params["timestamp"] =timestamp
        val request = CancelPayRequest()
        request._platform_num =com.quarinex.common.function.LoginManager.getInstance().lsLoginInfoModel.platformNum
        request.paynumber = payNumber
        request.timestamp = timestamp
        request.sign = SignUtil.getSign(params)
        posApi.cancelCashierPayment(PosUrls.commitBillVomsUrl, request)
            .compose(handleEverythingResult(true))
            .subscribe ({
                getView()?.dismissLoading()
            },{
                getView()?.showToast(it.message)
            })
    }

    /**
     * Pay types are requested only after the pay key arrives, because the later signing steps
     * depend on that key.
     */
    fun getPayKey(){
        payService.fetchPayKey {
            getPayTypeList()
        }
    }

    /**
     * Fetch the interface pay type list
     */
    public fun getPayTypeList(){
        // Requests pay types with the "0" argument; failure is reported to the view separately
        // from success.
        payService.queryPayTypes("0", { getView()?.showPayTypes(it)}, {
            getView()?.getPayTypeListFailed()
        })
    }

    /**
     * Returns whatever key the helper holds at the moment of the call.
     */
    fun getSignKey():String{
        return payService.payKey
    }

    /**
     * Stores the refresh callback before starting the key fetch, so notifyPayTypeList can reach
     * it.
     */
    override fun onRefresh(callback: DataCallback<PosVSCashierPayTypeModel>?) {
        payTypeCallback = callback
    getPayKey()
    }



    override fun onLoadMore(callback: DataCallback<PosVSCashierPayTypeModel>?) {
    }

    /**
     * Load more and pull-to-refresh are both disabled, so onRefresh and onLoadMore run only when
     * called explicitly.
     */
    override fun isEnableLoadMore(): Boolean {
        return false
    }

    override fun isEnableRefresh(): Boolean {
        return false
    }

    @SuppressLint("CheckResult")
    fun fetchBillInfo(dealId:String?) {
        // An empty or null deal id makes no request.
        if(TextUtils.isEmpty(dealId)){
            return
        }
        // Queries the count of usable items for the deal in the current department and shows it as
        // the view's step.
        posApi.queryVirtualSku(PosUrls.countMemCanUseUrl,dealId?:"",PosPrintHelper.getPosSettingModel().deptCode,"true")
            .compose(handleEverythingResult(false))
            .subscribe({
                getView().showStep(it.count)
            },{
                getView()?.showToast(it.message)
            })
    }

    @SuppressLint("CheckResult")
    fun queryOrder(orderCode: String){
        // Closes the order with an unsigned request keyed by the deal code; the cashier screen
        // finishes only on success.
        val params = mutableMapOf("dealCode" to orderCode)
        posApi.queryStringResult(PosUrls.cancelOrderVomsUrl,params)
            .compose(handleEverythingResult(false))
            .subscribe({
                getView().finishCashier()
            },{
                getView()?.hideLoadingProgress()
                getView()?.showToast(it.message)
            })
    }

}
