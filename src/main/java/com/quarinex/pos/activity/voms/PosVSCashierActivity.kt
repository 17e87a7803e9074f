/*
 * Runs the checkout screen for virtual service sale or recharge orders. It shows the order total,
 * the paid and unpaid amounts and the available pay types, and lets the cashier settle the order
 * in one or more tenders. Data arrives through intent extras and through the view callbacks the
 * presenter invokes, and the adapter calls listener when a pay type row is tapped. A tap usually
 * opens an amount dialog that stores payAmount and remark, makes sure an order exists through
 * requestOrderIfMissing, and then lets showCashierPaid dispatch on the pay type subtype to cash
 * recording, a scanner, wallet or card flows, or a gateway channel. Scan results come back as an
 * EventBus event matched by callback name, so startScan must set pendingPayType before the scanner
 * returns. Cash tenders, showPayResult and the card screens (request code 202) are recorded with
 * presenter.recallPaid, and finishCashier handles printing and closing.
 */
package com.quarinex.pos.activity.voms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.common.function.event.LSScanToH5Event
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.pos.R
import com.quarinex.pos.adapter.PosVSCashierAdapter
import com.quarinex.pos.dialog.LoadingDialog
import com.quarinex.pos.dialog.PosMemberLoginDialog
import com.quarinex.pos.dialog.PosPayDialog
import com.quarinex.pos.dialog.PosPayPasswordStateDialog
import com.quarinex.pos.dialog.PosSelectCardOrScanDialog
import com.quarinex.pos.dialog.PosSelectPassDialog
import com.quarinex.pos.event.CancelEvent
import com.quarinex.pos.event.ReInitEvent
import com.quarinex.pos.model.CardListResponse
import com.quarinex.pos.model.CashierPaidInfo
import com.quarinex.pos.model.MemberLoginInfo
import com.quarinex.pos.model.PaidListBean
import com.quarinex.pos.model.PayResponseModel
import com.quarinex.pos.model.PayTypeInfo
import com.quarinex.pos.model.PayrecallRequest
import com.quarinex.pos.model.PosCashierPayTypeByInterface
import com.quarinex.pos.model.PosGateWayRequestGoodsModel
import com.quarinex.pos.model.PosProductDetailResultModel
import com.quarinex.pos.model.PosVSCashierModel
import com.quarinex.pos.model.PosVSCashierPayTypeModel
import com.quarinex.pos.paychannel.PollingConfig
import com.quarinex.pos.paychannel.PosAgriculturalChannel
import com.quarinex.pos.paychannel.GatewayPayChannel
import com.quarinex.pos.presenter.CommonContract
import com.quarinex.pos.presenter.CommonPresenter
import com.quarinex.pos.presenter.PosVSCashierPresenter
import com.quarinex.pos.presenter.PosVSCashierView
import com.quarinex.pos.util.PayType
import com.quarinex.pos.util.PayTypeCodes
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.router.Router

import callback.ActionCallback

import app.pos.payrecall.CashierPayChannelAlt
import app.pos.payrecall.CashierPayChannel

import money.MoneyFormatter
import toast.ToastUtil

import callback.PayCallback
import input.InputCallback

import java.util.HashMap

import kotlinx.android.synthetic.main.pos_vs_cashier_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import prefs.SpUtil

import router.Route

/**
 * The route path is the key other screens use to open this cashier through Router.
 */
@Route(path = "posvirtualservicecashier")
class PosVSCashierActivity : BaseRecyclerRefreshActivity<PosVSCashierView, PosVSCashierPresenter, PosVSCashierPayTypeModel>(), PosVSCashierView {

    /**
     * Order snapshot passed in by the caller. Its dealRealPay (in cents) is the fallback for every
     * amount until paidInfo arrives.
     */
    private var cashierModel: PosVSCashierModel? = null
    /**
     * Order id. It can start empty and be filled later by showToast3. Cancel, print and pay calls
     * all read it.
     */
    private var orderCode: String? = null
    /**
     * Set only by showCashierPaid from the paid info result. An empty value makes
     * requestOrderIfMissing ask the presenter for the order again.
     */
    private var payNumber: String? = null

    /**
     * Logged-in member from the intent. When present, its uid takes priority over the uid field in
     * getCurrentUid.
     */
    private var memberInfo: MemberLoginInfo? = null
    /**
     * Fallback uid from the intent. It is replaced after a successful member login in
     * showMemberLoginDialog.
     */
    private var uid: String? = null
    /**
     * Set by CardOrScanCallback. It chooses between payByIntelligentChannel and the scanner for
     * IntelligentPayType in showCashierPaid.
     */
    private var intelligentPayMode = false

    /**
     * Pay type waiting for a scan result. startScan writes it, and onEventMainThread reads it when
     * the scanner answers.
     */
    private var pendingPayType: PosCashierPayTypeByInterface? = null

    /**
     * Free-text note from the amount dialog or from the card screen result. It is attached to
     * every recall request and gateway call.
     */
    private var remark: String? = null

    /**
     * Amount of the current tender in cents, e.g. an entry of 12.34 becomes 1234 in
     * PayAmountDialogCallback. It is reused by later payment steps until a new amount is entered.
     */
    private var payAmount: Int = 0

    /**
     * Latest paid/unpaid snapshot from the presenter. While it is null, the screen falls back to
     * cashierModel.dealRealPay.
     */
    private var paidInfo: CashierPaidInfo.ResultBean? = null

    /**
     * Pay types delivered by showPayTypes. They become PayTypeMode rows only when the adapter is
     * first filled.
     */
    private var payTypeList: List<PayTypeInfo>? = null

    /**
     * Separate presenter used here only for the wallet coupon lookup and the goods detail query
     * before wallet payments.
     */
    private val commonPresenter = CommonPresenter()

    /**
     * Route-style order type from the intent. It decides recharge versus sale for the presenter,
     * print storage and service types.
     */
    private var orderType: String? = null
    /**
     * "2" for recharge orders and "1" otherwise. This field is read only by submitPay, while other
     * methods compute the same value locally.
     */
    private var serviceType: String? = null

    // 已发起三方支付，不能取消
    private var submitting = false

    override fun getLayoutId(): Int {
        return R.layout.pos_vs_cashier_activity
    }

