/*
 * Lets the user spread each batch-tracked sub-item of a combination product across validity-period
 * batches, then hand the picks back to the caller. The PosCombinationBatch comes from the intent.
 * An initial refresh asks the view model to query validity periods, and each emission of
 * refreshSubGoodsBatch republishes the sub-goods list. SubGoodsAdapter shows every sub-item with
 * an expandable nested batch list, whose choice, plus, minus and dialog controls write each
 * batch's count field directly. BatchSubmitter checks those counts, sends a map keyed by sub-item
 * code to OnCombinationBatchSubmitListener.callback and finishes, and onDestroy releases that
 * listener.
 */
package com.quarinex.pos.ui.salebatch.activity

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.basic.base.jetpack.adapter.JPRecyclerViewLoadMoreAdapter
import com.quarinex.component.view.xlinearlayout.XLinearLayoutAdapter
import com.quarinex.pos.R
import com.quarinex.pos.databinding.PosCombinationBatchLayoutBinding
import com.quarinex.pos.databinding.PosSaleCombinationBatchItemBinding
import com.quarinex.pos.dialog.PosInputDialog
import com.quarinex.pos.model.PosCombinationBatch
import com.quarinex.pos.model.PosCombinationBatchSubGoods
import com.quarinex.pos.model.SingleValidityPeriodResponse2
import com.quarinex.pos.ui.salebatch.mvvm.viewmodel.PosCombinationBatchViewModel
import com.quarinex.pos.view.LineView
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import binding.BR
import combination.OnCombinationBatchSubmitListener
import databind.DataBindConfig
import jetpack.ListData
import router.Route

