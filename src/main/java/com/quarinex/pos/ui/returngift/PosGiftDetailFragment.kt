/*
 * Shows the gifts of one gift rule for a return, lets the user set a return quantity per gift, and
 * checks those quantities before sending the host PosOrderGiftActivity back to page 0. The rule
 * comes from ruleLiveData of the activity-scoped PosOrderGiftViewModel, and the fragment hands it
 * to the adapter and the recycler. Each ViewHolder edits the shared PosOrderGiftTradeModel objects
 * in place (_selectNum, _isSelect and the batch lists). Selection flips travel back through the
 * listener callback to selectItem, which updates the header counter, and the refund button then
 * validates those same objects. Batch-tracked gifts need batch entries whose numbers add up to the
 * selected quantity.
 */
package com.quarinex.pos.ui.returngift

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.quarinex.common.base.BSBaseFragment
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter
import com.quarinex.component.base.adapter.RecyclerViewHolder
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.pos.R
import com.quarinex.pos.model.BatchInfo
import com.quarinex.pos.model.PosBaseProductModel
import com.quarinex.pos.model.PosOrderGiftActiveModel
import com.quarinex.pos.model.PosOrderGiftTradeModel
import com.quarinex.pos.model.QueryBatchInfoResponse
import com.quarinex.pos.presenter.PosNormalReturnSettingBatchContract
import com.quarinex.pos.presenter.PosNormalReturnSettingBatchPresenter
import com.quarinex.pos.presenter.PosOrderGiftViewModel
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import toast.ToastUtil
import batch.BatchInfoInputHelper