    /**
     * Missing company and POS ids become empty strings. isRecharge depends on orderType, so
     * orderType must be assigned before this runs, which onCreate does ahead of super.onCreate.
     */
    override fun createPresenter(): PosVSCashierPresenter {
        val companyCode = intent?.extras?.getString("companyid") ?: ""
        val posId = intent?.extras?.getString("posid") ?: ""
        val isRecharge = TextUtils.equals(orderType, "posvirtualservicerecharge")
        val virtualSkuList = intent?.extras?.getString("virtual_sku_list")
        return PosVSCashierPresenter(companyCode, posId, isRecharge, virtualSkuList)
    }

    /**
     * The adapter receives listener, so every row tap enters the payment flow through listener.
     */
    override fun createRecyclerAdapter(): RecyclerView.Adapter<*> {
        return PosVSCashierAdapter(::listener)
    }

    /**
     * Intent extras are read before super.onCreate so that fields used by createPresenter are
     * already set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        orderCode = intent?.extras?.getString("orderid")

        cashierModel = intent?.extras?.getSerializable("pos_vs_sale_cashier_model") as PosVSCashierModel?
        orderType = intent?.extras?.getString("order_type")
        serviceType = if (TextUtils.equals(orderType, "posvirtualservicerecharge")) "2" else "1"
        super.onCreate(savedInstanceState)

        // initData can call finishActivity, but its return only leaves initData. onCreate still
        // goes on to set up the view and the title bar and to register for events.
        initData()
        initView()
        initTitleBar()

        // Registration is needed to receive the LSScanToH5Event that carries scan results.
        // onDestroy removes it.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    private fun initData() {
        // The screen needs either an order id or a cashier model. With neither it shows a toast
        // and closes.
        if (TextUtils.isEmpty(orderCode) && cashierModel == null) {
            showToast("订单数据不能为空")
            finishActivity()
            return
        }
        val companyCode = intent?.extras?.getString("companyid")
        if (TextUtils.isEmpty(companyCode)) {
            finishActivity()
            return
        }
        val posId = intent?.extras?.getString("posid")
        if (TextUtils.isEmpty(posId)) {
            finishActivity()
            return
        }
        // uid and memberInfo are optional. Their absence sends wallet password payments through
        // member login instead.
        uid = intent?.extras?.getString("uid")
        memberInfo = intent?.extras?.getSerializable("memberinfo") as? MemberLoginInfo
    }

    /**
     * The bottom button asks for the order with a CommitBill type if none exists. Otherwise it
     * calls presenter.cancelOrder with the current payNumber.
     */
    private fun initView() {
        tv_pay.setOnClickListener {
            val requestOrderFailed = requestOrderIfMissing(PosCashierPayTypeByInterface.CommitBill(PayTypeInfo()))
            if (!requestOrderFailed) {
                presenter?.cancelOrder(payNumber)
            }
        }
    }

    private fun initTitleBar() {
        TitleBarUtil.setTitleBar(tbl_title, this, "收银台", { onBackClick() }, null, true)
        StatusBarUtil.setStatusBarBackground(this, tbl_title, R.drawable.bzui_titlebar_background, 0xFF, true)
    }

    /**
     * Returns true when orderCode or payNumber is empty and an order request was sent. pcptbi goes
     * along with that request, so the follow-up can continue the same tender. Returns false when
     * both values are present and the caller may go on directly.
     */
    private fun requestOrderIfMissing(pcptbi: PosCashierPayTypeByInterface?): Boolean {
        if (TextUtils.isEmpty(orderCode) || TextUtils.isEmpty(payNumber)) {
            presenter?.pay(orderCode, cashierModel, pcptbi)
            return true
        }
        return false
    }

    /**
     * Central dispatch after the order and pay number are known. It first refreshes the amounts,
     * then starts the flow that fits the pay type subtype.
     */
    override fun showCashierPaid(result: CashierPaidInfo.ResultBean?,
                                 pcptbi: PosCashierPayTypeByInterface?) {
        paidInfo = result
        // payNumber comes only from here. The wallet and card branches below force-unwrap it, so a
        // result without paynumber would fail there.
        payNumber = result?.paynumber
        refreshPayList()

        when (pcptbi) {
            is PosCashierPayTypeByInterface.CashPay -> {
                val request = PayrecallRequest()
                val bean = buildPaidBean(PayResponseModel(), pcptbi.model.interface_code, payAmount, pcptbi.model.payment_name)
                submitPayRecord(request, bean)
            }
            is PosCashierPayTypeByInterface.NetPay -> {
                startScan(pcptbi)
            }
            is PosCashierPayTypeByInterface.WalletPay -> {
                // The presenter is expected to answer through showPayType, which picks a password
                // or scan path for wallets.
                presenter?.openPayTypeView(payNumber!!, pcptbi)
            }
            is PosCashierPayTypeByInterface.RechargeCardPay -> {
                // A known member with at least one card (cardNum from showStep) queries cards
                // through the presenter. Otherwise the entity card screen is opened.
                if (memberInfo != null && pcptbi.cardNum > 0) {
                    presenter?.openPayTypeView(payNumber!!, pcptbi)
                } else {
                    openEntityCard()
                }
            }
            is PosCashierPayTypeByInterface.CreditPay -> {

            }
            is PosCashierPayTypeByInterface.CommitBill -> {
                // CommitBill is the type the bottom button sends, so this path closes out the bill
                // without taking money.
                finishCashier()
            }
            is PosCashierPayTypeByInterface.AgriculturalBankPayType,
            is PosCashierPayTypeByInterface.YinShengPayType -> {
                startScan(pcptbi)
            }
            is PosCashierPayTypeByInterface.IntelligentPayType -> {
                if (intelligentPayMode)
                    payByIntelligentChannel(pcptbi)
                else
                    startScan(pcptbi)
            }
        }
    }

    /**
     * Fills the pay number and remark at send time, so a request built earlier still gets the
     * current values.
     */
    private fun submitPayRecord(request: PayrecallRequest, bean: PaidListBean) {
        request.paynumber = payNumber
        request.remark = remark
        presenter?.recallPaid(request, bean)
    }

