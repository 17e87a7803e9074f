/*
 * Specialises the product sale screen for virtual service sales by supplying its own sale
 * fragment, menu entries, reprint dialog and violation-order route. queryGiftInfo, despite its
 * name, turns the fragment's sale lines into a cashier model with per-line and total amounts and
 * opens the service cashier route with it. Member data comes from the presenter's resultResponse.
 * When a response is held, line prices are read with the card flag on; otherwise the session uid
 * and empty member fields are used.
 */
package com.quarinex.pos.activity.voms

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import input.InputCallback
import com.quarinex.common.function.LoginManager
import com.quarinex.pos.activity.PosProductSaleActivity
import com.quarinex.pos.dialog.PosInputDialog
import com.quarinex.pos.dialog.PosSelectMenuDialog.PosFuncShow
import com.quarinex.pos.fragment.BasePosSaleFragment
import com.quarinex.pos.fragment.PosVSSaleFragment
import com.quarinex.pos.model.DiscountRemark
import com.quarinex.pos.model.PosVSCashierModel
import com.quarinex.pos.model.PosVSCashierOrderDetail
import com.quarinex.pos.presenter.BasePosGoodsListPresenter
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.router.Router
import payment.UserSession
import pos.PosUrls
import prefs.SpUtil
import router.Route
import java.math.BigDecimal

@Route(path = "posvirtualservicesale")
class PosVSSaleActivity :PosProductSaleActivity() {


    override fun createSaleFragment(): BasePosSaleFragment<*, out BasePosGoodsListPresenter<*,*>, *> {
        return PosVSSaleFragment()
    }

    override fun showReprintDialog() {
        // The input box is prefilled with the last stored bill number, or left blank when none is
        // stored. The entered number goes to submitReturn together with the service print template
        // and the service print URL, and cancelling does nothing.
        PosInputDialog.newInstance("重打小票", "请输入订单号", SpUtil.getString("vs_sale_last_billno", ""),"number", object :InputCallback{
            override fun onInput(content: String) {
                presenter?.submitReturn(content, "1", PosPrintHelper.getPosSettingModel().serviceTemplateCode, PosUrls.serviceOrderPrintTextUrl)

            }

            override fun onCancel() {

            }
        }).show(supportFragmentManager,null)
    }

    override fun getMenuFuncs(): Array<PosFuncShow> {
        return arrayOf(PosFuncShow.MemberRelogin, PosFuncShow.TicketPrint, PosFuncShow.WGD)
    }

    override fun openViolationOrder(){
        // Opens the violation order route with this sale type and the current POS and company ids.
        Bundle().run {
            putString("posid", UserSession.posId)
            putString("companyid", UserSession.companyId)
            putString("saleTag", "0")
            putString("dealType", "1")
            putString("order_type","posvirtualservicesale")
            Router.getInstance().build("violationorder").with(this).navigation(mContext)
        }
    }

    override fun queryGiftInfo() {
        val cashierModel = PosVSCashierModel()
        cashierModel.createPin = LoginManager.getInstance().lsLoginInfoModel.code
        cashierModel.createPinName = LoginManager.getInstance().lsLoginInfoModel.name
        cashierModel.dealType = "1"
        // The member's uid is sent when the response has a non-empty one; otherwise the session
        // uid is sent.
        var uid:String
        uid  = presenter?.resultResponse?.uid?:""
        if(!TextUtils.isEmpty(uid)){
            uid = presenter?.resultResponse?.uid?:""
        }else{
            uid = UserSession.uid
        }
        cashierModel.uid = uid
        cashierModel.userName = presenter?.resultResponse?.real_name?:""
        cashierModel.userNickname = presenter?.resultResponse?.nick_name?:""
        cashierModel.userMobile = presenter?.resultResponse?.mobile_num?:""
        cashierModel.storeCode = PosPrintHelper.getPosSettingModel().deptCode
        cashierModel.storeName = PosPrintHelper.getPosSettingModel().deptName
        // Any member response, even one with empty fields, counts as having a card and switches
        // the price getters below to their card variants.
        var hasCard = false
        presenter?.resultResponse?.let {
            hasCard = true
        }

        var totalRealPay = BigDecimal("0")
        var totalMarketPrice = BigDecimal("0")
        var totalRebateAmount = BigDecimal("0")
        cashierModel.orderDetailList = mutableListOf()
        (saleFragment as PosVSSaleFragment).getSaleList().forEach {
            val detailModel = PosVSCashierOrderDetail()
            detailModel.stkCode = it.stkCode
            detailModel.stkType = it.stkType
            detailModel.buyType = if(it.isGift) "2" else "1"
            // Per line, with buy count 2, discount 1.5, pay price 8 and final price 10,
            // skuDiscount is 3.0, subAmount is 16 and the market total is 20. Each is the unit
            // value multiplied by the count, kept exact in BigDecimal.
            val buyCount = BigDecimal(it.buyCount)
            val discount = BigDecimal(it.discount)
            val skuDiscount = discount.multiply(buyCount)
            val payPrice = it.getShouldPayMoneyPre(hasCard)
            val realPay = payPrice.multiply(buyCount)
            val marketPrice = BigDecimal(it.getFinalPrice(hasCard))
            val marketPriceTotal = marketPrice.multiply(buyCount)
            detailModel.skuDiscount = skuDiscount.toString()
            detailModel.subAmount = realPay.toString()
            detailModel.salePrice = it.getFinalPrice(hasCard)
            detailModel.skuId = it.stkId
            detailModel.tradeNum = it.buyCount
            detailModel.salesPin = it.saleManId
            detailModel.salesPinName = it.saleManName
            val discountRemark = DiscountRemark()
            // When the stored input mode is "0", which is also the default, the line's free-text
            // remark is sent; any other mode sends the chosen reason's code and name instead.
            if (TextUtils.equals("0", SpUtil.getString("handrebatecauseinputmode", "0"))) {
                discountRemark.remark = it.remark
            } else {
                discountRemark.code = it.singleFactorCode
                discountRemark.name = it.singleFactorName
            }
            detailModel.discountRemark = discountRemark
            cashierModel.orderDetailList.add(detailModel)
            // itemCount adds up the buy counts of all lines, gift lines flagged buyType "2"
            // included.
            cashierModel.itemCount = cashierModel.itemCount + it.buyCount
            totalRealPay = totalRealPay.add(realPay)
            totalMarketPrice = totalMarketPrice.add(marketPriceTotal)
            totalRebateAmount = totalRebateAmount.add(skuDiscount)
        }
        // Continuing the example, a single such line gives dealRealPay 16, dealTotalFee 20 and
        // discount 3.0.
        cashierModel.dealRealPay = totalRealPay.toString()
        cashierModel.dealTotalFee = totalMarketPrice.toString()
        cashierModel.discount = totalRebateAmount.toString()
        val bundle = Bundle().apply {
            putSerializable("pos_vs_sale_cashier_model", cashierModel)
            // The detail list travels twice, once inside the serialized model and once as its own
            // parcelable list. The cast holds because the list was created with mutableListOf.
            putParcelableArrayList("pos_vs_sale_cashier_list",
                cashierModel.orderDetailList as java.util.ArrayList<out Parcelable>?
            )
            putString("companyid", UserSession.companyId)
            putString("posid", UserSession.posId)
            putString("uid", UserSession.uid)
            putString("order_type","posvirtualservicesale")
            // memberinfo is null when no member response is held.
            putSerializable("memberinfo",presenter?.resultResponse)
        }
        Router.getInstance().build("posvirtualservicecashier")
            .with(bundle).navigation(
            this
        )
    }


}
