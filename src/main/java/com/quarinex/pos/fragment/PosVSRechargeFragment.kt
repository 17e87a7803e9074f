/*
 * Runs a stored-value recharge sale. A scanned or typed code is looked up as a member, a selection
 * screen is opened for that member's uid, and the rule list it returns goes to the presenter for
 * rendering. Each row shows the package amounts and a discount, either as money or as a rate,
 * depending on a stored preference. Row buttons either open a discount dialog that rewrites the
 * item's money and discount in place, or drop the row by re-rendering a copy of the list without
 * it. Printing goes through the host sale activity's presenter.
 */
package com.quarinex.pos.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.adapter.adapters.AbsAdapter
import com.quarinex.pos.R
import com.quarinex.pos.activity.PosProductSaleActivity
import com.quarinex.pos.activity.voms.PosVSRechargeSelectActivity
import com.quarinex.pos.dialog.PosDiscountDialog
import com.quarinex.pos.model.ClickModel
import com.quarinex.pos.model.MemberLoginInfo
import com.quarinex.pos.model.PosVSRechargeRuleListModel
import com.quarinex.pos.model.QueryShopCarResponse
import com.quarinex.pos.presenter.MemberInfoLoader
import com.quarinex.pos.presenter.MemberInfoState
import com.quarinex.pos.presenter.PosVSRechargePresenter
import com.quarinex.pos.presenter.PosVSRechargeView
import com.quarinex.pos.util.PosPrintHelper
import app.keyboard.PrefObjectStore
import money.MoneyFormatter
import payment.SelectCodes
import pos.PosUrls
import java.math.BigDecimal
import java.math.MathContext

