/*
 * Runs a POS screen for recharging virtual service packages by overriding hooks of the shared
 * product-sale activity. The sale fragment it creates holds the chosen recharge rules.
 * queryGiftInfo turns each rule into one order detail line and one recharge order line, sums the
 * amounts and hands a serializable cashier model to the cashier route. Member login is replaced by
 * a generated non-member uid and gift release is turned off. The reprint, violation-order and scan
 * hooks use this screen's order type and deal type "2".
 */
package com.quarinex.pos.activity.voms

import android.os.Bundle
import android.text.TextUtils
import input.InputCallback
import com.quarinex.common.function.LoginManager
import com.quarinex.common.function.event.LSScanToH5Event
import payment.UserSession
import pos.PosUrls
import com.quarinex.pos.activity.PosProductSaleActivity
import com.quarinex.pos.dialog.PosInputDialog
import com.quarinex.pos.dialog.PosSelectMenuDialog
import com.quarinex.pos.fragment.BasePosSaleFragment
import com.quarinex.pos.fragment.PosVSRechargeFragment
import com.quarinex.pos.model.DiscountRemark
import com.quarinex.pos.model.PosVSCashierModel
import com.quarinex.pos.model.PosVSCashierOrderDetail
import com.quarinex.pos.model.PosVSOrderRechargeList
import com.quarinex.pos.model.PosVSRechargeRuleListModel
import com.quarinex.pos.presenter.BasePosGoodsListPresenter
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.router.Router
import java.math.BigDecimal
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefs.SpUtil
import router.Route

@Route(path = "posvirtualservicerecharge")
class PosVSRechargeActivity : PosProductSaleActivity() {

    override fun getMenuFuncs(): Array<PosSelectMenuDialog.PosFuncShow> =
        arrayOf(PosSelectMenuDialog.PosFuncShow.TicketPrint, PosSelectMenuDialog.PosFuncShow.WGD)

    override fun createSaleFragment(): BasePosSaleFragment<*, out BasePosGoodsListPresenter<*, *>, *> {
        return PosVSRechargeFragment()
    }

    override fun queryGiftInfo() {
        // The cast depends on createSaleFragment returning a PosVSRechargeFragment, so changing
        // that fragment type would make this line throw ClassCastException.
        val fragment = saleFragment as PosVSRechargeFragment
        // The salesperson name and code come from preferences, default to empty strings, and are
        // copied onto every detail line and recharge line below.
        val saleMan: String = SpUtil.getString("sale_man_1", "")
        val saleCode: String = SpUtil.getString("sale_code_1", "")
        val cashierModel = PosVSCashierModel().apply {
            createPin = LoginManager.getInstance().lsLoginInfoModel.code
            createPinName = LoginManager.getInstance().lsLoginInfoModel.name
            dealType = "2"
            // The uid falls back from the member's uid to the session uid, then to an empty
            // string.
            uid = fragment.memberLoginModel?.uid ?: UserSession.uid ?: ""
            userName = fragment.memberLoginModel?.real_name ?: ""
            userNickname = fragment.memberLoginModel?.nick_name ?: ""
            userMobile = fragment.memberLoginModel?.mobile_num ?: ""
            storeCode = PosPrintHelper.getPosSettingModel().deptCode
            storeName = PosPrintHelper.getPosSettingModel().deptName
        }

        presenter?.resultResponse

        var dealRealPay = BigDecimal("0")
        var dealTotalFee = BigDecimal("0")
        var discount = BigDecimal("0")
        val list: MutableList<PosVSCashierOrderDetail> = ArrayList()

        val rechargeOrderList = mutableListOf<PosVSOrderRechargeList>()
        for (posVSRechargeRuleModel in fragment.rechargeList) {
            val posVSCashierOrderDetail = PosVSCashierOrderDetail()
            // A selectRechargeRule of 1 maps to package buy type "0", and every other value maps
            // to "1".
            posVSCashierOrderDetail.pkgBuyType =
                if (posVSRechargeRuleModel.selectRechargeRule == 1) "0" else "1"
            posVSCashierOrderDetail.buyType = "1"

            // Each rule is a single unit, so multiplying by a tradeNum of 1 leaves the figures
            // unchanged: discount 5 and money 95 stay 5 and 95.
            val tradeNum = BigDecimal("1")
            val skuDiscount: BigDecimal =
                BigDecimal(posVSRechargeRuleModel.discount).multiply(tradeNum)
            val subAmount: BigDecimal = BigDecimal(posVSRechargeRuleModel.money).multiply(tradeNum)

            posVSCashierOrderDetail.skuDiscount = skuDiscount.toString()
            posVSCashierOrderDetail.subAmount = subAmount.toString()
            posVSCashierOrderDetail.salePrice = posVSRechargeRuleModel.userRechargePrice
            posVSCashierOrderDetail.skuId = posVSRechargeRuleModel.stkId
            posVSCashierOrderDetail.tradeNum = 1
            posVSCashierOrderDetail.salesPin = saleCode
            posVSCashierOrderDetail.salesPinName = saleMan

            val discountRemark = DiscountRemark()
            // When the "handrebatecauseinputmode" preference is "0", which is its default, the
            // line carries the free-text remark. Any other value sends the single-factor code and
            // name instead.
            if (TextUtils.equals("0", SpUtil.getString("handrebatecauseinputmode", "0"))) {
                discountRemark.remark = posVSRechargeRuleModel.remark
            } else {
                discountRemark.code = posVSRechargeRuleModel.singleFactorCode
                discountRemark.name = posVSRechargeRuleModel.singleFactorName
            }
            posVSCashierOrderDetail.discountRemark = discountRemark
            list.add(posVSCashierOrderDetail)

            cashierModel.itemCount += 1
            // dealRealPay sums money, dealTotalFee sums userRechargePrice and discount sums
            // skuDiscount. For example, rules with price 100, money 95, discount 5 and price 50,
            // money 50, discount 0 give a total of 150, real pay of 145 and discount of 5.
            dealRealPay = dealRealPay.add(subAmount)
            dealTotalFee = dealTotalFee.add(
                BigDecimal(posVSRechargeRuleModel.userRechargePrice).multiply(tradeNum)
            )
            discount = discount.add(skuDiscount)

            // A recharge line is built in the same pass as each detail line, so orderDetailList
            // and orderRechargeList keep the same length and order.
            val rechargeOrderModel = buildRechargeOrder(posVSRechargeRuleModel, saleMan, saleCode)
            rechargeOrderList.add(rechargeOrderModel)
        }

        // When rechargeList is empty, the three totals stay "0", both lists are empty, and the
        // cashier screen is still opened.
        cashierModel.dealRealPay = dealRealPay.toString()
        cashierModel.dealTotalFee = dealTotalFee.toString()
        cashierModel.discount = discount.toString()
        cashierModel.orderDetailList = list
        cashierModel.orderRechargeList = rechargeOrderList

        // The bundle carries the cashier model under "pos_vs_sale_cashier_model" along with the
        // session ids and the member model. Its order_type equals this activity's route path.
        val router = Router.getInstance().build("posvirtualservicecashier").apply {
            with(Bundle().apply {
                putSerializable("pos_vs_sale_cashier_model", cashierModel)
                putString("companyid", UserSession.companyId)
                putString("posid", UserSession.posId)
                putString("uid", UserSession.uid)
                putString("order_type", "posvirtualservicerecharge")
                putSerializable("memberinfo", fragment.memberLoginModel)
            })
        }
        router.navigation(this)
    }

