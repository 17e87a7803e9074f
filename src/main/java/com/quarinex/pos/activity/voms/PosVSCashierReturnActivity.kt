/*
 * Runs the cashier screen for refunding a virtual-service order and lists the refund methods as
 * rows in a recycler view. Intent extras supply the company, terminal, order data and returned
 * goods, and createPresenter passes them to the presenter. Once the presenter delivers the pay
 * types, showPayTypes loads the cashier state and publishes the row list: total, refunded,
 * still-to-refund, a divider and one row per allowed method. Tapping a method row runs
 * startPayment, which caps the amount and opens an input dialog before calling the presenter. The
 * presenter then reports progress back through showPaidInfo, dismissLoading and finishCashier, and
 * paidInfo holds the latest state the dialogs and limits read.
 */
package com.quarinex.pos.activity.voms

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callback.PayCallback
import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.pos.R
import com.quarinex.pos.adapter.PosVSCashierAdapter
import com.quarinex.pos.dialog.PosPayDialog
import com.quarinex.pos.dialog.PosPaySacanInputDialog
import com.quarinex.pos.event.CancelEvent
import com.quarinex.pos.event.ClearEvent
import com.quarinex.pos.event.ReInitEvent
import com.quarinex.pos.model.CashierPaidInfo
import com.quarinex.pos.model.MemberLoginInfo
import com.quarinex.pos.model.OldPaidListBean
import com.quarinex.pos.model.PaidListBean
import com.quarinex.pos.model.PayReportModel
import com.quarinex.pos.model.PayTypeInfo
import com.quarinex.pos.model.PosGateWayRequestGoodsModel
import com.quarinex.pos.model.PosProductDetailResultModel
import com.quarinex.pos.model.PosVSCashierPayTypeModel
import com.quarinex.pos.model.PosVSCashierReturnGoodsDetail
import com.quarinex.pos.model.PosVSCashierReturnModel
import com.quarinex.pos.presenter.CommonContract
import com.quarinex.pos.presenter.CommonPresenter
import com.quarinex.pos.presenter.PosVSCashierReturnPresenter
import com.quarinex.pos.presenter.PosVSCashierReturnView
import com.quarinex.pos.util.NotNullBigDecimal
import com.quarinex.pos.util.PayType
import com.quarinex.pos.util.PayTypeCodes
import com.quarinex.pos.util.PosPrintHelper
import money.MoneyFormatter
import toast.ToastUtil
import callback.ActionCallback
import prefs.SpUtil
import router.Route
import java.math.BigDecimal