@Route(path = "saleCombinationBatch")
class PosCombinationBatchActivity : JPBaseActivity<PosCombinationBatchLayoutBinding>() {
    companion object {

        fun handleInputSubmit(
            activity: PosCombinationBatchActivity,
            barcode: String,
        ) {
            activity.onBarcodeEntered(barcode)
        }

        fun getCombinationBatch(activity: PosCombinationBatchActivity): PosCombinationBatch? = activity.combinationBatch

        /**
         * Ignores the emitted Int and always republishes the sub-goods list of combinationBatch,
         * or an empty list when the batch is null.
         */
        private fun onRefreshSubGoods(
            activity: PosCombinationBatchActivity,
            integer: Int?,
        ) {
            activity.pageViewModel.listData.value = ListData(activity.combinationBatch?.subGoodsList ?: emptyList(), true)
        }

        fun refreshCombination(activity: PosCombinationBatchActivity) {
            activity.requestCombination()
        }
    }
    /**
     * Assigned in initViewModel, and read by initDataBindConfig, bindData and requestCombination;
     * reading it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var pageViewModel: PosCombinationBatchViewModel

    /**
     * Null when the intent lacks the extra: requestCombination then shows a toast and
     * BatchSubmitter.submit returns without doing anything.
     */
    private var combinationBatch: PosCombinationBatch? = null
    /**
     * Views keyed by resource id, filled only by findCachedView and emptied only by
     * clearViewCache.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()


    private val adapter: SubGoodsAdapter by lazy { SubGoodsAdapter(mContext) }

    override fun getLayoutId(): Int {
        return R.layout.pos_combination_batch_layout
    }

    override fun initData(bundle: Bundle?, savedBundle: Bundle?) {
        super.initData(bundle, savedBundle)
        // Reads the "combination_goods" parcelable extra, which yields null if it is absent.
        combinationBatch = intent.getParcelableExtra("combination_goods")

    }

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(getLayoutId())
            .addBindingParam(BR.vm, pageViewModel)
            .addBindingParam(BR.click, BatchSubmitter())
    }

    override fun initView(view: View?) {
        super.initView(view)
        val binding = getBinding()

        // Hides the soft keyboard after forwarding the entered text to handleInputSubmit.
        binding.barcodeInput.setHint("请输入效期条码").setListener {
            handleInputSubmit(this, it)
            KeyboardUtils.hideSoftInput(binding.barcodeInput)
        }

        // Pull-to-refresh and load-more are disabled, so sendRequestData runs only on the
        // programmatic startRefresh in bindData, which triggers requestCombination; the load-more
        // hook is intentionally empty.
        binding.recyclerView.setBBSAdapter(getSubGoodsAdapter()).setLoadMoreEnabled(false).setRefreshEnabled(false).setAutoLoadEnabled(false).setStartPage(1)
            .setOnLoadListener(object : AbsBBSRecyclerView.OnLoadListener {
                override fun sendRequestData(z: Boolean, i: Int) {
                    refreshCombination(this@PosCombinationBatchActivity)
                }

                override fun sendRequestLoadMoreData(i: Int) {}
            }).build()

        (findCachedView(R.id.tv_main_goods_name) as TextView).text = "主商品：" + combinationBatch?.mainGoodsName
        (findCachedView(R.id.tv_main_goods_count) as TextView).text = "x" + combinationBatch?.mainGoodsCount
    }

    private fun getSubGoodsAdapter() = adapter

    override fun initViewModel(): JPBaseViewModel {
        pageViewModel =
            getActivityViewModel(PosCombinationBatchViewModel::class.java)
        return pageViewModel
    }
    private fun requestCombination() {
        combinationBatch ?: let {
            ToastUtils.showShort("商品信息为空")
            return
        }
        // Nothing is returned here; the list only changes when refreshSubGoodsBatch emits and the
        // observer below republishes the sub-goods.
        pageViewModel.request.queryValidityPeriods(combinationBatch!!)
    }
    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)
        pageViewModel.title.set("选择组合效期")
        // The view model is activity-scoped, so the query is started only when no list data is
        // already held.
        val dataList = pageViewModel.listData.value?.list ?: arrayListOf()
        if (dataList.isEmpty()) {
            getBinding().recyclerView.startRefresh()
        }
        setLiveDataObserver(
            pageViewModel.refreshSubGoodsBatch
        ) { onRefreshSubGoods(this, it) }
    }

    /**
     * Bound to the layout as the click variable.
     */
    inner class BatchSubmitter {
        fun submit() {
            val currentBatch = getCombinationBatch(this@PosCombinationBatchActivity) ?: return
            // A LinkedHashMap keeps sub-items in list order; a repeated sub-item code would
            // overwrite the earlier entry.
            val validityPeriodBatch =
                linkedMapOf<String, ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean>>()
            currentBatch.subGoodsList.forEach { subGoods ->
                if (!subGoods.isBatch) return@forEach
                // Keeps only batches with a positive count and copies them into a new ArrayList.
                val selectedBatches = subGoods.batchList
                    .filter { bean -> bean.count > 0 }
                    .let { ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean>(it) }
                val selectedCount = selectedBatches.sumOf { bean -> bean.count }
                // Example: required count 3 with batch counts 2, 0, 1 gives 2 + 1 = 3 and passes;
                // counts 2, 0, 0 give 2 and fail. A failure stops at the first bad sub-item, shows
                // a toast and leaves the activity open with no callback.
                if (selectedCount != subGoods.subGoodsCount) {
                    ToastUtils.showShort("${subGoods.subGoodsName}-效期数量需要为${subGoods.subGoodsCount}")
                    return
                }
                // A null subGoodsCode throws here.
                validityPeriodBatch[subGoods.subGoodsCode!!] = selectedBatches
            }
            // If no callback is registered, the invoke is skipped but the activity still finishes.
            OnCombinationBatchSubmitListener.callback?.invoke(validityPeriodBatch)
            finishActivity()
        }
    }