    /**
     * Asks for the tender amount, then hands the result to PayAmountDialogCallback.
     * function(false) reports back to the adapter row whenever no payment starts.
     */
    private fun showPayDialog(pcptbi: PosCashierPayTypeByInterface,
                              function: (Boolean) -> Unit) {
        // Market coupon rows are rejected before any dialog opens.
        if (TextUtils.equals(pcptbi.model?.interface_code, PayType.MARKET_COUPON.INTERFACE_TYPE)) {
            function(false)
            ToastUtil.show(this, "不支持的支付方式")
            return
        }
        // Unpaid cents come from paidInfo first, then from the order's dealRealPay. With neither,
        // the value is 0 and the order counts as fully paid.
        val needPay = paidInfo?.unpaidMoney ?: cashierModel?.dealRealPay?.toInt() ?: 0
        if (needPay != 0) {
            val dialog = PosPayDialog.createWithWallet(pcptbi.model.payment_name,
                    pcptbi.model.interface_code, needPay, pcptbi.model.is_change, pcptbi.model.is_remark, false, pcptbi.model.get_walletCouponMoney(), null, null)
            dialog.setCallBack(PayAmountDialogCallback(function, this, pcptbi))
            dialog.show(supportFragmentManager, null)
        } else {
            function(false)
            showToast("订单已支付完成")
        }
    }

