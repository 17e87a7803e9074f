/*
 * Shows the gift-return rules from the fragment arguments as a single list and turns the chosen
 * gifts into after-sale return lines. On load, gifts in rules with giftGrantType "1" that have a
 * positive minReturnNum are pre-selected at that minimum, and the whole rule list is then handed
 * to the recycler view in one step. Tapping a row switches the hosting activity to its detail page
 * and posts that rule to the shared view model. The back view runs a count check, appends a line
 * for each selected gift to the choice list, passes that list to the after-sale callback and
 * closes the screen.
 */
package com.quarinex.pos.ui.returngift

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.aftersale.AfterSaleRouter
import com.quarinex.common.base.BSBaseFragment
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.base.BSBaseView
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter
import com.quarinex.component.base.adapter.RecyclerViewHolder
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.pos.R
import com.quarinex.pos.model.AfterSaleProductInfo
import com.quarinex.pos.model.PosOrderGiftActiveModel
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import kotlinx.android.synthetic.main.pos_fragment_gift_rule.*
import toast.ToastUtil
import java.math.BigDecimal

class PosGiftRuleFragment : BSBaseFragment<BSBaseView, BSBasePresenterImpl<BSBaseView>>() {

    /**
     * Read from "order_gift_rule_list". The pre-selection changes these same objects, and
     * confirmation later reads the selection state stored on their gift items.
     */
    private var giftRuleList: ArrayList<PosOrderGiftActiveModel>? = null
    /**
     * Read from "order_choice_list". Selected gifts are appended to it, so the callback receives
     * the incoming choices plus the gifts. If the argument is missing, this stays null, nothing is
     * appended and the callback gets an empty list.
     */
    private var choiceList: ArrayList<AfterSaleProductInfo>? = null

    override fun createPresenter(): BSBasePresenterImpl<BSBaseView> {
        return BSBasePresenterImpl()
    }

    override fun getLayoutId(): Int {
        return R.layout.pos_fragment_gift_rule
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.setStatusBar(activity, title_bar, R.drawable.bzui_titlebar_background, 255, true)
        TitleBarUtil.setTitleBar(title_bar, activity, "退货规则", null, true)

        giftRuleList = arguments?.getParcelableArrayList("order_gift_rule_list")
        choiceList = arguments?.getParcelableArrayList("order_choice_list")

        // activity!! throws if the fragment is not attached. The adapter's context is the hosting
        // activity, which the row click handler casts to PosOrderGiftActivity.
        val adapter = Adapter(activity!!)
        (bbs_recycler_view as BBSRecyclerView<PosOrderGiftActiveModel>).setBBSAdapter(adapter)
                .setLoadMoreEnabled(false)
                .setOnLoadListener(object : AbsBBSRecyclerView.OnLoadListener {
                    // Load more is disabled, so this is the only load path. It sends no request
                    // and reports the in-memory list at once.
                    override fun sendRequestData(firstLoading: Boolean, page: Int) {
                        giftRuleList?.filter {
                            it.giftGrantType == "1"
                        }?.forEach {
                            val list = it.giftList
                            list?.forEach {
                                // 最小数大于0时自动选中并设定默认值
                                if ((it.minReturnNum ?: 0) > 0) {
                                    it._isSelect = true
                                    // For example, minReturnNum 2 gives a selected gift with
                                    // _selectNum 2. Gifts with a null or 0 minimum are left
                                    // unchanged.
                                    it._selectNum = it.minReturnNum ?: 0
                                }
                            }
                        }
                        // Success is reported first, then complete. A null giftRuleList is passed
                        // on as it is.
                        bbs_recycler_view.getBbsExecuteListener().executeSuccess(giftRuleList)
                        bbs_recycler_view.getBbsExecuteListener().executeComplete()
                    }

                    override fun sendRequestLoadMoreData(position: Int) {}

                }).build()

        // The back view acts as the confirm button, and it leaves the screen only when the count
        // check passes.
        tv_back.setOnClickListener {
            onConfirmClick(it)
        }
    }

    // 退货确认
    private fun onConfirmClick(view: View) {
        // On false, a toast has already been shown and the screen stays open.
        if (collectSelectedItems()) {
            // If no callback is registered, the result is dropped, but the screen still closes.
            AfterSaleRouter.getCallback()?.invoke(choiceList ?: arrayListOf())
            finishActivity()
        }
    }