@Route(path = "posvirtualservicecashierreturn")
class PosVSCashierReturnActivity :
    BaseRecyclerRefreshActivity<PosVSCashierReturnView, PosVSCashierReturnPresenter, PosVSCashierPayTypeModel>(),
    PosVSCashierReturnView {
    /**
     * Used only in confirmRefund, to look up product details by a trimmed original serial number
     * before a refund with the QB interface code.
     */
    private var commonPresenter: CommonPresenter = CommonPresenter()
    /**
     * Comes from the serialized intent extra, or is created with realReturnPay "0" in
     * showPrintDialog. Its realReturnPay value decides what the pay button does, and its uid is
     * the first choice for memberUid.
     */
    private var returnModel: PosVSCashierReturnModel? = null
    /**
     * Latest cashier state, replaced by showPaidInfo and by the loadCashier callback. Every refund
     * limit and every zero-balance check reads it, so it is null until one of those has run.
     */
    private var paidInfo: CashierPaidInfo.ResultBean? = null
    private var companyId: String? = null
    private var posId: String? = null
    /**
     * Returned goods from the intent, cleared and refilled in onCreate. Only the QB branch of
     * confirmRefund reads them, matching their stkCode against the looked-up product SKU codes.
     */
    private val goodsDetails = ArrayList<PosVSCashierReturnGoodsDetail>()

    override fun getLayoutId(): Int {
        return R.layout.pos_vs_cashier_activity
    }


    override fun createRecyclerAdapter(): RecyclerView.Adapter<*> {
        // The adapter gets the bound listener, so tapping a pay-type row calls listener with that
        // row and a Boolean callback that reports whether the refund step went ahead.
        return PosVSCashierAdapter(::listener)
    }

    /**
     * Rebinds every pay-type row except the tapped one, so those rows redraw after another method
     * is chosen. Rows of other kinds and the tapped row itself are not notified.
     */
    private fun refreshOtherPayTypes(info: PosVSCashierPayTypeModel.PayTypeMode) {
        val adapter = getRecyclerAdapter() as PosVSCashierAdapter
        val payModels: MutableList<PosVSCashierPayTypeModel?> = adapter.getDataList()
        for (i in payModels.indices) {
            if (payModels[i] is PosVSCashierPayTypeModel.PayTypeMode && payModels[i] != info) {
                getRecyclerAdapter()!!.notifyItemChanged(i)
            }
        }
    }

    /**
     * Called with a fresh cashier state. It stores the state even when its result is null and then
     * stops without touching the views. Otherwise it updates the need-pay header and puts the new
     * paid list, paid amount, change and unpaid amount into the matching rows in place, notifying
     * only those positions.
     */
    override fun showPaidInfo(model: CashierPaidInfo) {
        paidInfo = model.result
        if (model.result == null) {
            return
        }
        val tvNeedPay = findViewById<TextView>(R.id.need_pay1)
        tvNeedPay.text = MoneyFormatter.formatMoney(model.result.unpaidMoney.toString())
        val adapter = getRecyclerAdapter() as PosVSCashierAdapter
        val payModels: MutableList<PosVSCashierPayTypeModel?> = adapter.getDataList()
        for (i in payModels.indices) {
            if (payModels[i] is PosVSCashierPayTypeModel.PaidInfo) {
                (payModels[i] as PosVSCashierPayTypeModel.PaidInfo).payList = model.result.paidList
                (payModels[i] as PosVSCashierPayTypeModel.PaidInfo).paidMoney =
                    model.result.paidMoney.toString()
                getRecyclerAdapter()!!.notifyItemChanged(i)
            }

            if (payModels[i] is PosVSCashierPayTypeModel.NeedPayInfo) {
                (payModels[i] as PosVSCashierPayTypeModel.NeedPayInfo).change =
                    model.result.changMoney.toString()
                (payModels[i] as PosVSCashierPayTypeModel.NeedPayInfo).needPay =
                    model.result.unpaidMoney.toString()
                getRecyclerAdapter()!!.notifyItemChanged(i)
            }
        }
        // When no state is stored the value is -1, so cancelPayment runs only when a state exists
        // and its unpaid amount is exactly 0. For example, unpaidMoney 0 triggers the call, while
        // 150 or a null paidInfo does not.
        if ((if ((if (paidInfo == null) -1 else paidInfo!!.unpaidMoney) == 0) true else false)
        ) {
            presenter?.cancelPayment()
        }
    }

    /**
     * Shown when reporting the refund record fails. The dialog cannot be dismissed by touching
     * outside it. Its body uses the text passed as payPassword when that text is non-empty, and
     * otherwise asks whether to retry.
     */
    override fun showPaidResult(
        model: PaidListBean,
        payPassword: String?,
        note: String
    ) {
        val dialog = BaseConfirmDialog.Builder()
            .setTitle("上报失败")
            .setContent(if (TextUtils.isEmpty(payPassword)) "是否重试" else payPassword)
            .setCancelable(false)
            .setNegativeText("放弃")
            .setPositiveText("重新上报")
            .setShowCancel(true)
            .setCallback(object : ActionCallback {
                override fun onConfirm() {
                    // Retrying sends the same PaidListBean and note again. Choosing to give up
                    // does nothing more.
                    presenter?.saveRefundRecord(model, note)
                }

                override fun onCancel() {
                }
            }).build()
        showErrorDialog(dialog)
    }

    /**
     * Resets the screen to a zero balance: it makes sure returnModel exists with realReturnPay
     * "0", which makes the pay button call notifyRefund, and then publishes a list holding only a
     * "0.00" total row.
     */
    override fun showPrintDialog() {
        if (returnModel == null) {
            returnModel = PosVSCashierReturnModel()
            returnModel!!.realReturnPay = "0"
        }
        val tvNeedPay = findViewById<TextView>(R.id.need_pay1)
        tvNeedPay.text = MoneyFormatter.formatMoney("0")


        val payModels: MutableList<PosVSCashierPayTypeModel?> =
            ArrayList<PosVSCashierPayTypeModel?>()
        payModels.add(createTotalMoneyModel("0.00"))
        presenter?.publishPayTypes(payModels)
    }

    /**
     * A missing company or terminal id is passed as an empty string. The other extras are passed
     * through as they are and may be null.
     */
    override fun createPresenter(): PosVSCashierReturnPresenter {
        return PosVSCashierReturnPresenter(
            companyId ?: "",
            posId ?: "",
            intent?.extras?.getString("orderid"),
            intent?.extras?.getString("virtual_sku_list"),
            intent?.extras?.getString("sub_amount"),
            intent?.extras?.getString("old_bill_number"),
            intent?.extras?.getString("old_bill_number2")
        )
    }

    /**
     * Leaving here goes through finishActivity, which asks the presenter to query the return order
     * instead of closing the screen directly.
     */
    private fun initData() {
        if (TextUtils.isEmpty(companyId)
            ||
            TextUtils.isEmpty(posId)
        ) {
            finishActivity()
            return
        }
    }

    /**
     * The extras are copied into fields before super.onCreate, so companyId and posId are already
     * set when initData checks them and when createPresenter reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        companyId = intent?.extras?.getString("companyid")
        posId = intent?.extras?.getString("posid")
        returnModel = intent?.extras?.getSerializable("pos_vs_cashier_return_model") as PosVSCashierReturnModel?
        goodsDetails.clear()
        val list =
            intent?.extras?.getParcelableArrayList<PosVSCashierReturnGoodsDetail>("pos_vs_cashier_list")
        if (list != null) {
            goodsDetails.addAll(list)
        }
        super.onCreate(savedInstanceState)
        initData()
        initTitleBar()
        initView()
    }

    private fun initTitleBar() {
        val tblTitle = findViewById<TitleBarLayout>(R.id.tbl_title)
        TitleBarUtil.setupTitleBar(
            tblTitle,
            this,
            "收银台",
            { view -> onTitleBackClick(view) },
            null,
            true
        )
        StatusBarUtil.setStatusBarBackground(this, tblTitle, R.drawable.bzui_titlebar_background, 255, true)
    }

    /**
     * The presenter's isCancel flag decides the back action. When it is true, a confirmation
     * dialog is shown. When it is false or the presenter is null, only a toast appears and the
     * screen stays open.
     */
    private fun onTitleBackClick(view: View?) {
        if (presenter?.isCancel == true) {
            showCancelPaymentDialog()
        } else {
            showToast("存在已退款金额请完成退单后继续退出")
        }
    }

    private fun initView() {
        val tvPayTitle = findViewById<TextView>(R.id.tv_need_pay_title)
        tvPayTitle.text = "还需退款"
        val tvPay = findViewById<TextView>(R.id.tv_pay)
        tvPay.setOnClickListener { this.onPayClick(it) }
    }

    /**
     * A realReturnPay of exactly "0" starts the refund notification. Any other value, including a
     * null returnModel, cancels the payment through the presenter.
     */
    private fun onPayClick(view: View?) {
        if (returnModel?.realReturnPay == "0") {
            presenter?.notifyRefund()
        } else {
            presenter?.cancelPayment()
        }
    }


    /**
     * Acts as the refund-success step. It posts ClearEvent and CancelEvent, then applies the
     * is_print setting: 0 prints the receipt at once, 1 closes the screen, and 2 asks first. Any
     * other value leaves the screen open.
     */
    override fun dismissLoading() {
        showToast("退款成功")
        EventBusHelper.post(ClearEvent())
        EventBusHelper.post(CancelEvent())
        if (PosPrintHelper.getPosSettingModel().is_print == 0) {
            presenter?.printReturnReceipt("1")
        } else if (PosPrintHelper.getPosSettingModel().is_print == 1) {
            finish()
        } else if (PosPrintHelper.getPosSettingModel().is_print == 2) {
            val dialog = BaseConfirmDialog.createMessageDialog("是否打印?", true, object : ActionCallback {
                override fun onConfirm() {
                    presenter?.printReturnReceipt("1")
                }

                override fun onCancel() {
                    // When the user declines printing, the presenter's returnOrderCode is saved
                    // under "vs_return_last_billno" before the re-init event is posted and the
                    // screen closes.
                    SpUtil.putString("vs_return_last_billno", presenter?.returnOrderCode)
                    EventBusHelper.post(ReInitEvent())
                    finish()
                }
            })
            dialog.show(supportFragmentManager, "")
        }

    }

    /**
     * Confirming asks the presenter to refresh the payment status. Cancelling only closes the
     * dialog.
     */
    private fun showCancelPaymentDialog() {
        val dialog = BaseConfirmDialog.createTitleDialog(
            "提示",
            "取消支付等于放弃本单，将清空你购物车的商品确定吗？",
            object : ActionCallback {
                override fun onConfirm() {
                    presenter?.refreshPayStatus()
                }

                override fun onCancel() {
                }
            })
        dialog.show(supportFragmentManager, null)
    }

    private fun createTotalMoneyModel(totalMoneyText: String?): PosVSCashierPayTypeModel {
        return PosVSCashierPayTypeModel.TotalMoney(totalMoneyText ?: "", false)
    }

    private fun createPaidModel(
        payOffMoney: String,
        payList: List<PaidListBean>
    ): PosVSCashierPayTypeModel {
        return PosVSCashierPayTypeModel.PaidInfo("已退款", payOffMoney, payList)
    }

    private fun createPayTypeTopLine(): PosVSCashierPayTypeModel {
        return PosVSCashierPayTypeModel.PayTypeTopLine
    }

    private fun createNeedPayModel(needPayText: String?, changeText: String): PosVSCashierPayTypeModel {
        return PosVSCashierPayTypeModel.NeedPayInfo("还需退款", needPayText ?: "", changeText)
    }

    /**
     * Posts ReInitEvent and CancelEvent before finishing, so anything listening for them can react
     * before the screen goes away.
     */
    override fun finishCashier() {
        EventBusHelper.post(ReInitEvent())
        EventBusHelper.post(CancelEvent())
        finish()
    }

    override fun getPayTypeListFailed() {
        finishActivity()
    }

    /**
     * The pay types the presenter delivers are not shown directly. The current cashier state is
     * loaded first, and the rows are built from it in a fixed order: total, refunded,
     * still-to-refund, divider, then the method rows.
     */
    override fun showPayTypes(list: List<PayTypeInfo>) {
        presenter?.loadCashier(returnModel) { result ->
            paidInfo = result
            val tvNeedPay = findViewById<TextView>(R.id.need_pay1)
            tvNeedPay.text = MoneyFormatter.formatMoney(
                paidInfo?.unpaidMoney?.toString() ?: "0")
            val payModels: MutableList<PosVSCashierPayTypeModel?> =
                ArrayList<PosVSCashierPayTypeModel?>()
            payModels.add(createTotalMoneyModel(result.unpaidMoney.toString()))
            payModels.add(
                createPaidModel(
                    result.paidMoney.toString(),
                    result.paidList
                )
            )
            payModels.add(
                createNeedPayModel(
                    result.unpaidMoney.toString(), result.changMoney.toString()
                )
            )
            payModels.add(createPayTypeTopLine())
            // When original payments exist, only methods that match one of them become rows, in
            // the order of the original payments. Each original payment adds at most one row, the
            // first match. Without original payments, every delivered method becomes a row.
            if (result.oldpaidList.isNullOrEmpty().not()) {
                // This call also starts a presenter refund lookup for the first CZK original
                // payment, and CZK entries are left out of the returned items.
                val oldList = collectOldPaidItems(result)
                for (old in oldList) {
                    if (TextUtils.isEmpty(old.oldInterfaceCode)) {
                        continue
                    }
                    for (info in list) {
                        if (old.oldInterfaceCode.startsWith("3")) {
                            // 以"3"开头的接口编码只按编码匹配
                            if (TextUtils.equals(
                                    info.interface_code,
                                    old.oldInterfaceCode
                                )
                            ) {
                                payModels.add(PosVSCashierPayTypeModel.PayTypeMode(0, info))
                                break
                            }
                        } else {
                            if (TextUtils.equals(
                                    info.interface_code,
                                    old.oldInterfaceCode
                                ) && TextUtils.equals(info.payment_name, old.oldPaymentName)
                            ) {
                                payModels.add(PosVSCashierPayTypeModel.PayTypeMode(0, info))
                                break
                            }
                        }
                    }
                }
            } else {
                // Pay types are added in the order they were delivered, each with 0 as the first
                // PayTypeMode argument.
                for (info in list) {
                    payModels.add(PosVSCashierPayTypeModel.PayTypeMode(0, info))
                }
            }
            presenter?.publishPayTypes(payModels)
        }
    }

    override fun getPrintFinish() {
        finish()
    }

    override fun onBackPressed() {
        finishActivity()
    }

    /**
     * Back presses, a missing company or terminal id, and a failed pay-type load all end up here,
     * so the presenter decides what happens next after querying the return order.
     */
    override fun finishActivity() {
        presenter?.queryReturnOrder()
    }

    /**
     * Other pay-type rows are rebound before the refund flow for the tapped row starts. The
     * adapter's callback is handed on so the flow can report false when it stops early.
     */
    private fun listener(
        payItem: PosVSCashierPayTypeModel.PayTypeMode,
        callback: (Boolean) -> Unit
    ) {
        refreshOtherPayTypes(payItem)
        startPayment(payItem.model, callback)
    }

    /**
     * Resolution order: the uid on returnModel, then the uid of the serialized "memberinfo" extra,
     * then an empty string when neither is present.
     */
    private val memberUid: String
        get() {
            if (returnModel != null && returnModel!!.uid != null) {
                return returnModel!!.uid
            }
            val memberInfo =
                intent?.extras?.getSerializable("memberinfo") as? MemberLoginInfo
            return memberInfo?.uid ?: ""
        }

    /**
     * Refunds to MARKET_COUPON are refused, and so is any method once the unpaid amount is 0. The
     * offered amount is the smaller of the method's returnable limit and the unpaid amount. For
     * example, a limit of 1000 and an unpaid amount of 1500 give 1000. CZK skips the amount dialog
     * and goes straight to requestRefundInput with empty input.
     */
    private fun startPayment(
        info: PayTypeInfo,
        callback: (Boolean) -> Unit
    ) {
        if (TextUtils.equals(info.interface_code, PayType.MARKET_COUPON.INTERFACE_TYPE)) { //市场补贴券 不退款
            callback.invoke(false)
            ToastUtil.show(this, "不支持的退款方式")
            return
        }

        if (paidInfo != null && paidInfo!!.unpaidMoney == 0) {
            showToast("支付已完成")
            callback.invoke(false)
            return
        }
        //可退款金额
        val canReturnMoney = calculateReturnableMoney(info)
        // When paidInfo is null the unpaid amount counts as 0, so the cap is never above zero.
        val format = Math.min(canReturnMoney, paidInfo?.unpaidMoney ?: 0)
        if (TextUtils.equals(PayType.CZK.INTERFACE_TYPE, info.interface_code)) {
            presenter?.requestRefundInput("", "", info, callback)
            return
        }

        val dialog = PosPayDialog.create(
            info.payment_name, info.interface_code, format, info.is_change, info.is_remark,
            true
        )
        dialog.setCallBack(object : PayCallback {
            override fun onConfirm(
                content: String,
                content0: String,
                null_last4_card: Boolean
            ) {
                // Amounts of zero or less are rejected unless the dialog reports its
                // null_last4_card flag as true.
                if (NotNullBigDecimal(content)
                        .compareTo(BigDecimal("0")) <= 0 && !null_last4_card
                ) {
                    showToast("不可以支付零元")
                    return
                }
                // When original payments exist, they are matched on interface code alone, without
                // the payment name, and every match goes to refundWithPayType. If none match, the
                // method is refused. Without original payments, the presenter's refund-input step
                // runs instead.
                if (paidInfo?.oldpaidList.isNullOrEmpty().not()) {
                    val tempList: List<OldPaidListBean> = paidInfo!!.oldpaidList.filter {
                        TextUtils.equals(
                            it.oldInterfaceCode,
                            info.interface_code
                        )
                    }
                    if (tempList.isNullOrEmpty().not()) {
                        presenter?.refundWithPayType(
                            content,
                            content0,
                            tempList,
                            info
                        )
                    } else {
                        showToast("不支持此退款方式")
                    }
                } else {
                    presenter?.requestRefundInput(
                        content,
                        content0,
                        info,
                        callback
                    )
                }
            }

            override fun onCancel() {
                callback.invoke(false)
            }
        })
        dialog.show(supportFragmentManager, null)
    }

    /**
     * Returns the most that can go back through this method, in the same integer units as the rest
     * of the cashier state. A missing interface code gives 0.
     */
    private fun calculateReturnableMoney(info: PayTypeInfo): Int {
        if (TextUtils.isEmpty(info.interface_code)) {
            return 0
        }
        // For codes that start with "3", the limit adds up canReturnMoney over every original
        // payment with the same code, whatever its name. For example, two matching entries of 300
        // and 200 give 500. If there is no original payment list, the unpaid amount is the limit.
        if (info.interface_code.startsWith("3")) {
            val returnLimitMoney = paidInfo?.unpaidMoney ?: 0
            return if (paidInfo?.oldpaidList == null) returnLimitMoney else paidInfo!!.oldpaidList.filter {
                TextUtils.equals(
                    it.oldInterfaceCode,
                    info.interface_code
                )
            }.sumOf { it.canReturnMoney }
        } else {
            // A missing state or original list, or an empty original list, falls back to the
            // unpaid amount.
            if (paidInfo != null && paidInfo!!.oldpaidList != null) {
                if (paidInfo!!.oldpaidList.isNullOrEmpty()) {
                    return paidInfo!!.unpaidMoney
                }
                //参与计算可退的到时候变化后的金额
                val paidModels =
                    (getRecyclerAdapter() as PosVSCashierAdapter).getDataList()
                        .filter {
                            // Keeps the method rows whose code is present, does not start with
                            // "3", and either is cash (XJ) or has is_cash_replace set to 1. A null
                            // code fails the check because null is not equal to false.
                            it is PosVSCashierPayTypeModel.PayTypeMode &&
                                    (it.model.interface_code?.startsWith("3") == false
                                            && (it.model.is_cash_replace == 1
                                            || PayType.XJ.INTERFACE_TYPE == it.model.interface_code))
                        } //现金可兼容
                var paidModelMoney = 0
                // Adds up the amounts already refunded through any of those cash-compatible
                // methods, matching each paid entry to a row by both interface code and payment
                // name.
                paidInfo?.paidList?.forEach {
                    if (paidModels.find { model ->
                            model is PosVSCashierPayTypeModel.PayTypeMode
                                    && TextUtils.equals(
                                it.interfaceCode,
                                model.model.interface_code
                            )
                                    && TextUtils.equals(
                                it.paymentName,
                                model.model.payment_name
                            )
                        } != null) {
                        paidModelMoney += it.payMoney
                    }
                }

                //还剩金额
                val returnLimitMoney = paidInfo!!.oldpaidList.filter {
                    TextUtils.equals(
                        it.oldInterfaceCode,
                        info.interface_code
                    ) && TextUtils.equals(it.oldPaymentName, info.payment_name)
                }.firstNotNullOfOrNull { it.canReturnMoney }?:0
                // Takes the amount already refunded through this exact method from the first
                // matching paid entry, or 0.
                val needReturnMoney = paidInfo!!.paidList?.filter {
                    TextUtils.equals(
                        it.interfaceCode,
                        info.interface_code
                    ) && TextUtils.equals(it.paymentName, info.payment_name)
                }?.firstNotNullOfOrNull { it.payMoney }?:0
                // A method that can stand in for cash is limited twice: by its own remaining
                // amount and by the cash left after the other cash-compatible refunds. For
                // example, returnLimit 5000, already refunded 1000, cash 3000 and compatible
                // refunds 2000 give min(4000, 1000) = 1000.
                if (info.is_cash_replace == 1 && PayType.XJ.INTERFACE_TYPE != info.interface_code) {
                    val xjMoney = paidInfo!!.oldpaidList.filter {
                        PayType.XJ.INTERFACE_TYPE ==
                                it.oldInterfaceCode
                    }.firstNotNullOfOrNull { it.canReturnMoney }?:0
                    val canReturnMoney = minOf(
                        (returnLimitMoney - needReturnMoney),//除了自己能退的
                        (xjMoney - paidModelMoney) //小于可退兼容的现金
                    )
                    return canReturnMoney
                } else if (PayType.XJ.INTERFACE_TYPE == info.interface_code) { //准备退款现金，应该扣除兼容其它的支付金额
                    // For cash itself, the refunds already made through cash-compatible methods,
                    // cash included, come off its own limit.
                    return returnLimitMoney - paidModelMoney
                } else {
                    return returnLimitMoney - needReturnMoney
                }
            } else {
                return paidInfo?.unpaidMoney ?: 0
            }
        }
    }

    /**
     * Asks for the original serial number and amount, then sends the refund down a path picked by
     * the number PayTypeCodes gives for the interface code. Amounts are scaled by 100 and must
     * convert exactly to Int. If the entered value has more than two decimal places or overflows,
     * intValueExact throws.
     */
    override fun confirmRefund(
        hintSequenceId: String, hintMoney: String, interfaceCode: String,
        paymentCode: String,
        null_member_card_no: String?,
        callback: (Boolean) -> Unit
    ) {
        val dialog = PosPaySacanInputDialog.create(
            "请输入退货信息", hintSequenceId, hintMoney, true,
            object : PayCallback {
                override fun onConfirm(
                    content0: String,
                    content1: String,
                    null_last4_card: Boolean
                ) {
                    // Builds an original-payment record from the input: the entered amount becomes
                    // canReturnMoney and the entered serial becomes oldCenterWaterNo.
                    val oldInfo = OldPaidListBean()
                    oldInfo.canReturnMoney =
                        NotNullBigDecimal(content1)
                            .multiply(BigDecimal("100")).intValueExact()
                    oldInfo.oldCenterWaterNo = content0
                    oldInfo.oldInterfaceCode = interfaceCode
                    oldInfo.oldpaymentCode = paymentCode
                    val payInfo = PayTypeInfo()
                    payInfo.payment_code = paymentCode
                    payInfo.payment_name = oldInfo.oldPaymentName
                    payInfo.interface_code = interfaceCode
                    when (PayTypeCodes.getPayTypeNumber(interfaceCode)) {
                        6, 7, 9 -> {
                            // Here the amount passed as null_member_card_no is parsed as a decimal
                            // and scaled by 100. The entered serial and amount are passed along as
                            // text.
                            presenter!!.refundByPayChannel(
                                payInfo,
                                NotNullBigDecimal(null_member_card_no)
                                    .multiply(BigDecimal("100"))
                                    .intValueExact(),
                                content0,
                                content1
                            )
                        }

                        5 -> {
                            val details = PayReportModel.PayDetails()
                            details.interface_code = oldInfo.oldInterfaceCode
                            details.payment_code = oldInfo.oldpaymentCode
                            details.payment_name = oldInfo.oldPaymentName
                            // Uses the same tryRefund call that collectOldPaidItems makes for CZK
                            // payments, with the entered serial as the original serial number.
                            presenter?.tryRefund(
                                memberUid,
                                details,
                                content0
                            )
                        }

                        else -> {
                            if (TextUtils.equals(
                                    PayType.QB.INTERFACE_TYPE,
                                    payInfo.interface_code
                                )
                            ) {
                                // Serials shorter than 17 characters are rejected with a toast.
                                // Otherwise the last 9 characters, the length of "xxx009202", are
                                // removed. For example, a 20-character serial leaves its first 11
                                // characters as the lookup key.
                                if (oldInfo.oldCenterWaterNo.length < 17) {
                                    ToastUtil.show(mContext, "请输入正确的原单流水")
                                    return
                                }
                                // 去掉原单流水的最后9位作为查询条件
                                val condition: String = oldInfo.oldCenterWaterNo.substring(
                                    0, (oldInfo.oldCenterWaterNo.length - "xxx009202".length)
                                )
                                commonPresenter.queryProductDetail(
                                    condition,
                                    "1",
                                    "6",
                                    "1",
                                    "20",
                                    object : CommonContract.SimpleCallback() {
                                        // The refund is sent only if the lookup returns at least
                                        // one detail and returned goods exist. Otherwise the
                                        // callback ends with no message. Each detail whose
                                        // itemSkuCode equals a returned item's stkCode becomes one
                                        // goods entry, so if several returned items match, the
                                        // same detail is added once per match.
                                        override fun onSuccess(obj: Any) {
                                            val detailModel =
                                                obj as PosProductDetailResultModel
                                            if (detailModel.result != null &&
                                                detailModel.result.detailList != null &&
                                                detailModel.result.detailList.isNotEmpty()
                                            ) {
                                                if (goodsDetails.isNullOrEmpty()) {
                                                    return
                                                }
                                                val goodsModels: MutableList<PosGateWayRequestGoodsModel> =
                                                    ArrayList<PosGateWayRequestGoodsModel>()
                                                for (detail in detailModel.result.detailList) {
                                                    for (returnGoodsDetail in goodsDetails) {
                                                        if (TextUtils.equals(
                                                                detail.itemSkuCode,
                                                                returnGoodsDetail.stkCode
                                                            )
                                                        ) {
                                                            val goodsModel =
                                                                PosGateWayRequestGoodsModel()
                                                            goodsModel.goodsName = detail.itemTitle
                                                            goodsModel.goodsId =
                                                                detail.itemSkuCode
                                                            goodsModel.price =
                                                                detail.totalAmount.toString()
                                                            goodsModel.goodsNum =
                                                                detail.tradeNum
                                                            goodsModel.skuId = detail.itemSkuId
                                                            goodsModel.goodsExtraId = detail.tradeId
                                                            goodsModels.add(goodsModel)
                                                        }
                                                    }
                                                }
                                                presenter?.refundByPayService(
                                                    NotNullBigDecimal(null_member_card_no)
                                                        .multiply(BigDecimal("100"))
                                                        .intValueExact(),
                                                    content1,
                                                    oldInfo,
                                                    payInfo.interface_code,
                                                    goodsModels
                                                )
                                            }
                                        }

                                        override fun onFailure(msg: String) {
                                            ToastUtil.show(mContext, msg)
                                        }
                                    })
                            } else {
                                // Interface codes other than QB in this branch are refunded
                                // without a goods list.
                                presenter?.refundByPayService(
                                    NotNullBigDecimal(null_member_card_no).multiply(BigDecimal("100"))
                                        .intValueExact(),
                                    content1,
                                    oldInfo,
                                    payInfo.interface_code,
                                    null
                                )
                            }
                        }
                    }
                }

                // Cancelling the input dialog reports false to the row callback.
                override fun onCancel() {
                    callback.invoke(false)
                }
            })
        dialog.show(supportFragmentManager, null)
    }

    /**
     * 对第一条储值卡原支付项发起查询，返回其余原支付项（按接口编码+支付名称去重）
     */
    private fun collectOldPaidItems(result: CashierPaidInfo.ResultBean): Collection<OldPaidListBean> {
        // Only the first CZK original payment is looked up, and the lookup runs each time the pay
        // types are built.
        val couponItems = result.oldpaidList.filter {
            TextUtils.equals(PayType.CZK.INTERFACE_TYPE, it.oldInterfaceCode )
        }
        couponItems.getOrNull(0)?.let {
            val bankPayInfo = PayReportModel.PayDetails().apply {
                interface_code = it.oldInterfaceCode
                payment_code = it.oldpaymentCode
                payment_name = it.oldPaymentName
            }
            presenter?.tryRefund(memberUid, bankPayInfo, it.oldCenterWaterNo)
        }
        // associateBy keeps the last entry for each code-plus-name key while keeping the order in
        // which each key first appeared. For example, two entries with the same code and name
        // leave only the later one.
        return result.oldpaidList.filter {
            !TextUtils.equals(PayType.CZK.INTERFACE_TYPE, it.oldInterfaceCode)
        }.associateBy { it.getOldInterfaceCode() + it.getOldPaymentName() }.values
    }
}
