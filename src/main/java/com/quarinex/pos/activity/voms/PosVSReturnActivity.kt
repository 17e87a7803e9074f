/*
 * Runs the screen for returning virtual-service sales, where two tabs pick the search mode: order
 * number on the left, member lookup on the right. Typed, scanned and web-page scan input all go to
 * handleSearchInput, which either asks the presenter for returnable items directly or first
 * resolves the member through MemberInfoLoader and then searches by uid. showReturnSale stores the
 * result and opens a selection screen, and onActivityResult hands the chosen items to the
 * fragment. submitOrder then turns the fragment's list into a return model and opens the
 * cashier-return route. View lookups go through a map cache, and device registration decides
 * whether the payment-hint banner shows.
 */
package com.quarinex.pos.activity.voms

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.basic.view.empty.StateLayout
import com.quarinex.common.function.LoginManager
import com.quarinex.common.function.event.LSScanToH5Event
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.pos.R
import com.quarinex.pos.dialog.PosSelectMenuDialog
import com.quarinex.pos.event.ClearEvent
import com.quarinex.pos.fragment.PosVSReturnCommonFragment
import com.quarinex.pos.fragment.PosVSReturnSaleFragment
import com.quarinex.pos.model.PosVSCashierReturnGoodsDetail
import com.quarinex.pos.model.PosVSCashierReturnModel
import com.quarinex.pos.model.PosVSCashierReturnOrderDetail
import com.quarinex.pos.model.PosVsReturnSelectSaleList
import com.quarinex.pos.model.PosVsReturnSelectSaleModel
import com.quarinex.pos.model.RegisterDeviceModel
import com.quarinex.pos.presenter.CommonContract
import com.quarinex.pos.presenter.CommonPresenter
import com.quarinex.pos.presenter.MemberInfoLoader
import com.quarinex.pos.presenter.MemberInfoState
import com.quarinex.pos.presenter.PosVSReturnSalePresenter
import com.quarinex.pos.presenter.PosVSReturnSaleView
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.pos.view.PosCommonSearchScanView
import com.quarinex.router.Router
import util.DateUtil
import payment.SelectCodes
import java.math.BigDecimal
import java.util.ArrayList
import com.scwang.smartrefresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefs.SpUtil
import router.Route