    // 选择赠品项
    private fun collectSelectedItems(): Boolean {
        // The first rule not marked _isCountCorrect whose required count is above zero blocks
        // confirmation. For type "1" that count is the sum of minReturnNum over giftList,
        // otherwise it is giftNum. Only this first rule is reported.
        giftRuleList?.filterNot {
            it._isCountCorrect
        }?.filter {
            // For example, an unflagged type "1" rule whose gifts have minReturnNum 1 and 2 sums
            // to 3 and blocks with a toast ending in 3. An unflagged rule of another type with
            // giftNum 0 or null passes.
            if (it.giftGrantType == "1") { // 全部退货
                var count = 0
                it.giftList?.forEach { item ->
                    count += item.minReturnNum ?: 0
                }
                count > 0
            } else {
                (it.giftNum ?: 0) > 0
            }
        }?.getOrNull(0)?.let {
            // The toast shows the sum of minReturnNum over giftList for type "1", as the list does.
            // Other rules show giftNum.
            val num = if (it.giftGrantType == "1") it.giftList?.fold(0) { acc, gift -> acc + (gift.minReturnNum ?: 0) } ?: 0 else it.giftNum
            ToastUtil.show(tv_back.context, "规则编码${it.activeId}赠品数量不能小于$num")
            return false
        }

        // Reached only when no rule blocked. Type "1" rules contribute their giftList and other
        // rules their giftTradeIdList. An item is copied whenever _isSelect is set, because the
        // count test is >= 0, so a selected item with _selectNum 0 is still added.
        giftRuleList?.forEach {
            (if (it.giftGrantType == "1") it.giftList else it.giftTradeIdList)?.forEach {
                if (it._isSelect && it._selectNum >= 0) {
                    val afterSaleProductInfo = AfterSaleProductInfo()
                    afterSaleProductInfo.productCode = it.productCode
                    // A null giftTradeId becomes 0, while a non-numeric one makes toLong throw. A
                    // null tradeNum likewise becomes 0.
                    afterSaleProductInfo.tradeId = it.giftTradeId?.toLong() ?: 0
                    afterSaleProductInfo.tradeNum = it.tradeNum ?: 0
                    afterSaleProductInfo.itemTitle = it.itemTitle
                    afterSaleProductInfo.returnNum = it._selectNum
                    afterSaleProductInfo.itemAttr = it.itemAttr
                    afterSaleProductInfo.shopAssistantID = it.shopAssistantID
                    afterSaleProductInfo.shopAssistantName = it.shopAssistantName
                    afterSaleProductInfo.itemSoldPrice = it.itemSoldPrice
                    // The line total is the price times the selected count in BigDecimal. For
                    // example, itemSoldPrice "12.50" with _selectNum 3 gives "37.50".
                    val temp = BigDecimal(it.itemSoldPrice).multiply(
                            BigDecimal(it._selectNum)
                    )
                    afterSaleProductInfo.totalPayment = temp.toString()

                    // Batch entries are added to the new line's existing lists. A null
                    // _addBatchInfoList adds nothing.
                    afterSaleProductInfo.itemBatchInfo.addAll(it._batchInfo)

                    it._addBatchInfoList?.let { list ->
                        afterSaleProductInfo.addBatchInfoList.addAll(list)
                    }

                    choiceList?.add(afterSaleProductInfo)
                }
            }
        }
        return true
    }

    companion object {
        /**
         * The bundle becomes the arguments as given. The activity passes its intent extras here,
         * and they supply the two list keys read in onViewCreated.
         */
        fun newInstance(args: Bundle?): PosGiftRuleFragment {
            return PosGiftRuleFragment().apply { arguments = args }
        }
    }

    class Adapter(context: Context) : KWRecyclerLoadMoreAdapter<PosOrderGiftActiveModel>(context) {

        /**
         * Paging is turned off in the adapter as well as on the view.
         */
        override fun needLoadMore(): Boolean = false

        override fun onCreateRealViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return PosGiftRuleFragment.ViewHolder(mContext,
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.pos_gift_rule_item, viewGroup, false))
        }

        /**
         * Only holders of this fragment's ViewHolder type are bound, and any other holder is left
         * untouched.
         */
        override fun onBindRealViewHolder(holder: RecyclerView.ViewHolder?, i: Int) {
            (holder as? PosGiftRuleFragment.ViewHolder)?.run {
                data.get(i).let {
                    this.setData(it)
                }
            }
        }
    }

    class ViewHolder(context: Context, view: View) : RecyclerViewHolder(context, view) {

        /**
         * Set by setData and read by the click handler. Until the holder is bound, a tap does
         * nothing.
         */
        private var model: PosOrderGiftActiveModel? = null

        init {
            // The listener is set before the view lookups below. This works because it only runs
            // on a later tap.
            view.setOnClickListener {
                onItemClick(this, context, it)
            }
        }

        private val tvRuleId: TextView = view.findViewById(R.id.tv_rule_id)
        private val tvRuleName: TextView = view.findViewById(R.id.tv_rule_name)
        private val tvRefundCount: TextView = view.findViewById(R.id.tv_refund_count)
        private val tvRefundWay: TextView = view.findViewById(R.id.tv_refund_way)

        fun setData(item: PosOrderGiftActiveModel) {
            this.model = item
            tvRuleId.text = item.activeId
            tvRuleName.text = item.activeName
            // This uses the same minReturnNum sum as the confirmation check. For example, gifts
            // with 1, null and 2 show 3.
            if (item.giftGrantType == "1") {
                val num = item.giftList?.run {
                    var count = 0
                    this.forEach {
                        count += it.minReturnNum ?: 0
                    }
                    count
                } ?: 0
                tvRefundCount.text = num.toString()
                tvRefundWay.text = "全部退货"
            } else {
                // A null giftNum shows the text "null", because toString is called on the nullable
                // value.
                tvRefundCount.text = item.giftNum.toString()
                tvRefundWay.text = "任选N件"
            }
        }

        companion object {
            private fun onItemClick(holder: ViewHolder, context: Context, view: View) {
                // Acts only when the holder's context is PosOrderGiftActivity. Page 1 there is
                // PosGiftDetailFragment, and the rule is passed through the shared view model's
                // ruleLiveData.
                holder.model?.let { model ->
                    (context as? PosOrderGiftActivity)?.run {
                        switchPage(1)
                        this.viewModel.ruleLiveData.postValue(model)
                    }
                }
            }
        }
    }


}