class PosVSRechargeFragment :
    BasePosSaleFragment<PosVSRechargeView, PosVSRechargePresenter, PosVSRechargeRuleListModel>() {
    private val memberSearcher = MemberInfoLoader()

    /**
     * Holds the member from the last successful lookup and stays null until one succeeds.
     */
    var memberLoginModel: MemberLoginInfo? = null
    override fun createPresenter() = PosVSRechargePresenter()

    override fun createRecyclerAdapter(): RecyclerView.Adapter<*> {
        return object : AbsAdapter<PosVSRechargeRuleListModel>() {
            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                // The cast cannot fail, because onCreateViewHolder below only ever creates
                // RechargeHolder instances.
                val rechargeHolder = holder as RechargeHolder
                rechargeHolder.bind(mContext, getItem(position))
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return RechargeHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.pos_vs_recharege_item,
                        parent,
                        false
                    ),
                    rechargeClickListener
                )
            }
        }
    }

    /**
     * Every holder reports clicks here. The discount action edits the item in place and refreshes
     * only its row, while delete never touches the adapter list directly and hands a new list to
     * the presenter instead.
     */
    private val rechargeClickListener: (clickModel: ClickModel, model: PosVSRechargeRuleListModel) -> Unit =
        { model: ClickModel,
          item: PosVSRechargeRuleListModel
            ->
            when (model) {
                ClickModel.CLICK_ON_DPZK -> {
                    showDiscountDialog(item) {
                        recyclerAdapter.notifyItemChanged(
                            (recyclerAdapter as AbsAdapter<PosVSRechargeRuleListModel>).getItemPosition(item)
                        )
                    }
                }

                ClickModel.CLICK_ON_DEL -> {
                    // remove drops only the first element equal to item, so the copy loses exactly
                    // one entry.
                    val data = mutableListOf<PosVSRechargeRuleListModel>().apply {
                        addAll((recyclerAdapter as AbsAdapter<PosVSRechargeRuleListModel>).dataList)
                        remove(item)
                    }
                    presenter?.renderItems(data, null)
                }

                else -> {
                }
            }
        }

    /**
     * Returns the adapter's live data list, not a copy.
     */
    val rechargeList: List<PosVSRechargeRuleListModel>
        get() = (recyclerAdapter as AbsAdapter<PosVSRechargeRuleListModel>).dataList


    /**
     * Requires the host to be PosProductSaleActivity: a different host makes the cast throw, and a
     * detached fragment makes the !! throw.
     */
    override fun printTicket(content: String?) {
        (activity as PosProductSaleActivity?)!!.presenter.submitReturn(
            content, null, PosPrintHelper.getPosSettingModel().packageChargeTemplateCode,
            PosUrls.serviceOrderPrintTextUrl
        )
    }

    override fun getSearchHint(): String {
        return "请刷卡/输入手机号/会员码/卡号"
    }

    override fun searchCode(code: String) {
        // presenter!! means a search before the presenter exists throws. Only the success state is
        // handled, so on any other state the search text and nickname stay as they were.
        memberSearcher.queryMemberInfo(null, code, presenter!!) { input ->
            if (input is MemberInfoState.MemberInfoSuccess) {
                memberLoginModel = input.model
                val mIntent = Intent(activity, PosVSRechargeSelectActivity::class.java)
                // The member uid is the only extra passed to the selection screen.
                mIntent.putExtra("uid", input.model.uid)
                startActivityForResult(mIntent, SelectCodes.VS_RECHARGE_SELECT)
                searchEditText.setText("")
                // TextUtils.isEmpty treats null as empty, so the real name is shown whenever the
                // nickname is null or "".
                nickNameText.text = if (TextUtils.isEmpty(input.model.nick_name)) {
                    input.model.real_name

                } else {
                    input.model.nick_name
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any returned Intent re-renders the list. A missing extra
        // is passed on as null.
        if (requestCode == SelectCodes.VS_RECHARGE_SELECT && data != null) {
            presenter?.renderItems(
                data.getSerializableExtra("select_recharge_list") as ArrayList<PosVSRechargeRuleListModel>?,
                null
            )
        }
    }

    /**
     * Views and click handlers are wired once when the holder is created. bind only swaps data, so
     * clicks always report the item bound most recently.
     */
    class RechargeHolder(
        view: View,
        val listener: (clickModel: ClickModel, model: PosVSRechargeRuleListModel) -> Unit
    ) :
        RecyclerView.ViewHolder(view) {
        private val titleText: TextView = view.findViewById(R.id.tv_title)
        private val typeText: TextView = view.findViewById(R.id.tv_card_type)
        private val rechargeText: TextView = view.findViewById(R.id.tv_recharge)
        private val giftText: TextView = view.findViewById(R.id.tv_gift)
        private val moneyText: TextView = view.findViewById(R.id.tv_money)
        private val discountText: TextView = view.findViewById(R.id.tv_discount)
        private val discountTitleText: TextView = view.findViewById(R.id.tv_discount_title)
        private val discountPriceUnit: TextView = view.findViewById(R.id.tv_discount_price_logo)
        private val dpzk: TextView = view.findViewById<TextView>(R.id.tv_dpzk).apply {
            setOnClickListener {
                data?.let {
                    listener.invoke(ClickModel.CLICK_ON_DPZK, it)
                }
            }
        }

        private val del: TextView = view.findViewById<TextView>(R.id.tv_del).apply {
            setOnClickListener {
                data?.let {
                    listener.invoke(ClickModel.CLICK_ON_DEL, it)
                }
            }
        }

        /**
         * Stays null until the first bind, and the click handlers ignore clicks while it is null.
         */
        private var data: PosVSRechargeRuleListModel? = null

        @SuppressLint("SetTextI18n")
        fun bind(context: Context, model: PosVSRechargeRuleListModel) {
            this.data = model
            titleText.text = model.pkgName
            typeText.text = model.goodsType
            rechargeText.text = MoneyFormatter.toMoney(model.userRechargePrice)
            giftText.text = MoneyFormatter.toMoney(model.userGiftPrice)
            moneyText.text = MoneyFormatter.toMoney(model.money)

            // "0" or an empty/missing value shows the discount as money, and "1" shows a
            // percentage. Any other value leaves the three discount views as a previous bind set
            // them.
            val goodsDiscountMode = PrefObjectStore.getString(context, "GOODSAGIOSHOWMODE")

            if (!TextUtils.isEmpty(goodsDiscountMode)) {
                when (goodsDiscountMode) {
                    "0" -> {
                        discountTitleText.text = "折扣:"
                        discountPriceUnit.visibility = View.VISIBLE
                        discountText.text = MoneyFormatter.toMoney(model.discount)
                    }
                    "1" -> {
                        discountTitleText.text = "折扣率:"
                        discountPriceUnit.visibility = View.GONE
                        // The ratio is rounded half-up to 2 places and then multiplied by 100. For
                        // example, money 2 and recharge 3 give 0.67, then 67.00. A zero
                        // userRechargePrice makes divide throw.
                        var rate =
                            BigDecimal(model.money).divide(
                                BigDecimal(
                                    model.userRechargePrice
                                ), 2, BigDecimal.ROUND_HALF_UP
                            ).multiply(
                                BigDecimal("100")
                            ).toString()
                        // Truncates the scale-2 product to a whole number, so 67.00 becomes "67"
                        // and the row shows "67%".
                        rate = BigDecimal(rate).setScale(0, BigDecimal.ROUND_DOWN).toString()
                        discountText.text = rate + "%"

                    }
                }
            } else {
                discountTitleText.text = "折扣:"
                discountPriceUnit.visibility = View.VISIBLE
                discountText.text = MoneyFormatter.toMoney(model.discount)
            }

        }
    }

    /**
     * Pre-fills the dialog from the item's current state. On confirm it writes the new discount
     * fields back into the same item and calls againCallback so the caller can refresh that row.
     */
    private fun showDiscountDialog(
        item: PosVSRechargeRuleListModel,
        againCallback: (String) -> Unit
    ) {
        val price = BigDecimal(item.userRechargePrice)
        var discountValue =
            if ((item.discount ?: "0") > "0" && item.discountType == 0) {
                BigDecimal(item.money).multiply(
                    BigDecimal("100")
                ).divide(price, MathContext.DECIMAL64)
                    .toString()
            } else {
                if ((item.discount ?: "0") > "0" && item.discountType == 1) {
                    BigDecimal(item.money).toString()
                } else {
                    ""
                }
            }
        PosDiscountDialog.newInstance(
            mContext,
            item.discountType,
            discountValue,
            0,
            price.toString(),
            -1,
            0
        ) { value: Int, s: String, _: Boolean, singleFactorCode: String, singleFactorName: String, type: String ->
            item.discountType = value

            // type "0": the selected name is stored as the remark
            if (TextUtils.equals(type, "0")) {
                item.remark = singleFactorName
            } else {
                item.singleFactorCode = singleFactorCode
                item.singleFactorName = singleFactorName
            }

            // With value 0, s is a percentage. Price 200 and s "90" give money 180 and discount
            // 20, and discountRate keeps "90". Otherwise s is the final amount, so s "150" on
            // price 200 gives discount 50.
            if (value == 0) {
                val rechargeDiscountPrice = price.multiply(BigDecimal(s))
                    .divide(BigDecimal("100"))
                item.discount = price.subtract(rechargeDiscountPrice).toString()
                item.discountRate = s
                item.money = rechargeDiscountPrice.toString()

                // The string argument is ignored by the only caller, which just refreshes the row.
                againCallback.invoke("")
            } else {
                item.discount = price.subtract(BigDecimal(s)).toString()
                item.money = s
                againCallback.invoke("")
            }
        }.show(childFragmentManager, null)
    }


    override fun getTicketTemplateType(): String {
        return "3"
    }

    /**
     * Left empty, so SKU list results are not shown in this fragment.
     */
    override fun showSkuList(
        data: List<QueryShopCarResponse.SkuListBean?>?,
        errorCode: String?,
        isReturn: Boolean
    ) {

    }

    override fun onSearchClick() {
        // A null field or text becomes "", which is still passed to searchCode.
        val code = searchEditText?.text?.toString().orEmpty()
        searchCode(code)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    /******************视图*******************/
    private var viewCache = mutableMapOf<Int, View>()

    /**
     * Finds a view by id under the fragment's root and memoizes it. When there is no root view or
     * no match, it returns null and caches nothing.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null && this.view != null) {
            view = this.view?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * The cached views belong to the hierarchy being destroyed. Clearing the cache keeps
     * findCachedView from returning views of the old layout after the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun clearViewCache() {
        viewCache.clear()
    }
}