    /**
     * Applies a paid-info update from the presenter or a pay channel. It dismisses every open
     * dialog first, so no stale amount dialog stays on screen.
     */
    override fun showPaidInfo(model: CashierPaidInfo) {
        paidInfo = model.result

        // 关闭所有dialog
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is DialogFragment) {
                fragment.dismissAllowingStateLoss()
            }
        }

        // The header total shows the unpaid amount converted from cents to yuan, with "0" when the
        // result has no value.
        need_pay1.text = MoneyFormatter.centsToYuan(model.result?.unpaidMoney?.toString() ?: "0")

        (recyclerAdapter as PosVSCashierAdapter).dataList.forEachIndexed { i, v ->
            if (v is PosVSCashierPayTypeModel.PaidInfo) {
                v.paidMoney = model.result?.paidMoney?.toString() ?: "0"
                v.payList = model.result?.paidList
                recyclerAdapter.notifyItemChanged(i)
            }
            if (v is PosVSCashierPayTypeModel.NeedPayInfo) {
                v.needPay = model.result?.unpaidMoney?.toString() ?: "0"
                v.change = model.result?.changMoney?.toString() ?: "0"
                recyclerAdapter.notifyItemChanged(i)
            }
        }

        // 待付金额为0时直接完成支付
        if (model.result.unpaidMoney == 0) {
            // Finishing the order goes through presenter.cancelOrder with the current payNumber,
            // the same call the bottom button makes.
            presenter?.cancelOrder(payNumber)
        }
    }

    /**
     * The pay type list is the first data the presenter delivers. It builds the rows, loads the
     * bill for the current uid, and requests the order when an order id already exists.
     */
    override fun showPayTypes(list: List<PayTypeInfo>) {
        payTypeList = list
        refreshPayList()

        presenter?.fetchBillInfo(getCurrentUid())

        // With an order id but no payNumber, this call fetches the pay number early, before any
        // tap. Its result is ignored.
        if (!TextUtils.isEmpty(orderCode)) {
            requestOrderIfMissing(null)
        }

        // Runs last, so the wallet row it updates already exists in payTypeList.
        loadWalletCoupon()
    }

    /**
     * Only the first pay type whose code matches the wallet type gets a coupon amount. The query
     * uses the order's dealRealPay, not the unpaid amount.
     */
    private fun loadWalletCoupon() {
        payTypeList?.let { list ->
            val walletPayType = list.filter { TextUtils.equals(it.interface_code, PayType.QB.INTERFACE_TYPE) }.getOrNull(0)
            if (walletPayType != null) {
                commonPresenter.queryWalletCoupon(intent?.extras?.getString("companyid"),
                        cashierModel?.dealRealPay ?: "0",
                        presenter.getSignKey(),
                        memberInfo) {
                    // The coupon value is stored on the shared PayTypeInfo object, so the row and
                    // later PosPayDialog calls both see it. The trailing null is the lambda's
                    // return value.
                    walletPayType.set_walletCouponMoney(it)
                    recyclerAdapter.notifyDataSetChanged()
                    null
                }
            }
        }
    }

    /**
     * Without pay types the screen cannot take payment, so it closes.
     */
    override fun getPayTypeListFailed() {
        finishActivity()
    }

    /**
     * Despite its name, this only stores the order id the presenter hands back. Later order
     * requests and payment calls use that id.
     */
    override fun showToast3(orderCode: String) {
        this.orderCode = orderCode
    }

    /**
     * Turns a completed online payment into a paid record. i is the paid amount in cents, used as
     * payMoney.
     */
    override fun showPayResult(model: PayResponseModel, i: Int, pcptbi: PosCashierPayTypeByInterface) {

        val request = PayrecallRequest()
        // Maps the gateway's pay_type to an interface code. Unknown types give "", and then
        // buildPaidBean copies no payment fields.
        val interfaceCode = when {
            model.pay_type == PayType.ALIPAY.PAYTYPE_IDENTIFY -> PayType.ALIPAY.INTERFACE_TYPE
            model.pay_type == PayType.WX.PAYTYPE_IDENTIFY -> PayType.WX.INTERFACE_TYPE
            model.pay_type == PayType.JH.PAYTYPE_IDENTIFY -> PayType.JH.INTERFACE_TYPE
            model.pay_type == PayType.QB.PAYTYPE_IDENTIFY -> PayType.QB.INTERFACE_TYPE
            else -> ""
        }
        // For interface "3340" the tapped type's code wins. Because it starts with "3",
        // buildPaidBean skips the row copy and the record keeps no payment name.
        val codeType = if (TextUtils.equals("3340", pcptbi.model.interface_code)) pcptbi.model.interface_code else interfaceCode
        val bean = buildPaidBean(model, codeType, i)

        //  扫码红钻抵扣获取
        if (TextUtils.equals(codeType, PayType.QB.INTERFACE_TYPE)) {
            // The coupon amount is recorded only when positive, so a zero coupon leaves
            // walletCoupon unset.
            if (pcptbi.model.get_walletCouponMoney() > 0) {
                bean.walletCoupon = pcptbi.model.get_walletCouponMoney().toString()
            }
        }

        submitPayRecord(request, bean)
    }

    /**
     * Builds one tender record from the gateway response and the matching pay type row. fee is in
     * cents. paymentName narrows the row match when several rows share an interface code, as the
     * cash branch needs.
     */
    private fun buildPaidBean(model: PayResponseModel, interfaceCode: String?, fee: Int, paymentName: String = ""): PaidListBean {
        val payRecord = PaidListBean()
        payRecord.payMoney = fee

        (recyclerAdapter as PosVSCashierAdapter).dataList.forEach {
            if (it is PosVSCashierPayTypeModel.PayTypeMode) {
                // A row is copied only if its interface code matches, does not start with "3", and,
                // when paymentName is given, its payment name equals paymentName. If several rows
                // match, the last one wins; if none match, the payment fields stay unset.
                if (TextUtils.equals(it.model.interface_code, interfaceCode) && !it.model.interface_code.startsWith("3")) {
                    if (TextUtils.isEmpty(paymentName) || TextUtils.equals(it.model.payment_name, paymentName)) {
                        payRecord.interfaceCode = it.model.interface_code
                        payRecord.paymentCode = it.model.payment_code
                        payRecord.paymentName = it.model.payment_name
                    }
                }
            }
        }
        // Local serial made of epoch millis followed by a random 0 to 1000 with no separator. For
        // example, millis 1000 and random 0.5 give "1000500".
        payRecord.tradingWaterNo = "${System.currentTimeMillis()}${(Math.random() * 1001).toInt()}"
        // The gateway's trade number links this record to the remote payment. The card screen
        // result sets it to the order id instead.
        payRecord.centerWaterNo = model.out_trade_no
        payRecord.fund_channel_list = model.fund_channel_list
        payRecord.wallet_bonus_type = model.wallet_bonus_type
        payRecord.wallet_bonus_detail = model.wallet_bonus_detail
        payRecord.total_fee = model.total_fee
        // If several bonus channels exist, the last one's amount wins.
        model.fund_channel_list?.forEach { bonus ->
            if (TextUtils.equals(bonus.fund_channel, "bonus")) {
                payRecord.redMoney = bonus.amount
            }
        }
        payRecord.cardCode = ""
        payRecord.oldcenterWaterNo = ""
        // A sub-merchant payment with both values set reports its sub pay type. Otherwise the
        // top-level pay_type is used.
        if (!TextUtils.isEmpty(model.sub_mch_id) && !TextUtils.isEmpty(model.sub_pay_type)) {
            payRecord.payFlag = model.sub_pay_type
        } else {
            payRecord.payFlag = model.pay_type
        }
        return payRecord
    }

    /**
     * Shown when a card payment result is unclear. "重查" polls the result again with the same ids,
     * and "取消" only closes the dialog.
     */
    override fun showCardPay(orderCode: String, outTradeNo: String, payType: PosCashierPayTypeByInterface, service: String) {
        showErrorDialog(BaseConfirmDialog.newCustomInstance("请与顾客确认手机是否扣款成功？如果扣款成功请点击“重查”，如果扣款失败请点击“取消”",
                false, true, "取消", "重查", object : ActionCallback {
            override fun onCancel() {

            }

            override fun onConfirm() {
                presenter?.pollPayResult(orderCode, outTradeNo, payType, service)
            }
        }))
    }

    /**
     * Opens the member card screen with the card list. The result comes back to onActivityResult
     * under request code 202.
     */
    override fun showCardPayResult(response: CardListResponse,
                                   i: Int,
                                   payType: PosCashierPayTypeByInterface,
                                   virtualSkuList: String) {
        // order_need_pay_money uses the same unpaid fallback chain as showPayDialog.
        Router.getInstance().build("card")
                .withParcelable("info", response)
                .withString("orderid", orderCode)
                .withSerializable("memberinfo", memberInfo)
                .withInt("paid", i)
                .withInt("is_remark", payType.model.is_remark)
                .withInt("order_need_pay_money", paidInfo?.unpaidMoney
                        ?: cashierModel?.dealRealPay?.toInt()
                        ?: 0)
                .withString("virtual_sku_list", virtualSkuList)
                .navigation(this, 202)
    }

    /**
     * i is the member's card count. It is written into every recharge card row, and a count of 0
     * or less leaves the rows unchanged.
     */
    override fun showStep(i: Int) {
        if (i > 0) {

            (recyclerAdapter as PosVSCashierAdapter).dataList.forEachIndexed { index, any ->
                if (any is PosVSCashierPayTypeModel.PayTypeMode) {
                    if (TextUtils.equals(PayType.CZK.INTERFACE_TYPE, any.model.interface_code)) {
                        any.cardNum = i
                        recyclerAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * Reuses the loading dialog under a fixed tag, so repeated messages update one dialog instead
     * of stacking new ones.
     */
    override fun showMessage(tips: String) {
        val fragment = supportFragmentManager.findFragmentByTag("loading_retry_dialog")
        if (fragment == null) {
            val loadingDialog = LoadingDialog.newInstance(tips, false)
            loadingDialog.show(supportFragmentManager, "loading_retry_dialog")
            // setMessage runs after show so the text is applied even when the new dialog already
            // exists.
            loadingDialog.setMessage(tips)
        } else {
            if (fragment is LoadingDialog)
                fragment.setMessage(tips)
        }
    }

    /**
     * Dismisses only the dialog opened by showMessage and leaves other fragments alone.
     */
    fun showLoadingError() {
        val fragment = supportFragmentManager.findFragmentByTag("loading_retry_dialog")
        if (fragment is LoadingDialog) {
            fragment.dismissAllowingStateLoss()
        }
    }

    /**
     * A print request from the presenter goes through the same finish logic as a completed bill.
     */
    override fun showPrintDialog() = finishCashier()

    /**
     * Posts the same reset events as finishCashier, then closes without printing.
     */
    fun showProgress() {
        EventBusHelper.post(ReInitEvent())
        EventBusHelper.post(CancelEvent())
        finishActivity()
    }

    /**
     * Second step after presenter.openPayTypeView. Wallets check the stored wallPayPass flag, and
     * recharge cards query the member's cards.
     */
    override fun showPayType(payType: PosCashierPayTypeByInterface) {
        if (payType is PosCashierPayTypeByInterface.WalletPay) {
            val wallPayPass = SpUtil.getString("wallPayPass")
            if (TextUtils.equals("1", wallPayPass)) {
                showWalletPasswordSelect(payType)
            } else {
                startScan(payType)
            }
        } else if (payType is PosCashierPayTypeByInterface.RechargeCardPay) {
            // The value passed to queryMemberCards is the already-paid amount from paidInfo, with
            // 0 when nothing is known.
            val needPay = paidInfo?.paidMoney ?: 0
            presenter?.queryMemberCards(memberInfo, orderCode, needPay, payType)
        }
    }

    /**
     * A successful payment shows a toast and then runs the normal finish and print flow.
     */
    override fun dismissLoading() {
        showToast("支付成功")
        finishCashier()
    }

    override fun getPrintFinish() {
        finishActivity()
    }

    /**
     * The dialog returns "0" to pay by scanning the customer's code and "1" to pay by password.
     * Any other value does nothing.
     */
    private fun showWalletPasswordSelect(payType: PosCashierPayTypeByInterface) {
        val select = PosSelectPassDialog.newInstance("钱包", payAmount.toString(), true, object : InputCallback {
            override fun onCancel() {

            }

            override fun onConfirm(content: String) {
                if (TextUtils.equals("0", content)) {
                    startScan(payType)
                } else if (TextUtils.equals("1", content)) {
                    // A non-empty uid that does not start with "900" goes straight to the password
                    // dialog. Every other uid first needs a member login.
                    if (!TextUtils.isEmpty(getCurrentUid()) && !getCurrentUid().startsWith("900")) {
                        showPayPasswordDialog(payType)
                    } else {
                        showMemberLoginDialog(payType)
                    }
                }
            }

        })
        select.show(supportFragmentManager, null)
    }

    private fun showMemberLoginDialog(payType: PosCashierPayTypeByInterface) {
        // When the membersmustscancode preference is "1", the hint asks for the member code only.
        val hint = if (!TextUtils.isEmpty(SpUtil.getString("membersmustscancode"))
                && TextUtils.equals("1", SpUtil.getString("membersmustscancode"))
        ) {
            "请会员出示会员码"
        } else {
            "请刷卡/输入手机号/卡号/会员码/名称"
        }
        PosMemberLoginDialog.newInstance(mContext, "会员登录", hint, this, this, object : PosMemberLoginDialog.MemberLoginCallback {
            override fun onResult(dialogFragment: DialogFragment, info: MemberLoginInfo?, message: String) {
                if (info != null) {
                    // The login result's uid is stored, but getCurrentUid still prefers
                    // memberInfo.uid when memberInfo was given in the intent.
                    uid = info.uid
                    showPayPasswordDialog(payType)
                    dialogFragment.dismissAllowingStateLoss()
                } else {
                    showToast(message)
                }
            }

            override fun onCancel(dialogFragment: DialogFragment) {
                dialogFragment.dismissAllowingStateLoss()
            }
        }).show(supportFragmentManager, null)
    }

    private fun showPayPasswordDialog(payType: PosCashierPayTypeByInterface) {
        val stateDialog = PosPayPasswordStateDialog.getInstance()
        // The entered password travels in submitPay's scanResult parameter, with uidOrPwd set to
        // true.
        stateDialog.setListener { pwd -> submitPay(pwd, payType, true) }
        stateDialog.show(supportFragmentManager, null)
    }

    /**
     * Redraws every pay type row except the tapped one, so the other rows can reset their own
     * state.
     */
    private fun notifyOtherPayTypes(model: PosVSCashierPayTypeModel) {
        (recyclerAdapter as PosVSCashierAdapter).dataList.forEachIndexed { index, v ->
            if (v is PosVSCashierPayTypeModel.PayTypeMode) {
                if (v != model) {
                    recyclerAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Used after the amount is confirmed. It either requests the order or, when the order already
     * exists, dispatches at once with the current paidInfo.
     */
    private fun payByCashier(pcptbi: PosCashierPayTypeByInterface) {
        val requestOrderFailed = requestOrderIfMissing(pcptbi)
        if (!requestOrderFailed) {
            showCashierPaid(paidInfo!!, pcptbi)
        }
    }

    /**
     * Entry point for row taps from the adapter. Only PayTypeMode rows react, and recharge cards
     * take their own path.
     */
    private fun listener(model: PosVSCashierPayTypeModel, function: (Boolean) -> Unit) {
        if (model is PosVSCashierPayTypeModel.PayTypeMode) {
            notifyOtherPayTypes(model)
            if (TextUtils.equals(PayType.CZK.INTERFACE_TYPE, model.model.interface_code)) {
                handleRechargeCardPay(model, function)
            } else {
                showPayDialog(PosCashierPayTypeByInterface.create(model.model), function)
            }
        }
    }

    /**
     * Recharge card handling allows one card tender per order. A known member with cards skips the
     * amount dialog and keeps the previous payAmount.
     */
    private fun handleRechargeCardPay(model: PosVSCashierPayTypeModel.PayTypeMode,
                                      function: (Boolean) -> Unit) {
        // Example: with paidInfo null and dealRealPay "5000", needPay is 5000 and the flow goes
        // on. With unpaidMoney 0, the toast says the order is already paid.
        val needPay = paidInfo?.unpaidMoney ?: cashierModel?.dealRealPay?.toInt() ?: 0
        if (needPay != 0) {
            val cardPaid = (recyclerAdapter as PosVSCashierAdapter).dataList
                    .filterIsInstance<PosVSCashierPayTypeModel.PaidInfo>()
                    .firstOrNull()
            // The paid list in the PaidInfo row already holds a recharge card tender, so a second
            // card tender is refused.
            if (cardPaid?.payList?.filter { TextUtils.equals(PayType.CZK.INTERFACE_TYPE, it.interfaceCode) }
                            ?.isNotEmpty() == true) {
                showToast("单笔只能使用一次充值卡")
                function(false)
                return
            }
            // create picks the subtype from the model. The card count is copied only when the
            // subtype is RechargeCardPay.
            val pcptbi = PosCashierPayTypeByInterface.create(model.model)
            if (pcptbi is PosCashierPayTypeByInterface.RechargeCardPay) {
                pcptbi.cardNum = model.cardNum
            }
            // The condition is cardNum != 0, while showCashierPaid checks cardNum > 0 before
            // choosing the member card query.
            if (memberInfo != null && model.cardNum != 0) {

                val requestOrderFailed = requestOrderIfMissing(pcptbi)
                if (!requestOrderFailed) {
                    showCashierPaid(paidInfo!!, pcptbi)
                }
            } else {
                showPayDialog(pcptbi, function)
            }
        } else {
            function(false)
            showToast("订单已支付完成")
        }
    }

    /**
     * Pays through the gateway without scanning. The goods detail is loaded first, and the order
     * is then created with service bc_ordercreate and an empty auth code.
     */
    private fun payByIntelligentChannel(payType: PosCashierPayTypeByInterface.IntelligentPayType) {

        // The callback sends channel paid-info updates to showPaidInfo. The result is cast to
        // GatewayPayChannel, so this path depends on PollingConfig returning that type.
        val gatewayPayChannel = PollingConfig.createPayChannel(payType.model, payNumber
                ?: "", orderCode ?: "") {
            showPaidInfo(it)
        } as GatewayPayChannel

        val serviceType = if (TextUtils.equals(orderType, "posvirtualservicerecharge")) "2" else "1"
        gatewayPayChannel.queryGoodsDetail(orderCode
                ?: "", "1", "6", serviceType, this) { _, productV2 ->

            val order = HashMap<String, String>()
            // Only the second goods form, productV2, is sent as goods_detail for this service.
            val goodsInfo = Gson().toJson(productV2)
            order["goods_detail"] = goodsInfo
            order["service"] = "bc_ordercreate"

            //  正式支付即将开始
            submitting = true
            // submitting is set before the gateway call, and nothing in this class sets it back to
            // false. After this point the back button no longer cancels the order.
            gatewayPayChannel.gateway(presenter.buildPayParams(order, orderCode
                    ?: "", payAmount, "", payType.model.interface_code ?: ""), presenter.getSignKey(), remark, this) {}
        }
    }

    /**
     * Remembers the pay type and opens the scanner. The scanner answers with callbackName
     * vs_sale_result, which onEventMainThread filters on.
     */
    private fun startScan(payType: PosCashierPayTypeByInterface?) {
        pendingPayType = payType
        Router.getInstance().build("lsscan")
                .withString("type", "3")
                .withString("callbackName", "vs_sale_result")
                .navigation(mContext)
    }

    /**
     * Receives scanner results on the main thread. Results for other callback names are ignored,
     * so other screens using the scanner do not trigger payments here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LSScanToH5Event?) {
        if (event?.scanResult != null && TextUtils.equals("vs_sale_result", event.h5CallBack)) {
            if (TextUtils.isEmpty(event.scanResult)) {
                showToast("扫码结果失败")
                return
            }

            // The number from PayTypeCodes.getPayTypeNumber selects the branch. 5 drops the
            // result, 6, 7 and 9 pay through a polling channel, and any other number goes to
            // submitPay.
            when (PayTypeCodes.getPayTypeNumber(pendingPayType?.model?.interface_code)) {

                5 ->
                    return
                6, 7, 9 -> {
                    val interfaceCode = pendingPayType?.model?.interface_code
                    if (TextUtils.equals(interfaceCode, PayType.NH.INTERFACE_TYPE)) {
                        // For this bank's interface type, only codes starting with one of the
                        // three listed prefixes are accepted. Anything else shows a toast and
                        // stops.
                        if (!event.scanResult.startsWith("523561")
                                && !event.scanResult.startsWith("623561")
                                && !event.scanResult.startsWith("625561")) {
                            ToastUtil.show(this, "请使用农行掌银二维码支付")
                            return
                        }
                    }
                    // The channel sends paid-info updates back to showPaidInfo. It is built from
                    // pendingPayType, which must still be set.
                    val channel = PollingConfig.createPayChannel(pendingPayType?.model!!,
                                    payNumber ?: "",
                                    orderCode ?: "") {
                                showPaidInfo(it)
                            }

                    // The bank channel pays directly with the scanned code. The gateway channels
                    // first load the goods detail. Any other channel type does nothing.
                    if (channel is PosAgriculturalChannel) {
                        val order = channel.buildPayParams("01")
                        channel.payByQrCode(order, event.scanResult, payAmount, remark, "支付中...", this)
                    } else if (channel is CashierPayChannelAlt || channel is CashierPayChannel) {
                        val serviceType = if (TextUtils.equals(orderType, "posvirtualservicerecharge")) "2" else "1"
                        (channel as GatewayPayChannel).queryGoodsDetail(orderCode
                                ?: "", "1", "6", serviceType, this) { products, productV2 ->
                            val order = HashMap<String, String>()

                            val gson = Gson()
                            // The two gateway channels differ in goods format and service: the alt
                            // channel sends goods_info with service pay, and the other sends
                            // goods_detail with service mixpay.
                            if (channel is CashierPayChannelAlt) {
                                val goodsInfo = gson.toJson(products)
                                order["goods_info"] = goodsInfo
                                order["service"] = "pay"
                            } else {
                                val goodsInfo = gson.toJson(productV2)
                                order["goods_detail"] = goodsInfo
                                order["service"] = "mixpay"
                            }
                            //  正式支付即将开始
                            submitting = true
                            // The scanned code is passed as the auth code in the gateway
                            // parameters, together with the cents amount and the interface code.
                            channel.gateway(presenter.buildPayParams(order, orderCode
                                    ?: "", payAmount, event.scanResult!!, pendingPayType?.model?.interface_code
                                    ?: ""), presenter.getSignKey(), remark, this) {}
                        }
                    }
                }
                else -> pendingPayType?.let {
                    // Other pay types go to the presenter with the scanned code, and uidOrPwd set
                    // to false marks that value as a scan.
                    submitPay(event.scanResult!!, it, false)
                }
            }
        }
    }

    /**
     * scanResult holds either a scanned code or a password, and uidOrPwd tells which. Wallet
     * payments first load goods into productList, while other types pay at once with an empty
     * list.
     */
    private fun submitPay(scanResult: String, pcptbi: PosCashierPayTypeByInterface, uidOrPwd: Boolean) {
        // A pay type without an interface code is dropped silently.
        if (TextUtils.isEmpty(pcptbi.model.interface_code)) {
            return
        }
        val productList = mutableListOf<PosGateWayRequestGoodsModel>()
        if (TextUtils.equals(pcptbi.model.interface_code, PayType.QB.INTERFACE_TYPE)) {
            // The goods list is filled later by GoodsLoadCallback, which then sends the payment
            // itself.
            commonPresenter.queryProductDetail(orderCode, "1", "6", serviceType, "10", GoodsLoadCallback(productList, this, scanResult, pcptbi, uidOrPwd))
        } else {
            presenter?.payOnline(orderCode,
                    payAmount,
                    scanResult,
                    pcptbi,
                    getCurrentUid(),
                    uidOrPwd, productList)
        }

    }

    /**
     * Finishes a wallet payment once the goods detail arrives. It fills the shared list, then
     * calls payOnline with the activity's current order id, amount and uid.
     */
    class GoodsLoadCallback(private val list: MutableList<PosGateWayRequestGoodsModel>,
                            private val activity: PosVSCashierActivity,
                            private val scanResult: String,
                            private val pcptbi: PosCashierPayTypeByInterface,
                            private val uidOrPwd: Boolean) : CommonContract.GoodsCallback() {
        /**
         * The response is cast to PosProductDetailResultModel. A missing result or an empty detail
         * list ends here without paying and without a message.
         */
        override fun onGoodsLoaded(obj: Any) {
            val model = obj as PosProductDetailResultModel
            if (model.result != null) {
                val detailList = model.result!!.detailList
                // Each detail line becomes one gateway goods entry. price is the line's
                // totalAmount as text.
                if (detailList != null && detailList.isNotEmpty()) {
                    for (item in detailList) {
                        val goodsModel = PosGateWayRequestGoodsModel()
                        goodsModel.goodsName = item.itemTitle
                        goodsModel.goodsId = item.itemSkuCode
                        goodsModel.price = item.totalAmount.toString()
                        goodsModel.goodsNum = item.tradeNum
                        goodsModel.skuId = item.itemSkuId
                        goodsModel.goodsExtraId = item.tradeId
                        list.add(goodsModel)
                    }
                    activity.presenter?.payOnline(activity.orderCode,
                            activity.payAmount,
                            scanResult,
                            pcptbi,
                            activity.getCurrentUid(),
                            uidOrPwd, list)
                }
            }
        }

        /**
         * A failed goods load only shows the message, so the payment is not sent.
         */
        override fun onGoodsLoadFailed(msg: String) {
            ToastUtil.show(activity.mContext, msg)
        }
    }

    /**
     * Resolution order is member uid, then the stored uid, then "".
     */
    private fun getCurrentUid(): String {
        return memberInfo?.uid
                ?: uid ?: ""
    }

    /**
     * Takes the amount from PosPayDialog. It validates the amount, stores it in cents together
     * with the remark, and continues the payment for pcptbi.
     */
    class PayAmountDialogCallback(private val function: (Boolean) -> Unit, private val activity: PosVSCashierActivity, private val pcptbi: PosCashierPayTypeByInterface) : PayCallback {
        /**
         * Cancelling the amount dialog reports false back to the row callback.
         */
        override fun onCancel() {
            function(false)
        }

        override fun onConfirm(content: String, content0: String, isChange: Boolean) {
            if (TextUtils.isEmpty(content)) {
                activity.showToast("请输入支付金额")
                return
            }
            // Amounts of 0 or less are refused unless isChange is set. With isChange, "0" and
            // negative amounts pass.
            if (java.math.BigDecimal(content).compareTo(java.math.BigDecimal(0)) != 1 && !isChange) {
                activity.showToast("输入金额需大于0")
                return
            }
            // Converts yuan text to cents, e.g. "12.34" becomes 1234. intValueExact throws
            // ArithmeticException when the result has a fraction, e.g. "12.345", or exceeds Int.
            activity.payAmount = java.math.BigDecimal(content).multiply(java.math.BigDecimal("100")).intValueExact()
            activity.remark = content0
            // Interface "3340" with bank pay available asks whether to pay by card or by scan
            // before continuing. Other types go on directly.
            if ("3340" == pcptbi.model.interface_code && pcptbi.model.existBankPay == 1) {
                PosSelectCardOrScanDialog.newInstance("选择付款方式", "${activity.payAmount}", CardOrScanCallback(activity, pcptbi)).show(activity.supportFragmentManager, null)
            } else {
                activity.payByCashier(pcptbi)
            }
        }

        /**
         * Records the card-or-scan choice and continues the payment.
         */
        class CardOrScanCallback(private val activity: PosVSCashierActivity, private val pcptbi: PosCashierPayTypeByInterface) : InputCallback {
            override fun onCancel() {
            }

            override fun onConfirm(content: String) {
                // Only "1" turns on the intelligent channel. Any other answer leaves
                // IntelligentPayType on the scanner path.
                activity.intelligentPayMode = "1" == content
                activity.payByCashier(pcptbi)
            }
        }
    }

    /**
     * Opens the entity card screen. If no member with a uid is known, it builds a MemberLoginInfo
     * that holds only the stored uid. The result returns under request code 202.
     */
    private fun openEntityCard() {
        val paidMoney = paidInfo?.paidMoney ?: 0
        var info: MemberLoginInfo? = memberInfo
        if (info == null || TextUtils.isEmpty(info.uid)) {
            info = MemberLoginInfo()
            info.uid = uid
        }
        // order_need_pay_money here is the tender amount payAmount, not the unpaid total used by
        // showCardPayResult.
        Router.getInstance().build("entitycard")
                .withSerializable("memberinfo", info)
                .withInt("paid", paidMoney)
                .withString("orderid", orderCode)
                .withInt("order_need_pay_money", payAmount)
                .withString("virtual_sku_list", presenter?.virtualSkuJSON ?: "")
                .navigation(this, 202)
    }

    /**
     * A failed recall report offers a retry. The retry sends the same request and bean again, so
     * the tender serial in the bean stays the same.
     */
    override fun showRecallResult(message: String?, request: PayrecallRequest, bean: PaidListBean) {
        showErrorDialog(
                BaseConfirmDialog.Builder()
                        .setTitle("上报失败")
                        .setContent(if (TextUtils.isEmpty(message)) "是否重试" else message)
                        .setCancelable(false)
                        .setNegativeText("放弃")
                        .setPositiveText("重新上报")
                        .setShowCancel(true)
                        .setCallback(object : ActionCallback {
                            override fun onCancel() {

                            }

                            override fun onConfirm() {
                                presenter?.recallPaid(request, bean)
                            }
                        }).build()
        )
    }

    /**
     * Handles results from the card and entity card screens. Only RESULT_OK with data and request
     * code 202 records a tender.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                202 -> {
                    // fee is the card tender in cents, with 0 when the screen sent none.
                    val fee = data.getIntExtra("fee", 0)
                    remark = data.getStringExtra("contentDesc")
                    // Reloads the bill for the current uid alongside recording the tender.
                    presenter?.fetchBillInfo(getCurrentUid())

                    val model = PayResponseModel()
                    // Card tenders have no gateway response, so the order id stands in as the
                    // trade number on the record.
                    model.out_trade_no = orderCode

                    val request = PayrecallRequest()
                    request.giveDiscount = data.extras?.getParcelable("give_discount")
                    // The record is built as a recharge card tender, so the recharge card row
                    // supplies its payment code and name.
                    submitPayRecord(request, buildPaidBean(model, PayType.CZK.INTERFACE_TYPE, fee))
                }
            }
        }
    }

    /**
     * Fills the list the first time and later only rewrites the amounts in place. Pay type rows
     * are built only while the adapter is empty.
     */
    private fun refreshPayList() {
        if (recyclerAdapter.itemCount == 0) {
            val list = mutableListOf<PosVSCashierPayTypeModel>()
            list.add(buildTotalMoneyItem())
            list.add(buildPaidItem())
            list.add(buildNeedPayItem())
            list.add(buildTopLineItem())
            payTypeList?.forEach {
                list.add(PosVSCashierPayTypeModel.PayTypeMode(0, it))
            }
            // The presenter receives the initial rows and is expected to hand them to the adapter.
            presenter?.notifyPayTypeList(list)
        } else {
            (recyclerAdapter as PosVSCashierAdapter).dataList.forEachIndexed { index, v ->
                if (v is PosVSCashierPayTypeModel.TotalMoney) {
                    // Totals prefer paidInfo and fall back to dealRealPay, then "0". All values
                    // are in cents.
                    v.totalMoney = paidInfo?.saleMoney?.toString() ?: (cashierModel?.dealRealPay
                            ?: "0")
                    recyclerAdapter.notifyItemChanged(index)
                } else if (v is PosVSCashierPayTypeModel.PaidInfo) {
                    v.paidMoney = paidInfo?.paidMoney?.toString() ?: "0"
                    v.payList = paidInfo?.paidList
                    recyclerAdapter.notifyItemChanged(index)
                } else if (v is PosVSCashierPayTypeModel.NeedPayInfo) {
                    v.needPay = paidInfo?.unpaidMoney?.toString() ?: (cashierModel?.dealRealPay
                            ?: "0")
                    v.change = paidInfo?.changMoney?.toString() ?: "0"
                    recyclerAdapter.notifyItemChanged(index)
                }
            }
        }
        // The header shows the unpaid amount converted from cents to yuan, with the same fallback
        // chain.
        need_pay1.text = MoneyFormatter.centsToYuan(paidInfo?.unpaidMoney?.toString()
                ?: cashierModel?.dealRealPay ?: "0")
    }

    /**
     * The total row uses dealRealPay until paidInfo exists, and saleMoney after that.
     */
    private fun buildTotalMoneyItem(): PosVSCashierPayTypeModel {
        return PosVSCashierPayTypeModel.TotalMoney(if (paidInfo == null) cashierModel?.dealRealPay
                ?: "0"
        else paidInfo?.saleMoney.toString())
    }

    /**
     * The paid row starts at "0" with no paid list until paidInfo exists.
     */
    private fun buildPaidItem(): PosVSCashierPayTypeModel {
        return PosVSCashierPayTypeModel.PaidInfo("已付款", if (paidInfo == null) "0"
        else paidInfo?.paidMoney.toString(), paidInfo?.paidList)
    }

    /**
     * The need-pay row shows the unpaid amount and the change, with dealRealPay and "0" used
     * before paidInfo exists.
     */
    private fun buildNeedPayItem(): PosVSCashierPayTypeModel {
        return PosVSCashierPayTypeModel.NeedPayInfo(needPay = if (paidInfo == null) cashierModel?.dealRealPay
                ?: "0"
        else paidInfo?.unpaidMoney.toString(), change = if (paidInfo == null) "0"
        else paidInfo?.changMoney.toString())
    }

    /**
     * Divider row placed between the summary rows and the pay type rows.
     */
    private fun buildTopLineItem(): PosVSCashierPayTypeModel {
        return PosVSCashierPayTypeModel.PayTypeTopLine
    }

    /**
     * Posts the reset events, then acts on the is_print setting: 0 prints at once, 1 closes
     * without printing, and 2 asks first. Any other value only posts the events.
     */
    override fun finishCashier() {
        EventBusHelper.post(ReInitEvent())
        EventBusHelper.post(CancelEvent())

        val serviceType = if (TextUtils.equals(orderType, "posvirtualservicerecharge")) "2" else "1"
        if (PosPrintHelper.getPosSettingModel().is_print == 0) {
            presenter?.printReceipt(orderCode ?: "", serviceType)
        } else if (PosPrintHelper.getPosSettingModel().is_print == 1) {
            hideLoadingProgress()
            finishActivity()
        } else if (PosPrintHelper.getPosSettingModel().is_print == 2) {
            hideLoadingProgress()
            val dialog = BaseConfirmDialog.newInstance("是否打印?", true, object : ActionCallback {
                override fun onCancel() {
                    // Declining to print saves the order id as the last bill number, under a key
                    // chosen by the order type.
                    if (TextUtils.equals(orderType, "posvirtualservicesale")) {
                        SpUtil.putString("vs_sale_last_billno", orderCode)
                    } else if (TextUtils.equals(orderType, "posvirtualservicerecharge")) {
                        SpUtil.putString("vs_recharge_last_billno", orderCode)
                    }
                    finishActivity()
                }

                override fun onConfirm() {
                    // The service type is "2" for recharge and "1" otherwise, the same rule as the
                    // local serviceType above.
                    presenter?.printReceipt(orderCode ?: "", if (TextUtils.equals(orderType, "posvirtualservicerecharge")) "2" else "1")
                }
            })
            dialog.show(supportFragmentManager, "")
        }
    }

    /**
     * Back from the title bar. Once a third-party payment has started, leaving is blocked.
     * Otherwise an existing order is cancelled through the presenter, and a missing order just
     * closes the screen.
     */
    private fun onBackClick() {
        if (submitting) {
            showToast("存在已三方支付金额请完成后，不能取消")
        } else {
            // orderCode is force-unwrapped here, which is only reached after the empty check
            // above.
            if (!TextUtils.isEmpty(orderCode)) {
                presenter?.cancelPay(payNumber, orderCode!!)
            } else {
                finishActivity()
            }
        }
    }
}
