/*
 * Runs the virtual-service package sale screen of the POS. It searches packages by code or name
 * through the presenter and builds a new cart list with the chosen items in front of the existing
 * rows, then hands that list to presenter.renderItems. A single search hit is added directly;
 * several hits, or the "全部" button, open a selection activity under request code 1001, whose
 * result comes back through onActivityResult. Row clicks go through clickHandler to dialogs whose
 * listeners change the row's model and then call the row callback. Member state is read from the
 * hosting activity's presenter, and a change in it clears per-item discounts.
 */
package com.quarinex.pos.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import input.InputCallback
import callback.ActionCallback
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.pos.R
import com.quarinex.pos.activity.PosProductSaleActivity
import com.quarinex.pos.activity.voms.PosVSSaleActivity
import com.quarinex.pos.activity.voms.PosVSSaleAllActivity
import com.quarinex.pos.activity.voms.PosVSSaleSelectActivity
import com.quarinex.pos.adapter.PosVirtualServiceSaleAdapter
import com.quarinex.pos.dialog.PosDiscountDialog
import com.quarinex.pos.dialog.PosInputDialog
import com.quarinex.pos.dialog.PosSaleManDialog
import com.quarinex.pos.model.ClickModel
import com.quarinex.pos.model.MemberLoginInfo
import com.quarinex.pos.model.QueryShopCarResponse
import com.quarinex.pos.model.SalesInfo
import com.quarinex.pos.model.VirtualServiceSalableListModel
import com.quarinex.pos.presenter.PosGoodsSalePresenter
import com.quarinex.pos.presenter.PosVirtualServiceSaleSearchPresenter
import com.quarinex.pos.presenter.PosVirtualServiceSaleSearchView
import com.quarinex.pos.util.PosPrintHelper
import toast.ToastUtil
import pos.PosUrls
import prefs.SpUtil
import java.math.BigDecimal
import java.math.MathContext
import java.util.ArrayList

/**
 * recyclerAdapter is cast to PosVirtualServiceSaleAdapter throughout, so createRecyclerAdapter
 * must keep returning that type.
 */