    inner class  SubGoodsAdapter(context: Context?) : JPRecyclerViewLoadMoreAdapter<PosCombinationBatchSubGoods>(
        context
    ) {
        private fun promptQuantity(
            b: SubGoodsAdapter,
            bean: SingleValidityPeriodResponse2.ResultBean.DetailListBean,
        ) {
            b.showQuantityDialog(bean)
        }

        private fun showQuantityDialog(detail: SingleValidityPeriodResponse2.ResultBean.DetailListBean) {
            // Opens a numeric input dialog whose QuantityInputCallback writes the confirmed value
            // into this batch's count.
            PosInputDialog.newInstance( "提示",  "请输入数量", "","number", QuantityInputCallback(detail, this)
            ).show(supportFragmentManager, null)
        }

        private fun refreshSelectedCount(
            b: SubGoodsAdapter,
            goods: PosCombinationBatchSubGoods,
            view: TextView,
        ) {
            b.updateSelectedText(goods, view)
        }

        private fun updateSelectedText(
            goods: PosCombinationBatchSubGoods,
            view: TextView,
        ) {
            // The total comes from batchSelectTotalCount on the sub-item.
            view.text = "已选数量：" + goods.batchSelectTotalCount()
        }

        override fun getItemLayoutId(i: Int): Int {
            // View type 0 uses the sub-item layout; any other type falls back to the base
            // adapter's layout.
            return if (i == 0) R.layout.pos_sale_combination_batch_item
            else super.getItemLayoutId(i)
        }

        override fun needLoadMore(): Boolean = false
        override fun showFooterViewOfHint(): Boolean = true


        /**
         * Does nothing for sub-items without batches. Otherwise it shows or hides the batch list,
         * selected-count label and divider together, and the arrow's selected state marks the
         * expanded case.
         */
        private fun toggleBatchList(goods: PosCombinationBatchSubGoods, binding: ViewDataBinding, view: View) {
            if (goods.batchList.isEmpty()) {
                return
            }
            val current = binding as PosSaleCombinationBatchItemBinding
            if (current.batchListLayout.visibility == View.VISIBLE) {
                current.batchListLayout.visibility = View.GONE
                current.tvSelectCount.visibility = View.GONE
                current.dividerView.visibility = View.GONE
                current.ivArrow.isSelected = false
            } else {
                current.batchListLayout.visibility = View.VISIBLE
                current.tvSelectCount.visibility = View.VISIBLE
                current.dividerView.visibility = View.VISIBLE
                current.ivArrow.isSelected = true
            }
        }

        override fun bindItem(
            binding: ViewDataBinding,
            position: Int,
        ) {
            if (binding is PosSaleCombinationBatchItemBinding) {
                // The nested listeners below capture this goods instance and the row's binding.
                val goods = getData()[position]
                binding.tvSubGoodsName.text = "子商品：" + goods.subGoodsName
                binding.tvSubGoodsCount.text = "x" + goods.subGoodsCount

                binding.headerLayout.setOnClickListener { view->
                    toggleBatchList(goods, binding, view)
                }

                // A sub-item with no batches hides its batch controls and its count, and returns
                // before any nested adapter is set.
                if (goods.batchList.isEmpty()) {
                    binding.batchListLayout.visibility = View.GONE
                    binding.tvSelectCount.visibility = View.GONE
                    binding.dividerView.visibility = View.GONE
                    binding.tvSubGoodsCount.visibility = View.GONE
                    binding.ivArrow.visibility = View.GONE
                    return
                }
                // Restores the arrow and count, which a reused binding may have hidden for an
                // earlier sub-item without batches.
                binding.ivArrow.visibility = View.VISIBLE
                binding.tvSubGoodsCount.visibility = View.VISIBLE

                // Builds one nested row per DetailListBean in goods.batchList; the handlers below
                // change those same bean objects.
                binding.batchListLayout.setAdapter(object : XLinearLayoutAdapter<SingleValidityPeriodResponse2.ResultBean.DetailListBean>(binding.batchListLayout.context, R.layout.pos_item_single_validity_period, goods.batchList) {
                    override fun getItemView(i: Int, convertView: View, parent: ViewGroup, isNull: Boolean): View {
                        convertView.findViewById<View>(R.id.tv_title).visibility = View.GONE
                        val bean = dataList[i] as SingleValidityPeriodResponse2.ResultBean.DetailListBean

                        (convertView.findViewById<View>(R.id.val_barcode) as LineView).setDate(
                            Html.fromHtml("效期条码:"),
                            bean.validityBarCode,
                            0
                        )

                        // Validity state "1" is shown as near-expiry, "2" as expired, and any
                        // other value, including null, as normal.
                        val valStatus = if (bean.validityState == "1") {
                            "临期"
                        } else if (bean.validityState == "2") {
                            "过期"
                        } else {
                            "正常"
                        }

                        //初始化基础信息
                        (convertView.findViewById<View>(R.id.tv_ph) as LineView).setDate(
                            Html.fromHtml("批&#12288;&#12288;号:"),
                            bean.valiBatchNum,
                            0
                        )
                        (convertView.findViewById<View>(R.id.tv_scrq) as LineView).setDate(
                            Html.fromHtml("生产日期:"), bean.productDate, 0
                        )
                        (convertView.findViewById<View>(R.id.tv_dqri) as LineView).setDate(
                            Html.fromHtml("到期日期:"), bean.expirateDate, 0
                        )
                        (convertView.findViewById<View>(R.id.tv_val_state) as LineView).setDate(
                            Html.fromHtml("效期状态："),
                            valStatus,
                            0
                        )
                        (convertView.findViewById<View>(R.id.tv_kc) as LineView).setDate(
                            Html.fromHtml("库&#12288;&#12288;存:"),
                            bean.amount.toString() + "",
                            0,
                            0, R.color.line_color_DE302E
                        )

                        val tvValue = convertView.findViewById<View>(R.id.tv_value) as TextView
                        tvValue.text = bean.count.toString() + ""

                        val iv = convertView.findViewById<ImageView>(R.id.iv_choice)
                        // The choice icon's selected state is derived from count, so a batch
                        // counts as selected exactly when its count is above 0.
                        iv.isSelected = bean.count > 0
                        // Tapping a selected batch resets its count to 0. Tapping an unselected
                        // one sets it to 1, but only if stock is not 0.
                        iv.setOnClickListener {
                            val selected = iv.isSelected
                            val tv = binding.tvSelectCount
                            // 选择 还是 取消
                            if (selected) {
                                bean.count = 0
                            } else {
                                if (bean.amount == 0) {
                                    ToastUtils.showShort("库存不足")
                                    return@setOnClickListener
                                }
                                bean.count = 1
                            }
                            iv.isSelected = !selected
                            // Rebinds the outer rows, which recreates the nested rows so the shown
                            // counts match the changed beans.
                            notifyDataSetChanged()
                            refreshSelectedCount(this@SubGoodsAdapter, goods, tv)
                        }

                        convertView.findViewById<View>(R.id.iv_subtract).setOnClickListener {
                            // Floor is 0: decrementing from 1 gives 0, and pressing again at 0
                            // only shows a toast.
                            if (bean.count > 0) {
                                // 将数量减一
                                bean.count--
                                notifyDataSetChanged()
                                val tv = binding.tvSelectCount
                                refreshSelectedCount(this@SubGoodsAdapter, goods, tv)
                            } else {
                                ToastUtils.showShort("销售数量不能小于0")
                            }
                        }

                        convertView.findViewById<View>(R.id.iv_add).setOnClickListener {
                            // Ceiling is the stock amount: with amount 2, a count of 1 becomes 2,
                            // and pressing again at 2 only shows a toast.
                            if (bean.count < bean.amount) {
                                // 将数量加一
                                bean.count++
                                notifyDataSetChanged()
                                val tv = binding.tvSelectCount
                                refreshSelectedCount(this@SubGoodsAdapter, goods, tv)
                            } else {
                                ToastUtils.showShort("销售数量不能大于库存数量")
                            }
                        }
                        // Tapping the count text opens the quantity dialog for this batch.
                        tvValue.setOnClickListener {
                            promptQuantity(this@SubGoodsAdapter,bean)
                        }
                        return convertView
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared submit listener, so a callback registered by the caller does not
        // outlive this screen.
        OnCombinationBatchSubmitListener.release()
    }

    private fun onBarcodeEntered(barcode: String) {

    }

    /**
     * 清除视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 获取并缓存 View
     * @param resId 资源 ID
     * @return View 实例或 null（如果未找到）
     */
    open fun findCachedView(resId: Int): View? {
        // Returns the cached view when one exists. If findViewById finds nothing, the non-local
        // return yields null without caching, so a later call looks the view up again.
        return viewCache.getOrPut(resId) {
            findViewById<View>(resId) ?: return null
        }
    }
}