    /**
     * Copies the rule's identifiers onto a recharge line with tradeNum "1". Null package and rule
     * ids become empty strings, and rechargeType is the selected rule number as text.
     */
    private fun buildRechargeOrder(
        posVSRechargeRuleModel: PosVSRechargeRuleListModel,
        saleMan: String, saleCode: String
    ): PosVSOrderRechargeList {
        val rechargeOrderModel = PosVSOrderRechargeList()
        rechargeOrderModel.pkgMasId = posVSRechargeRuleModel.servicePkgMasId ?: ""
        rechargeOrderModel.pkgRechargeId = posVSRechargeRuleModel.rechargeRuleId ?: ""
        rechargeOrderModel.tradeNum = "1"
        rechargeOrderModel.virtualOrderNo = posVSRechargeRuleModel.virtualOrderNo
        rechargeOrderModel.stkId = posVSRechargeRuleModel.stkId
        rechargeOrderModel.dealCode = posVSRechargeRuleModel.orderCode
        rechargeOrderModel.orderLineNum = posVSRechargeRuleModel.orderLineNum
        rechargeOrderModel.salesPin = saleCode
        rechargeOrderModel.salesPinName = saleMan
        rechargeOrderModel.rechargeType = posVSRechargeRuleModel.selectRechargeRule.toString()
        rechargeOrderModel.rechargePrice = posVSRechargeRuleModel.userRechargePrice
        return rechargeOrderModel
    }

    /**
     * Ignores loginAfterGiftCalc and shows no dialog; the fragment generates a non-member uid
     * instead.
     */
    override fun showMemberLoginDialog(loginAfterGiftCalc: Boolean) {
        saleFragment.generateNoMemberUid()
    }

    /**
     * Returning false turns off gift release on this screen.
     */
    override fun canGiftRelease(): Boolean {
        return false
    }

    override fun openViolationOrder() {
        // Opens the violation order list for this POS and company with saleTag "0" and deal type
        // "2", the same deal type set on the cashier model.
        val bd = Bundle()
        bd.putString("posid", UserSession.posId)
        bd.putString("companyid", UserSession.companyId)
        bd.putString("saleTag", "0")
        bd.putString("dealType", "2")
        bd.putString("order_type", "posvirtualservicerecharge")
        Router.getInstance().build("violationorder").with(bd).navigation(mContext)
    }

    override fun showReprintDialog() {
        // The dialog is prefilled with the bill number saved under "vs_recharge_last_billno".
        val dialog = PosInputDialog.newInstance(
            "重打小票",
            "请输入订单号",
            SpUtil.getString("vs_recharge_last_billno", ""),
            "number",
            object : InputCallback {
                override fun onConfirm(content: String) {
                    // The entered number is submitted with type "2", the package-charge template
                    // code and the service-order print text URL.
                    presenter?.submitReturn(
                        content, "2",
                        PosPrintHelper.getPosSettingModel().packageChargeTemplateCode,
                        PosUrls.serviceOrderPrintTextUrl
                    )
                }

                // Cancelling only closes the dialog and triggers no request.
                override fun onCancel() {}
            })
        dialog.show(supportFragmentManager, null)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(event: LSScanToH5Event?) {
        // Only scan events whose callback is "query" and whose result is non-empty are handled.
        // The result is passed to the fragment's code search.
        if (TextUtils.equals("query", event?.h5CallBack) && !TextUtils.isEmpty(event?.scanResult)) {
            saleFragment.searchCode(event?.scanResult ?: "")
        }
    }

}