class PosVSSaleFragment :
    BasePosSaleFragment<PosVirtualServiceSaleSearchView, PosVirtualServiceSaleSearchPresenter, VirtualServiceSalableListModel>(),
    PosVirtualServiceSaleSearchView {
    override fun createPresenter(): PosVirtualServiceSaleSearchPresenter = PosVirtualServiceSaleSearchPresenter()

    override fun getSearchHint(): String = "请输入套餐编码/名称"

    /**
     * Hiding the loading state here only scrolls the list back to the top.
     */
    override fun hideLoading() {
        scrollToTop()
    }

    override fun showTitle(title: String?) {
        super.showTitle(title)
    }

    /**
     * An empty or null result only shows a toast. More than one hit goes to the selection
     * activity, carrying the current member flag. Exactly one hit gets buyCount 1 and is placed
     * before the existing rows: with cart [A, B] and hit C, the rendered list is [C, A, B].
     */
    override fun showSearchResult(list: ArrayList<VirtualServiceSalableListModel>?) {
        if (list.isNullOrEmpty()) {
            showToast("查询无结果，请重新输入商品信息")
        } else {
            (recyclerAdapter as PosVirtualServiceSaleAdapter).isMember = isMemberSale()
            if (list.size > 1) {
                val intent = Intent(context, PosVSSaleSelectActivity::class.java)
                intent.putParcelableArrayListExtra("vs_salable_beans", list)
                intent.putExtra("is_member", isMemberSale())
                startActivityForResult(intent, 1001)
            } else {
                val newList = ArrayList<VirtualServiceSalableListModel>()
                list.forEach {
                    it.buyCount = 1
                    newList.add(it)
                }

                val recyclerList = (recyclerAdapter as PosVirtualServiceSaleAdapter).dataList
                // No check is made here for an item already in the cart, so the new row is added
                // in front of the old rows as they are.
                if (recyclerList.isNotEmpty()) {
                    newList.addAll(recyclerList)
                }
                presenter?.renderItems(newList, null)
            }
        }
    }

    /**
     * The "全部" button uses the same request code 1001 as the multi-hit path, so both selection
     * screens return through the same onActivityResult branch. The cast to LinearLayout throws if
     * ll_add_click is not found in the current view.
     */
    override fun onExtraInit() {
        scanImage.visibility = View.GONE
        val allText = TextView(context)
        allText.text = "全部"
        allText.setTextColor(Color.WHITE)
        allText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        allText.setOnClickListener { view ->
            val intent = Intent(context, PosVSSaleAllActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("is_member", isMemberSale())
            intent.putExtras(bundle)
            startActivityForResult(intent, 1001)
        }
        (findCachedView(R.id.ll_add_click) as LinearLayout).addView(allText)
    }

    override fun createRecyclerAdapter(): RecyclerView.Adapter<*> =
        PosVirtualServiceSaleAdapter(mContext, clickHandler)

    /**
     * Maps a row click id to its dialog. The third argument is the row callback; it is passed on
     * to the dialog listeners, which invoke it after changing the model.
     */
    private val clickHandler: (ClickModel, VirtualServiceSalableListModel, (String) -> Unit) -> Unit =
        { id, model, click ->
            when (id) {
                ClickModel.CLICK_ON_SALE_MAN -> showSaleManDialog(model, click)
                ClickModel.CLICK_ON_BUY_COUNT -> showBuyCountInput(model, click)
                ClickModel.CLICK_ON_DPZK -> showDiscountDialog(model, click)
                ClickModel.CLICK_ON_DPZK_NOT_GIFT -> showToast("赠品不可以调整折扣")
                ClickModel.CLICK_ON_DEL -> showDeleteConfirm(click, model)
                else -> Unit
            }
        }

    /**
     * Gives other code the adapter's current cart rows.
     */
    fun getSaleList(): List<VirtualServiceSalableListModel> =
        (recyclerAdapter as PosVirtualServiceSaleAdapter).dataList

    /**
     * Prints through the hosting PosProductSaleActivity's presenter, using the service template
     * code and the service print URL. It throws if the activity is null or of another type.
     */
    override fun printTicket(code: String?) {
        ((activity as PosProductSaleActivity?)!!.presenter as PosGoodsSalePresenter).submitReturn(
            code,
            null,
            PosPrintHelper.getPosSettingModel().serviceTemplateCode,
            PosUrls.serviceOrderPrintTextUrl
        )
    }

    /**
     * Typed searches pass null as the second search argument, while setButtonEnabled passes "1".
     */
    override fun searchCode(search: String) {
        (presenter as PosVirtualServiceSaleSearchPresenter).searchVirtualServices(search, null, isMemberSale())
    }

    /**
     * Both selection activities return their picks under "select_beans". Each pick gets the
     * salesperson stored under sale_man_1 and sale_code_1 (empty if unset), and the existing rows
     * are appended after the picks. Unlike the single-hit path, buyCount is left as the selection
     * screen set it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            (recyclerAdapter as PosVirtualServiceSaleAdapter).isMember = isMemberSale()
            val result = data.getParcelableArrayListExtra<VirtualServiceSalableListModel>("select_beans")
            if (!result.isNullOrEmpty()) {
                val saleMan = SpUtil.getString("sale_man_1", "")
                val saleId = SpUtil.getString("sale_code_1", "")
                result.forEach {
                    it?.saleManName = saleMan
                    it?.saleManId = saleId
                }
                result.addAll((recyclerAdapter as PosVirtualServiceSaleAdapter).dataList)
                presenter?.renderItems(result, null)
            }
        }
    }

    private fun showSaleManDialog(
        model: VirtualServiceSalableListModel,
        function: (String) -> Unit
    ) {
        val dialog = PosSaleManDialog.create(
            "营业员", "请输入营业员工号/手机号",
            "text",
            this, this,
            SaleManSelectListener(model, function, this)
        )

        dialog.show(childFragmentManager, null)

    }

    /**
     * Opens a numeric input with an empty initial value; BuyCountInputListener decides whether the
     * entry is accepted.
     */
    private fun showBuyCountInput(
        model: VirtualServiceSalableListModel,
        function: (String) -> Unit
    ) {
        val dialog = PosInputDialog.newInstance(
            "提示",
            "请输入数量", "",
            "number",
            BuyCountInputListener(model, function)
        )

        dialog.show(childFragmentManager, null)
    }

    private fun showDeleteConfirm(function: (String) -> Unit, model: VirtualServiceSalableListModel) {
        showErrorDialog(
            BaseConfirmDialog.newInstance("删除商品", "确认删除商品", false,
                DeleteConfirmListener(function, this, model)
            )
        )
    }

    /**
     * A sale counts as a member sale when the hosting PosVSSaleActivity's presenter holds a
     * resultResponse. A null presenter gives false, and hosting in another activity type makes the
     * cast throw.
     */
    private fun isMemberSale(): Boolean {
        return (activity as PosVSSaleActivity).presenter?.resultResponse != null
    }

    /**
     * Fills the discount dialog. The total is the unit final price times buyCount. An existing
     * discount is shown as a percentage for type 0 (shouldPay × 100 / finalPrice, so 40 against 50
     * gives 80) or as a total amount for type 1 (shouldPay × buyCount, so 40 × 2 gives 80).
     */
    private fun showDiscountDialog(model: VirtualServiceSalableListModel, click: (String) -> Unit) {
        val finalPrice = model.getFinalPrice(isMemberSale())
        val bFinalPrice = BigDecimal(finalPrice)
        val discount = (bFinalPrice * BigDecimal(model.buyCount.toString())).toString()
        val bShouldPay = model.getShouldPayMoneyPre(isMemberSale())
        // The discount checks compare strings, not numbers: "0.5" > "0" is true, while null (read
        // as "0") and "" are not greater.
        val bDiscount = if ((model.discount ?: "0") > "0" && model.discountType == 0) {
            (bShouldPay * BigDecimal("100")).divide(bFinalPrice).toString()
        } else if ((model.discount ?: "0") > "0" && model.discountType == 1) {
            (bShouldPay * BigDecimal(model.buyCount.toString())).toString()
        } else {
            ""
        }

        PosDiscountDialog.newInstance(
            mContext, model.discountType, bDiscount, 0,
            discount, -1, 0
        ) { type, value, clear, code, name, kind ->
            applyDiscount(
                model,
                bFinalPrice,
                click,
                type,
                value,
                clear,
                code,
                name,
                kind
            )
        }.show(childFragmentManager, null)
    }

    /**
     * When kind is "0", name is stored as the remark; otherwise code and name become the
     * single-factor fields. Either way, model.discount is kept as a per-unit amount off the final
     * price.
     */
    private fun applyDiscount(
        model: VirtualServiceSalableListModel,
        bFinalPrice: BigDecimal,
        click: (String) -> Unit,
        type: Int,
        value: String,
        clear: Boolean,
        code: String,
        name: String,
        kind: String
    ) {
        model.discountType = type
        if (TextUtils.equals(kind, "0")) {
            model.remark = name
        } else {
            model.singleFactorCode = code
            model.singleFactorName = name
        }

        // For type 0, value is a percentage: price 50 and value 80 give 50 − 40 = 10 off.
        // discountRate is only set on this path.
        if (type == 0) {
            model.discount =
                (bFinalPrice.minus(bFinalPrice.multiply(BigDecimal(value)).divide(BigDecimal("100")))).toString()
            model.discountRate = value
            click.invoke("")
        } else {
            // For type 1, value is the total for all units: price 50, buyCount 3 and value 120
            // give 120 / 3 = 40, so 10 off. DECIMAL128 rounds quotients that do not terminate.
            model.discount =
                (bFinalPrice.minus(BigDecimal(value).divide(BigDecimal(model.buyCount.toString()), MathContext.DECIMAL128))).toString()
            click.invoke("")
        }
    }

    /**
     * The adapter's previous isMember is compared with the current state. On a change, every
     * discount that compares above "0" is cleared, because it was computed from the price for the
     * old member state. A single toast appears if any discount was cleared, and the list is
     * refreshed when it is not empty.
     */
    override fun setMemberInfo(memberInfo: MemberLoginInfo?, isLogin: Boolean) {
        super.setMemberInfo(memberInfo, isLogin)
        val isLastMember = (recyclerAdapter as PosVirtualServiceSaleAdapter).isMember
        val isCurrentMember = isMemberSale()
        (recyclerAdapter as PosVirtualServiceSaleAdapter).isMember = isCurrentMember

        if (isLastMember != (recyclerAdapter as PosVirtualServiceSaleAdapter).isMember) {
            var isReset = false
            (recyclerAdapter as PosVirtualServiceSaleAdapter).dataList?.forEach {
                if ((it.discount ?: "0") > "0") {
                    it.discount = null
                    isReset = true
                }
            }
            if (isReset) {
                ToastUtil.show(context, "会员登${if (isCurrentMember) "录" else "出"}后请重新进行单品折扣")
            }

            if (!(recyclerAdapter as PosVirtualServiceSaleAdapter).dataList.isNullOrEmpty()) {
                (recyclerAdapter as PosVirtualServiceSaleAdapter).notifyDataSetChanged()
            }
        }
    }

    /**
     * A disabled state triggers nothing; an enabled one searches keyStr with "1" as the second
     * argument.
     */
    override fun setButtonEnabled(keyStr: String, enabled: Boolean) {
        if (enabled) (presenter as PosVirtualServiceSaleSearchPresenter).searchVirtualServices(keyStr, "1", isMemberSale())
    }

    /**
     * Caches views by id for findCachedView. The cache is emptied in onDestroyView so views from a
     * destroyed layout are not returned, and ids not found are not cached, so later lookups try
     * again.
     */
    private val views = mutableMapOf<Int, View>()
    fun clearViews() {
        views.clear()
    }

    // Looks a view up in the fragment's view once and keeps it until the view is destroyed
    fun findCachedView(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun getTicketTemplateType(): String {
        return "1"
    }

    override fun showSkuList(
        skuBeanList: MutableList<QueryShopCarResponse.SkuListBean>?,
        keyword: String?,
        fromScan: Boolean
    ) {

    }

    /**
     * An entry is accepted only if it compares above "0" and its first character is above '0'. So
     * "0", "05" and "" are rejected, leaving the model unchanged and the row callback uncalled.
     */
    class BuyCountInputListener(
        private val model: VirtualServiceSalableListModel,
        private val function: (String) -> Unit
    ) : InputCallback {
        override fun onConfirm(content: String) {
            if (content > "0" && content[0] > '0') {
                model.buyCount = Integer.parseInt(content)
                function.invoke(content)
            }
        }

        override fun onCancel() {
        }
    }

    /**
     * A non-null result copies its code and name into the model, dismisses the dialog and passes
     * the name to the row callback. A null result shows the message as a toast and leaves the
     * dialog open.
     */
    class SaleManSelectListener(
        private val model: VirtualServiceSalableListModel,
        private val function: (String) -> Unit, private val fragment: PosVSSaleFragment
    ) : PosSaleManDialog.SalesmanCallback {
        override fun onCancel(dialogFragment: DialogFragment) {
            dialogFragment.dismissAllowingStateLoss()
        }

        override fun onResult(dialogFragment: DialogFragment, resultResponse: SalesInfo?, message: String) {
            if (resultResponse != null) {
                resultResponse.apply {
                    model.saleManId = code
                    model.saleManName = name
                }
                dialogFragment.dismissAllowingStateLoss()
                function.invoke(resultResponse.name)
            } else {
                fragment.showToast(message)
            }
        }

    }

    /**
     * Confirming removes the model from the adapter's list and refreshes it. When the list becomes
     * empty, renderItems(null, null) is called. Cancelling invokes the row callback with an empty
     * string, which confirming does not do.
     */
    class DeleteConfirmListener(
        private val function: (String) -> Unit,
        private val fragment: PosVSSaleFragment,
        private val model: VirtualServiceSalableListModel
    ) : ActionCallback {
        override fun onConfirm() {
            val recyclerList =
                (fragment.recyclerAdapter as PosVirtualServiceSaleAdapter).dataList
            recyclerList.remove(model)
            fragment.recyclerAdapter.notifyDataSetChanged()
            if ((fragment.recyclerAdapter as PosVirtualServiceSaleAdapter).dataList.isEmpty()) {
                fragment.presenter?.renderItems(null, null)
            }
        }

        override fun onCancel() {
            function.invoke("")
        }

    }
}