class PosGiftDetailFragment :
    BSBaseFragment<PosNormalReturnSettingBatchContract.View, PosNormalReturnSettingBatchPresenter>(),
    PosNormalReturnSettingBatchContract.View {

    companion object{
        /**
         * Runs for every ruleLiveData emission. The adapter keeps the rule so each ViewHolder can
         * apply its limits, and the list shown is giftList when giftGrantType is "1", otherwise
         * giftTradeIdList. The selected count only counts models whose _isSelect is already true,
         * so selections made earlier on the same model objects carry over to a new emission. A
         * null list gives zero in both counters.
         */
        private fun onRuleModelChanged(
            adapter: Adapter,
            fragment: PosGiftDetailFragment,
            ruleModel: PosOrderGiftActiveModel
        ){
            adapter.ruleModel = ruleModel
            if (TextUtils.equals(ruleModel.giftGrantType, "1")) {
                fragment.setTotalCount(ruleModel.giftList?.size ?: 0)
                fragment.setSelectedCount(ruleModel.giftList?.filter { it._isSelect == true }?.size ?: 0)
                fragment.requireView().findViewById<BBSRecyclerView<PosOrderGiftTradeModel>>(R.id.bbs_recycler_view).bbsExecuteListener.executeSuccess(ruleModel.giftList)
            } else {
                fragment.setTotalCount(ruleModel.giftTradeIdList?.size ?: 0)
                fragment.setSelectedCount(ruleModel.giftTradeIdList?.filter { it._isSelect == true }?.size ?: 0)
                fragment.requireView().findViewById<BBSRecyclerView<PosOrderGiftTradeModel>>(R.id.bbs_recycler_view).bbsExecuteListener.executeSuccess(ruleModel.giftTradeIdList)
            }

            // executeComplete runs after either branch and ends the recycler's load state. The
            // rows come only from the rule here, because PosGiftLoadListener issues no requests.
            fragment.requireView().findViewById<BBSRecyclerView<PosOrderGiftTradeModel>>(R.id.bbs_recycler_view).bbsExecuteListener.executeComplete()

        }

        // Checks the selected quantities against the rule before going back to the first page
        private fun onRefundClick(adapter: Adapter,fragment: PosGiftDetailFragment,view: View){
            // Nothing happens until a rule has arrived. Each failed check shows a message and
            // returns from the whole function, so _isCountCorrect is set and the page switches
            // only when every checked gift passes.
            val ruleModel = adapter.ruleModel ?: return
            if (TextUtils.equals(ruleModel.giftGrantType, "1")) {
                // When giftGrantType is "1", only gifts with a positive minReturnNum are checked,
                // each on its own: first the batch sum, then quantity at least the minimum, then
                // selection. Example: minReturnNum 2 with _selectNum 1 stops with a message. Gifts
                // whose minReturnNum is 0 or null are skipped whatever their state.
                ruleModel.giftList?.forEach {
                    if ((it.minReturnNum ?: 0) <= 0) {
                        return@forEach
                    }
                    if (it.isBatchItem == 1 && !fragment.checkBatchInfo(it)) {
                        return
                    }
                    if (it._selectNum < (it.minReturnNum ?: 0)) {
                        ToastUtil.show(fragment.requireView().findViewById<TextView>(R.id.tv_refund).context,"赠品退货数量${it._selectNum}不能小于最低退货数量${it.minReturnNum ?: 0}")
                        return
                    }
                    if (!it._isSelect) {
                        ToastUtil.show(fragment.requireView().findViewById<TextView>(R.id.tv_refund).context,"请选中赠品")
                        return
                    }
                }

            } else {
                // Otherwise the rule minimum applies to the total across gifts. Only selected
                // gifts with a positive quantity are summed, and only those get the batch check.
                // Example: quantities 1 and 2 give 3, which passes a giftNum of 3 and fails a
                // giftNum of 4.
                var count = 0
                ruleModel.giftTradeIdList?.forEach {
                    if (!it._isSelect || it._selectNum <= 0) {
                        return@forEach
                    }
                    if (it.isBatchItem == 1 && !fragment.checkBatchInfo(it)) {
                        return
                    }
                    count += it._selectNum
                }
                if (count < (adapter.ruleModel?.giftNum ?: 0)) {
                    ToastUtil.show(fragment.requireView().findViewById<TextView>(R.id.tv_refund).context,"赠品退货数量${count}不能小于规则最低退货数量${adapter.ruleModel?.giftNum ?: 0}")
                    return
                }
            }
            // Marks the rule model object itself, so the mark stays on the instance the view model
            // holds. Because of the as? cast, no page switch happens under any other host
            // activity.
            adapter.ruleModel?._isCountCorrect = true
            (fragment.activity as? PosOrderGiftActivity)?.run {
                switchPage(0)
            }
        }

    }

    /**
     * Batch-tracked gifts must have batch entries whose number fields add up exactly to
     * _selectNum. Example: selecting 5 with entries of 2 and 2 sums to 4, so a confirm dialog
     * names the gift and false makes the caller abort. With no entries the sum is 0, so the check
     * passes only when 0 is selected.
     */
    private fun checkBatchInfo(model: PosOrderGiftTradeModel): Boolean {
        val sumBy = model._batchInfo.sumBy { it.number }
        if (model._selectNum != sumBy) {
            ConfirmDialog.newInstance("赠品：${model.itemTitle}的效期录入数量与输入数量不相等", "确定", null)
                .show(requireActivity().supportFragmentManager, null)

            return false
        }
        return true
    }

    /**
     * Queries batch data for the gift's localProductCode through the presenter and keeps the first
     * entry whose goodsCode equals that code exactly; with no match it toasts and stops. On a
     * match it stores the entry on the model, switches the host PosOrderGiftActivity to page 2 and
     * posts the model to validityPeriodLiveData, which is cast to MutableLiveData to do so.
     */
    private fun queryBatchControl(trademodel: PosOrderGiftTradeModel) {
        mPresenter?.queryBatchInfo(trademodel.localProductCode) { list ->
            val queryBatchInfo = list.filter { queryBatchInfo ->
                TextUtils.equals(queryBatchInfo.goodsCode, trademodel.localProductCode)
            }.getOrNull(0)
            if (queryBatchInfo == null) {
                ToastUtils.showShort("没有此商品效期数据")
                return@queryBatchInfo
            }
            (context as? PosOrderGiftActivity)?.run {
                trademodel._batchControl = queryBatchInfo
                //打开查看效期页面
                switchPage(2)
                (viewModel.validityPeriodLiveData as MutableLiveData<PosBaseProductModel>).postValue(
                    trademodel
                )
            }
        }
    }

    override fun showBatchList(list: ArrayList<QueryBatchInfoResponse.QueryBatchInfo>?) {
    }

    /**
     * Batch load errors reported to this view are shown as a short toast.
     */
    override fun showBatchLoadError(error: String?) {
        ToastUtils.showShort(error)
    }

    /**
     * Moves the header counter by one from the number currently displayed rather than recounting
     * the models, so it stays right only while listener calls match each flip of _isSelect. The
     * text must hold a plain integer, which setSelectedCount guarantees.
     */
    private fun selectItem(isSelected: Boolean) {
        val selected = requireView().findViewById<TextView>(R.id.tv_select_count).text.toString()
            .toInt()
        setSelectedCount(if (isSelected) selected + 1 else selected - 1)
    }

    private fun setSelectedCount(count: Int) {
        requireView().findViewById<TextView>(R.id.tv_select_count).text = count.toString()
    }

    private fun setTotalCount(count: Int) {
        // Only the total goes into this label; the selected number lives in tv_select_count, which
        // selectItem parses back.
        requireView().findViewById<TextView>(R.id.tv_total_count).text = "合计:${count}条  已选:"
    }

    override fun createPresenter(): PosNormalReturnSettingBatchPresenter {
        return PosNormalReturnSettingBatchPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.pos_fragment_gift_detail
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.setStatusBarForTitleBar(
            activity,
            requireView().findViewById<TitleBarLayout>(R.id.title_bar),
            R.drawable.bzui_titlebar_background,
            255,
            true
        )
        TitleBarUtil.setupTitleBar(requireView().findViewById(R.id.title_bar), activity, "退货赠品", null, true)
        // selectItem and queryBatchControl go to the adapter as function references, so rows reach
        // this fragment only through these callbacks.
        val adapter = Adapter(requireActivity(), ::selectItem, ::queryBatchControl)
        requireView().findViewById<BBSRecyclerView<PosOrderGiftTradeModel>>(R.id.bbs_recycler_view).setBBSAdapter(adapter)
            .setLoadMoreEnabled(false).setOnLoadListener(PosGiftLoadListener()).build()
        // Scoped to the activity, so this instance is shared with anything else that uses the
        // activity as its owner.
        val viewModel = ViewModelProvider(requireActivity()).get(PosOrderGiftViewModel::class.java)
        viewModel.ruleLiveData.observe(this) { ruleModel ->
            onRuleModelChanged(adapter,this,ruleModel)
        }
        // Passing the adapter lets the check use the rule most recently delivered by ruleLiveData.
        requireView().findViewById<TextView>(R.id.tv_refund).setOnClickListener{
            onRefundClick(adapter,this,it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the current rule for every row it binds. listener reports selection flips, and
     * inputBatchListener is passed unchanged to each ViewHolder.
     */
    class Adapter(context: Context,val listener: (Boolean) -> Unit,private val inputBatchListener: (PosOrderGiftTradeModel)->Unit) :
        KWRecyclerLoadMoreAdapter<PosOrderGiftTradeModel>(context) {


        /**
         * Set by onRuleModelChanged before the new list is delivered, so rows bound for that list
         * see the matching rule.
         */
        var ruleModel: PosOrderGiftActiveModel? = null
        override fun onBindRealViewHolder(viewHlder: androidx.recyclerview.widget.RecyclerView.ViewHolder?, position: Int) {
            (viewHlder as? ViewHolder)?.bind(getData()[position], ruleModel)
        }

        override fun onCreateRealViewHolder(parent: ViewGroup?, viewType: Int):
                androidx.recyclerview.widget.RecyclerView.ViewHolder {
            return ViewHolder(
                mContext,
                LayoutInflater.from(mContext).inflate(R.layout.pos_rule_detail_item, parent, false),listener,inputBatchListener
            )
        }
    }

    /**
     * A row edits its PosOrderGiftTradeModel in place. The number shown in countView is read back
     * as the start value for plus and minus, so bind must keep it in step with _selectNum.
     */
    class ViewHolder(
        var context: Context,
        view: View,
        val listener: (Boolean) -> Unit,
        val inputBatchListener: (PosOrderGiftTradeModel)->Unit
    ) :
        RecyclerViewHolder(context, view) {
        /**
         * Replaced on every bind, so click handlers act on the row's current gift and rule.
         */
        private var tradeModel: PosOrderGiftTradeModel? = null
        private var ruleModel: PosOrderGiftActiveModel? = null

        private val giftCodeView = view.findViewById<TextView>(R.id.tv_gift_code)
        private val giftNameView = view.findViewById<TextView>(R.id.tv_gift_name)
        private val refundCountView = view.findViewById<TextView>(R.id.tv_refund_count)
        private val selectIcon = view.findViewById<ImageView>(R.id.iv_select)
        private val countView = view.findViewById<TextView>(R.id.tv_num)
        private val ruleCodeView = view.findViewById<TextView>(R.id.tv_rule_code)
        private val addIcon = view.findViewById<ImageView>(R.id.iv_add)
        private val reduceIcon = view.findViewById<ImageView>(R.id.iv_reduce)
        private val ruleNameView = view.findViewById<TextView>(R.id.tv_rule_name)
        private val validityView = view.findViewById<TextView>(R.id.tv_select_validity_period)

        init {
            // The upper limit is the quantity still refundable, tradeNum minus hasRefundNum with
            // nulls as 0. Example: tradeNum 5 and hasRefundNum 3 allow up to 2, so pressing plus
            // at 2 shows the over-limit dialog and leaves the count unchanged.
            addIcon.setOnClickListener {
                val model = tradeModel ?: return@setOnClickListener
                val num = (model.tradeNum ?: 0) - (model.hasRefundNum ?: 0)
                val newCount = countView.text.toString().toInt() + 1
                if (newCount > num) {
                    showOverLimitDialog(newCount, num)
                    return@setOnClickListener
                }
                countView.text = newCount.toString()
                model._selectNum = newCount
                // Raising the quantity of an unselected gift also selects it.
                if (!model._isSelect) {
                    model._isSelect = true
                    selectIcon.isSelected = true
                    listener(true)
                }
            }
            // Before decrementing, checks that the result still meets the minimum. With
            // giftGrantType "1" the minimum is this gift's minReturnNum alone. Otherwise it is the
            // rule's giftNum, compared against this row's new count plus the other selected gifts.
            // Example: others total 2, this row shows 2, giftNum is 4; 2 + 2 - 1 = 3 < 4, so the
            // dialog shows and nothing changes.
            reduceIcon.setOnClickListener {
                tradeModel?: return@setOnClickListener
                var count = countView.text.toString().toInt()
                if (count <= 0) return@setOnClickListener
                var ruleName: String = ""
                var giftNum = 0
                var giftTradeCount = 0
                if (TextUtils.equals(ruleModel?.giftGrantType, "1")) {
                    giftNum = tradeModel?.minReturnNum ?: 0
                } else {
                    ruleName =
                        "规则(${ruleModel?.activeName})下所有"
                    giftTradeCount = ruleModel?.giftTradeIdList?.filter {
                        it._isSelect && it != tradeModel
                    }?.sumBy {
                        it._selectNum
                    } ?: 0
                    giftNum = ruleModel?.giftNum ?: 0
                }
                val allCount = giftTradeCount + count - 1
                if (allCount < giftNum) {
                    showUnderLimitDialog(ruleName, allCount, giftNum)
                    return@setOnClickListener
                }
                count -= 1
                // Reaching zero deselects the gift. The listener fires only if the gift was
                // selected, so the header counter drops once.
                if (count == 0) {
                    if (tradeModel?._isSelect == true) listener(false)
                    tradeModel?._isSelect = false
                    selectIcon.isSelected = false
                }
                countView.text = count.toString()
                tradeModel?._selectNum = count
            }
            // With giftGrantType "1", a gift with a positive minReturnNum cannot be toggled,
            // because bind keeps it selected at its minimum. Toggling on sets the full refundable
            // quantity, toggling off sets 0, and the listener gets the new state either way.
            selectIcon.setOnClickListener {
                if (TextUtils.equals(ruleModel?.giftGrantType, "1")) {
                    if ((tradeModel?.minReturnNum ?: 0) > 0) {
                        return@setOnClickListener
                    }
                }
                var num: String
                if (selectIcon.isSelected) {
                    selectIcon.isSelected = false
                    tradeModel?._selectNum = 0
                    num = "0"
                    tradeModel?._isSelect = false
                } else {
                    selectIcon.isSelected = true
                    var count = tradeModel?.tradeNum ?: 0
                    count -= tradeModel?.hasRefundNum ?: 0
                    tradeModel?._selectNum = count
                    num = count.toString()
                    tradeModel?._isSelect = true
                }
                countView.text = num
                listener(selectIcon.isSelected)
            }
            // Copies _selectNum into _count, then opens batch input for this gift. The callback
            // replaces the gift's batch data with the returned entries: _batchInfoList is
            // refilled, and _batchInfo is rebuilt with one BatchInfo per entry. Each batchNo joins
            // batch number, start, end, barcode and state with commas, and number is copied. Those
            // numbers are what checkBatchInfo later sums.
            validityView.setOnClickListener {
                val model = tradeModel ?: return@setOnClickListener
                model._count = model._selectNum
                BatchInfoInputHelper.create { list ->
                    list.forEach {
                        tradeModel?._addBatchInfoList = it._batchInfoList
                        tradeModel?._batchInfoList?.clear()
                        tradeModel?._batchInfoList?.addAll(it._batchInfoList)
                        tradeModel?._batchInfo?.clear()
                        it._batchInfoList.forEach {
                            tradeModel?._batchInfo?.add(BatchInfo().also {batchInfo ->
                                batchInfo.batchNo = "${it.batchNo},${it.startTime},${it.endTime},${it.valBarCode},${it.validityState}"
                                batchInfo.number = it.number
                            })
                        }
                    }
                }.show(validityView.context, arrayListOf(model))
            }
        }

        /**
         * Both dialogs need a FragmentActivity context for its fragment manager. With any other
         * context the limit is still enforced, but no message appears.
         */
        private fun showOverLimitDialog(newCount: Int, num: Int) {
            if (context is FragmentActivity) {
                ConfirmDialog.newInstance("赠品退货数量${newCount}不能大于可退数量$num", "确定", null)
                    .show((context as FragmentActivity).supportFragmentManager, null)
            }
        }
        private fun showUnderLimitDialog(ruleName: String,newCount: Int, num: Int) {
            if (context is FragmentActivity) {
                ConfirmDialog.newInstance(
                    "$ruleName" +
                            "赠品退货数量${newCount}不能小于最低退货数量$num", "确定", null
                ).show((context as FragmentActivity).supportFragmentManager, null)
            }
        }

        /**
         * With giftGrantType "1" and a positive minReturnNum, every bind forces the row to
         * selected at exactly that minimum, overwriting any earlier quantity. In all other cases
         * the row reflects the stored _isSelect and _selectNum, showing 0 when unselected. The
         * refundable figure is tradeNum minus hasRefundNum.
         */
        fun bind(
            tradeModel: PosOrderGiftTradeModel,
            ruleModel: PosOrderGiftActiveModel?
        ) {
            this.tradeModel = tradeModel
            this.ruleModel = ruleModel

            ruleCodeView.text = ruleModel?.activeId ?: ""
            ruleNameView.text = ruleModel?.activeName ?: ""

            giftCodeView.text = tradeModel?.productCode ?: ""
            giftNameView.text = tradeModel?.itemTitle ?: ""
            refundCountView.text =
                ((tradeModel?.tradeNum ?: 0) - (tradeModel?.hasRefundNum ?: 0)).toString()
            if (TextUtils.equals(ruleModel?.giftGrantType, "1")) {
                if ((tradeModel?.minReturnNum ?: 0) > 0) {
                    tradeModel?._selectNum = tradeModel.minReturnNum ?: 0
                    countView.text = tradeModel?.minReturnNum.toString()
                    selectIcon.isSelected = true
                    tradeModel?._isSelect = true
                } else {
                    selectIcon.isSelected = tradeModel?._isSelect == true
                    countView.text = if (tradeModel?._isSelect == true) tradeModel?._selectNum.toString() else "0"
                }
            } else {
                selectIcon.isSelected = tradeModel?._isSelect == true
                countView.text = if (tradeModel?._isSelect == true) tradeModel?._selectNum.toString() else "0"
            }
            // Shown only when isBatchItem is 1, the same gifts that checkBatchInfo is applied to.
            validityView.visibility = when(tradeModel?.isBatchItem){
                1->View.VISIBLE
                else->View.GONE
            }
        }
    }
}