@Route(path = "posvirtualservicereturn")
class PosVSReturnActivity : PosReturnCommonActivity<PosVSReturnSaleView, PosVSReturnSalePresenter>(),
        PosVSReturnSaleView {

    /**
     * Set by showReturnSale and read by submitOrder for member fields and uid; while it is null,
     * those fields become "" and the uid extra is null.
     */
    private var selectSaleList: PosVsReturnSelectSaleList? = null
    private val scanHelper = MemberInfoLoader()
    /**
     * Acts only on a success state and silently ignores any other. The member is stored on the
     * superclass before refreshMemberView so the view shows it, and the search then runs by uid
     * with no order number.
     */
    private val memberInfoCallback: (MemberInfoState) -> Unit = { memberInfoResult ->
        if (memberInfoResult is MemberInfoState.MemberInfoSuccess) {
            val model = memberInfoResult.model
            super.memberLoginInfo = model
            super.refreshMemberView()
            (presenter as PosVSReturnSalePresenter).searchReturnable(model.uid, null)
        }
    }

    override fun getLayoutId(): Int = R.layout.pos_vs_return_sale_activity

    val layoutManger: RecyclerView.LayoutManager
        get() {
            TODO("Not yet implemented")
        }

    override fun getOneTabItems(): Array<PosSelectMenuDialog.PosFuncShow> = arrayOf(PosSelectMenuDialog.PosFuncShow.TicketPrint, PosSelectMenuDialog.PosFuncShow.WGD)
    override fun getRecyclerAdapter(): RecyclerView.Adapter<*> {
            TODO("Not yet implemented")
        }

    override fun getTicketTemplateType(): String = "1"

    /**
     * Toggles both the title and underline of each tab so that exactly one side ends up selected;
     * handleSearchInput reads that selected state to choose the search mode. The hint text shown
     * in the search view changes with the tab.
     */
    private fun setTabSelection(index: Boolean, hint: String) {
        (findCachedView(R.id.tv_left_title) as TextView).isSelected = index
        findCachedView(R.id.line_left_title)!!.isSelected = index
        (findCachedView(R.id.tv_right_title) as TextView).isSelected = !index
        findCachedView(R.id.line_right_title)!!.isSelected = !index
        (findCachedView(R.id.search_scan_view) as PosCommonSearchScanView).setSearchHint(hint)
    }

    /**
     * The fragment under fragmentTag must exist, because the unchecked cast fails on null.
     * Switching is refused while the fragment's isDataIn is true, and clicking the tab that is
     * already selected does nothing.
     */
    private fun onLeftTabClick(view: View) {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as PosVSReturnSaleFragment
        if (fragment.isDataIn()) return
        if ((findCachedView(R.id.tv_left_title) as TextView).isSelected) return
        setTabSelection(true, "请扫描/输入单号")
    }

    /**
     * Mirrors onLeftTabClick for the member-search tab, with the same guards.
     */
    private fun onRightTabClick(view: View) {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as PosVSReturnSaleFragment
        if (fragment.isDataIn()) return
        if ((findCachedView(R.id.tv_right_title) as TextView).isSelected) return
        setTabSelection(false, "请刷卡/输入手机号/会员码/卡号")
    }

    /**
     * Opens the cashier payment route with both flags false.
     */
    private fun onGoCashierClick(view: View) {
        val bundle = Bundle()
        bundle.putBoolean("gotoPayment", false)
        bundle.putBoolean("canFix", false)
        Router.getInstance().build("poscashierpayment").with(bundle).navigation(mContext)
    }

    /**
     * Shared by the search listener, onScanned and the scan event. With the left tab selected the
     * text is sent as an order number with a null uid. With the right tab selected it goes to the
     * member lookup, which continues in memberInfoCallback. If neither tab is selected nothing
     * happens, and the member path needs presenter to be set.
     */
    private fun handleSearchInput(text: String) {
        if ((findCachedView(R.id.tv_left_title) as TextView).isSelected) {
            (presenter as PosVSReturnSalePresenter).searchReturnable(null, text)
        } else if ((findCachedView(R.id.tv_right_title) as TextView).isSelected) {
            scanHelper.queryMemberInfo(null, text, presenter!!, memberInfoCallback)
        }
    }

    override fun getStateLayout(): com.quarinex.basic.view.empty.StateLayoutView {
            TODO("Not yet implemented")
        }
    override fun getRefreshLayout(): RefreshLayout {
            TODO("Not yet implemented")
        }

    /**
     * Only forwards to the fragment, so the fragment must already be attached under fragmentTag.
     */
    override fun getSystemParamResult() {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as PosVSReturnSaleFragment
        fragment.getSystemParamResult()
    }

    override fun getTitleBarLayout(): TitleBarLayout {
            TODO("Not yet implemented")
        }

    /**
     * The casts elsewhere in this class expect the fragment under fragmentTag to be of this type.
     */
    override fun createFragment(): PosVSReturnCommonFragment<*, *, *> {
        return PosVSReturnSaleFragment()
    }

    /**
     * super.initView runs first so the layout exists before any view is looked up, and the left
     * tab starts out selected.
     */
    override fun initView() {
        super.initView()
        setTabSelection(true, "请扫描/输入单号")
        (findCachedView(R.id.search_scan_view) as PosCommonSearchScanView).setSearchListener { text: String -> handleSearchInput(text) }
        (findCachedView(R.id.tv_left_title) as TextView).setOnClickListener { onLeftTabClick(it) }
        (findCachedView(R.id.tv_right_title) as TextView).setOnClickListener { onRightTabClick(it) }
        (findCachedView(R.id.tv_goCashier) as TextView).setOnClickListener { onGoCashierClick(it) }
    }

    /**
     * Only the request code used by showReturnSale is handled, and a cancelled result or missing
     * data leaves the fragment's list unchanged. If the extra is absent,
     * getParcelableArrayListExtra returns null and that null is passed to setList.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SelectCodes.VS_RETURN_SALE_SELECT) {
            if (resultCode == RESULT_OK && data != null) {
                val selectList = data.getParcelableArrayListExtra<PosVsReturnSelectSaleModel>("select_return_list")
                val fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as PosVSReturnSaleFragment
                fragment.setList(selectList)
            }
        }
    }

    /**
     * Uses an is check, so the reload is skipped without error when no sale fragment is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(clearEvent: ClearEvent?) {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment is PosVSReturnSaleFragment) {
            (fragment as PosVSReturnSaleFragment?)!!.reloadData()
        }
    }

    /**
     * Keeps the model for submitOrder and clears the search text. It then opens the selection
     * screen with the request code that onActivityResult listens for.
     */
    override fun showReturnSale(model: PosVsReturnSelectSaleList) {
        selectSaleList = model
        (findCachedView(R.id.search_scan_view) as PosCommonSearchScanView).clearSearch()
        Router.getInstance().build("posvirtualserviceselectreturnsale").withParcelableArrayList(
                "vs_return_list", model.returnableList)
                .navigation(this, SelectCodes.VS_RETURN_SALE_SELECT)
    }

    override fun showError(errorMessage: String?) {
        TODO("Not yet implemented")
    }

    public override fun createPresenter(): PosVSReturnSalePresenter {
        return PosVSReturnSalePresenter()
    }

    /**
     * Operator code and name come from the login info, member fields from selectSaleList and store
     * fields from the POS setting. A single order detail holds every goods line.
     */
    override fun submitOrder() {
        val returnModel = PosVSCashierReturnModel()
        returnModel.createPin = LoginManager.getInstance().lsLoginInfoModel.code
        returnModel.createPinName = LoginManager.getInstance().lsLoginInfoModel.name
        returnModel.userMobile = selectSaleList?.userMobile ?: ""
        returnModel.userName = selectSaleList?.userName ?: ""
        returnModel.userNickname = selectSaleList?.userNickname ?: ""
        returnModel.uid = selectSaleList?.uid ?: ""
        returnModel.createTime = System.currentTimeMillis()
        returnModel.storeCode = PosPrintHelper.getPosSettingModel().deptCode
        returnModel.storeName = PosPrintHelper.getPosSettingModel().deptName
        val returnOrder = ArrayList<PosVSCashierReturnOrderDetail>()
        val detail = PosVSCashierReturnOrderDetail()
        returnOrder.add(detail)
        val details = ArrayList<PosVSCashierReturnGoodsDetail>()
        detail.returnOrderDetailList = details
        // Amounts are summed in BigDecimal. For example, lines of 2 × 20 and 1 × 5 give subtotals
        // 40 and 5, a total of 45, and a trade count of 3.
        var bReturnTotalPay = BigDecimal("0")
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as PosVSReturnSaleFragment
        // Both take the orderCode of the last item in the list and stay null when the list is
        // empty.
        var tempNo: String? = null
        var jdCode: String? = null
        for (indexModel in fragment.getList()) {
            val goodsDetail = PosVSCashierReturnGoodsDetail()
            goodsDetail.stkCode = indexModel.pkgCode
            goodsDetail.stkType = indexModel.stkType
            goodsDetail.detailSalePrice = indexModel.returnablePrice
            goodsDetail.extenalId = indexModel.virtualOrderNo
            val bGoodsDealPay = BigDecimal(indexModel.userReturnCount).multiply(BigDecimal(indexModel.returnablePrice))
            bReturnTotalPay = bReturnTotalPay.add(bGoodsDealPay)
            goodsDetail.refundDetailSubAmount = bGoodsDealPay.toString()
            goodsDetail.refundDetailTradeNum = indexModel.userReturnCount
            goodsDetail.skuId = indexModel.stkId
            goodsDetail.salesPin = indexModel.salesPin
            goodsDetail.salesPinName = indexModel.salesPinName
            goodsDetail.orderLineNum = indexModel.orderLineNum
            goodsDetail.outCardCode = indexModel.outCardCode
            // The trade count is accumulated on both the return model and the order detail.
            returnModel.refundTradeNum = returnModel.refundTradeNum + indexModel.userReturnCount
            details.add(goodsDetail)
            tempNo = indexModel.orderCode
            jdCode = indexModel.orderCode
            // Overwritten on each pass, so the last item's order code is the one that is kept.
            detail.dealCode = indexModel.orderCode
            detail.refundTradeNum = detail.refundTradeNum + indexModel.userReturnCount
        }
        // Set after the loop, so an empty list yields "0" for every amount.
        detail.refundSubAmount = bReturnTotalPay.toString()
        returnModel.returnOrderList = returnOrder
        returnModel.realReturnPay = bReturnTotalPay.toString()
        // Package types 1, 5, 6, 7 and 8 are returned without the original bill number
        var returnSaleModel: PosVsReturnSelectSaleModel? = null
        // The first matching item is enough, and the loop stops there.
        for (indexModel in fragment.getList()) {
            if (indexModel.pkgType == "1" || indexModel.pkgType == "5"
                    || indexModel.pkgType == "6" || indexModel.pkgType == "7"
                    || indexModel.pkgType == "8") {
                returnSaleModel = indexModel
                break
            }
        }
        // Only old_bill_number is cleared; old_bill_number2 still carries the order code.
        if (returnSaleModel != null) {
            tempNo = null
        }
        val bundle = Bundle()
        bundle.putSerializable("pos_vs_cashier_return_model", returnModel)
        // The goods details reach the next screen twice: inside the model through returnOrder, and
        // as this separate list.
        bundle.putParcelableArrayList("pos_vs_cashier_list", details)
        bundle.putString("companyid", companyCode)
        bundle.putString("posid", posId)
        bundle.putString("uid", if (selectSaleList == null) null else selectSaleList!!.uid)
        bundle.putString("old_bill_number", tempNo)
        bundle.putString("old_bill_number2", jdCode)
        Router.getInstance().build("posvirtualservicecashierreturn").with(bundle).navigation(this)
    }

    fun setCustomTitleLayout(customTitleLayout: View?) {
        TODO("Not yet implemented")
    }

    override fun setEnableLoadMore(enable: Boolean) {
        TODO("Not yet implemented")
    }

    override fun setEnableRefresh(enable: Boolean) {
        TODO("Not yet implemented")
    }

    override fun setEnableStateLayout(emptyLayout: Boolean) {
        TODO("Not yet implemented")
    }

    fun setRecyclerAdapter() {
        TODO("Not yet implemented")
    }

    public fun createRecyclerAdapter(): RecyclerView.Adapter<*> {
        TODO("Not yet implemented")
    }

    /**
     * Only scans tagged with the "vs_refund_scan" callback name and carrying a non-empty result
     * are routed into the search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(event: LSScanToH5Event?) {
        if (TextUtils.equals("vs_refund_scan", event?.h5CallBack) && !TextUtils.isEmpty(event?.scanResult)) {
            handleSearchInput(event?.scanResult ?: "")
        }
    }

    /**
     * Null or empty scans are ignored.
     */
    override fun onScanned(text: String?) {
        if (!TextUtils.isEmpty(text)) {
            handleSearchInput(text!!)
        }
    }

    /**
     * The banner is shown only when the compulsory-pay setting is "1", a remind time is stored,
     * the current hour is at or past it, and checkHasBill reports a bill for today. For example, a
     * remind value of 18 and a formatted hour of 19 trigger the check. When the current hour is
     * earlier, visibility is left as it was. Both settings must hold digits, because toInt throws
     * otherwise.
     */
    override fun onDeviceRegistered(registerDeviceModel: RegisterDeviceModel) {
        super.onDeviceRegistered(registerDeviceModel)

        if ("1" == SpUtil.getString("POSCONTROLCOMPULSORYPAY")) {
            var POSCASHIERPAYREMINDTIME = SpUtil.getString("POSCASHIERPAYREMINDTIME")
            if (!TextUtils.isEmpty(POSCASHIERPAYREMINDTIME)) {
                var remindTimeLong: Int = POSCASHIERPAYREMINDTIME.toInt()
                var nowTime = DateUtil.formatHour(System.currentTimeMillis())

                if (nowTime.toInt() >= remindTimeLong) {
                    commonPresenter.checkHasBill(DateUtil.getDateString(System.currentTimeMillis()), object : CommonContract.BillCallback() {
                        override fun onHasBill(isHasBill: Boolean) {
                            super.onHasBill(isHasBill)
                            if (isHasBill) {
                                (findCachedView(R.id.layout_payment_hint) as (RelativeLayout)).visibility =
                                    View.VISIBLE
                            } else {
                                (findCachedView(R.id.layout_payment_hint) as (RelativeLayout)).visibility =
                                    View.GONE
                            }
                        }
                    })
                }
            } else {
                (findCachedView(R.id.layout_payment_hint) as (RelativeLayout)).visibility =
                    View.GONE
            }
        } else {
            (findCachedView(R.id.layout_payment_hint) as (RelativeLayout)).visibility =
                View.GONE
        }
    }

    /**
     * Kept separate from the screen presenter and used here only for the bill check.
     */
    private var commonPresenter = CommonPresenter()
    /**
     * Filled by findCachedView. clearViewCache must be called if the views are replaced, otherwise
     * the old instances are returned.
     */
    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only views that are found get cached, so an id missing from the layout is looked up again on
     * every call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            view?.let {
                viewCache[id] = it
            }
        }
        return view
    }
}
