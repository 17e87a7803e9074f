/*
 * Lets the user split a sale quantity of one goods code across its validity-period batches.
 * initData reads the goods code, a quantity cap and earlier selections from the intent. bindData
 * then starts a refresh, and the list's load listener fetches the batches through the view model's
 * request. Each row edits its batch's count between 0 and its stock and re-sums the selected
 * total. Confirm hands the nonzero rows to the callback in CommonBatchHelper and closes the
 * screen. onDestroy clears that callback whether or not confirm was pressed.
 */
package com.quarinex.pos.ui.salebatch.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import batch.CommonBatchHelper
import input.InputCallback
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.basic.base.jetpack.adapter.JPRecyclerViewLoadMoreAdapter
import com.quarinex.pos.R
import com.quarinex.pos.databinding.PosCommonBatchItemLayoutBinding
import com.quarinex.pos.databinding.PosCommonBatchLayoutBinding
import com.quarinex.pos.dialog.PosInputDialog
import com.quarinex.pos.model.SingleValidityPeriodResponse2
import com.quarinex.pos.ui.salebatch.mvvm.viewmodel.PosCommonBatchViewModel
import com.quarinex.pos.util.NotNullBigDecimal
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import binding.BR
import databind.DataBindConfig
import jetpack.ListData
import router.Route
import toast.ToastUtil

@Route(path = "saleCommonBatch")
class PosCommonBatchActivity : JPBaseActivity<PosCommonBatchLayoutBinding>() {

    private lateinit var mPageViewModel: PosCommonBatchViewModel
    private var goodsCode: String? = null
    /**
     * Upper bound for the sum of all batch counts. Without a "max_count" extra it stays
     * Int.MAX_VALUE, so no cap applies in practice.
     */
    private var maxCount: Int = Int.MAX_VALUE
    /**
     * Earlier selections, passed along with every batch query.
     */
    private var selectedBatchList: ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean>? = null

    /**
     * Created on first access, so it exists by the time initView registers it with the recycler.
     */
    private val adapter by lazy { BatchAdapter(mContext) }

    override fun getLayoutId(): Int {
        return R.layout.pos_common_batch_layout
    }

    override fun initViewModel(): JPBaseViewModel {
        mPageViewModel = getActivityViewModel(PosCommonBatchViewModel::class.java)
        return mPageViewModel
    }

    /**
     * Exposes the view model and a ConfirmAction to the layout as binding variables, so the
     * confirm button is wired from XML.
     */
    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(getLayoutId())
            .addBindingParam(BR.vm, mPageViewModel)
            .addBindingParam(BR.click, ConfirmAction())
    }

    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)
        mPageViewModel.title.set("选择效期")
        // Only starts a refresh when no list is held yet, so data the view model already holds is
        // not fetched again.
        if (mPageViewModel.listData.value?.list.isNullOrEmpty()) {
            binding.recycler.startRefresh()
        }
    }

    override fun initView(savedInstanceState: View?) {
        super.initView(savedInstanceState)

        // Each search applies the filter and then hides the soft keyboard.
        binding.searchView.setHint("请输入效期条码").setListener {
            applyFilter(it)
            KeyboardUtils.hideSoftInput(binding.searchView)
        }

        // The cast lets the typed adapter be attached. Load-more is off and both load callbacks
        // reload the whole list, because loadBatchList ignores the page number.
        @Suppress("UNCHECKED_CAST")
        (binding.recycler as BBSRecyclerView<SingleValidityPeriodResponse2.ResultBean.DetailListBean>)
            .setBBSAdapter(adapter)
            .setRefreshEnabled(true)
            .setLoadMoreEnabled(false)
            .setAutoLoadEnabled(false)
            .setPageSize(1)
            .setOnLoadListener(object : AbsBBSRecyclerView.OnLoadListener {
                override fun sendRequestData(isRefresh: Boolean, page: Int) {
                    loadBatchList()
                }

                override fun sendRequestLoadMoreData(page: Int) {
                    loadBatchList()
                }
            }).build()
    }

    override fun initData(savedInstanceState: Bundle?, extraData: Bundle?) {
        super.initData(savedInstanceState, extraData)

        goodsCode = intent.getStringExtra("goods_code")
        maxCount = intent.getIntExtra("max_count", Int.MAX_VALUE)
        @Suppress("UNCHECKED_CAST")
        selectedBatchList = intent.getSerializableExtra("selected_batch_list") as? ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean>
        // TextUtils.isEmpty covers both null and "", so either case closes the screen before any
        // load is made.
        if (TextUtils.isEmpty(goodsCode)) {
            ToastUtils.showShort("商品编码不能为空")
            finishActivity()
        }

    }

    private fun applyFilter(validateBarcode: String?) {
        if (TextUtils.isEmpty(validateBarcode)) {
            // An empty query restores the full list from the model. A null model or detail list
            // gives an empty list.
            val list = mPageViewModel.request.mGoodsBatchModel?.detailList.orEmpty()
            mPageViewModel.listData.value = ListData(list, true)
        } else {
            val filterList = ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean>()
            // The search runs over adapter.data, which is the list currently shown. A second
            // search on an already filtered view only searches those rows. The match is exact and
            // case-sensitive, and rows with an empty barcode never match.
            adapter.data.forEach {
                if (!TextUtils.isEmpty(it.validityBarCode)) {
                    if (TextUtils.equals(validateBarcode, it.validityBarCode)) {
                        filterList.add(it)
                    }
                }
            }
            mPageViewModel.listData.value = ListData(filterList, true)
        }
    }

    private fun loadBatchList() {
        // With no goods code no request is sent.
        goodsCode?.let { mPageViewModel.request.queryBatches(it, selectedBatchList) }
    }

    inner class ConfirmAction {
        fun confirmSelection() {
            // Only rows currently in the adapter are considered, so rows hidden by an active
            // filter are left out of the result.
            val result = ArrayList<SingleValidityPeriodResponse2.ResultBean.DetailListBean>()
            adapter.data.forEach { bean ->
                if (bean.count > 0) {
                    result.add(bean)
                }
            }
            if (result.isEmpty()) {
                ToastUtils.showShort("请选择效期")
            } else {
                var totalCount = 0
                result.forEach { bean ->
                    totalCount += bean.count
                }

                // Example: with maxCount 5, counts of 3 and 3 give 6, so the toast is shown and
                // the screen stays open.
                if (totalCount > maxCount) {
                    ToastUtils.showShort("效期数量总和不能大于$maxCount")
                } else {
                    // The callback is nullable. If none is registered the selection is dropped,
                    // but the screen still finishes.
                    CommonBatchHelper.commonBatchCallback?.invoke(result)
                    finishActivity()
                }
            }
        }
    }


    inner class BatchAdapter(context: Context?) :
        JPRecyclerViewLoadMoreAdapter<SingleValidityPeriodResponse2.ResultBean.DetailListBean>(context) {

        /**
         * Only position 0 uses the batch item layout. Every other position falls back to the
         * parent adapter's layout.
         */
        override fun getItemLayoutId(realPosition: Int): Int {
            return if (realPosition == 0) {
                R.layout.pos_common_batch_item_layout
            } else {
                super.getItemLayoutId(realPosition)
            }
        }

        @SuppressLint("SetTextI18n")
        override fun bindItem(binding: ViewDataBinding, position: Int) {
            if (binding is PosCommonBatchItemLayoutBinding) {
                val bean = data[position]
                // Selection has no separate flag: a row counts as checked exactly when its count
                // is above 0.
                binding.checkView.isSelected = bean.count > 0
                binding.goodsNameView.text = bean.goodsName
                binding.barcodeView.
                setDate(
                    Html.fromHtml("效期条码："),
                    bean.validityBarCode, 0)

                // "2" maps to expired and "1" to near expiry. Any other value, including null,
                // shows as normal.
                var validityState=""
                validityState=
                    when (bean.validityState) {
                        "2"->{
                            "过期"
                        }
                        "1"->{
                            "临期"
                        }
                        else ->{
                            "正常"
                        }
                    }
                // &#12288; is a full-width space that pads the two-character label to the width of
                // the four-character labels.
                binding.batchNumView.setDate(Html.fromHtml("批&#12288;&#12288;号："),bean.valiBatchNum, 0)
                binding.productDateView.setDate(Html.fromHtml("生产日期："),bean.productDate, 0)
                binding.expireDateView.setDate(Html.fromHtml("到期日期："),bean.expirateDate, 0)
                binding.validityStateView.setDate(Html.fromHtml("效期状态："),validityState, 0)
                binding.stockView.setDate(Html.fromHtml("库&#12288;&#12288;存："),bean.amount.toString(), 0, 0, R.color.text_color_FFB900)
                binding.countView.text = bean.count.toString()

                // Listeners are set again on every bind so that each one refers to the bean of the
                // row currently shown.
                binding.minusView.setOnClickListener {
                    onMinusClick(bean, this@BatchAdapter, it)
                }
                binding.plusView.setOnClickListener {
                    onPlusClick(bean, this@BatchAdapter, it)
                }
                binding.checkView.setOnClickListener {
                    onToggleSelected(bean, this@BatchAdapter, it)
                }
                binding.countView.setOnClickListener {
                    onCountClick(this@BatchAdapter, bean, it)
                }
            }
        }

        /**
         * Sums counts over the model's full detail list rather than the adapter data, so counts on
         * rows hidden by a filter are still included. It then rebinds every row so check marks and
         * counts follow the new values.
         */
        private fun updateSelectedTotal() {
            var totalCount = 0
            mPageViewModel.request.mGoodsBatchModel?.detailList?.forEach { bean ->
                totalCount += bean.count
            }
            mPageViewModel.totalCount.set("已选数量：${totalCount}")
            notifyDataSetChanged()
        }

        private fun onMinusClick(bean: SingleValidityPeriodResponse2.ResultBean.DetailListBean, adapter: BatchAdapter, view: View?) {
            if (bean.count > 0) {
                bean.count -= 1
                adapter.updateSelectedTotal()
            } else {
                ToastUtil.showToast(adapter.mContext, "销售数量不能小于0")
            }
        }

        private fun onPlusClick(bean: SingleValidityPeriodResponse2.ResultBean.DetailListBean, adapter: BatchAdapter, view: View?) {
            // A count can rise only while it is below the batch's stock. Example: with stock 3, a
            // count of 3 is refused.
            if (bean.count < bean.amount) {
                bean.count += 1
                adapter.updateSelectedTotal()
            } else {
                ToastUtil.showToast(adapter.mContext, "销售数量不能大于库存数量")
            }
        }

        /**
         * A checked row is reset to 0. An unchecked row with stock becomes 1. A row with no stock
         * only shows a toast and returns before the total is refreshed.
         */
        private fun onToggleSelected(bean: SingleValidityPeriodResponse2.ResultBean.DetailListBean, adapter: BatchAdapter, view: View?) {
            if (bean.count > 0) {
                bean.count = 0
            } else if (bean.amount > 0) {
                bean.count = 1
            } else {
                ToastUtil.showToast(adapter.mContext, "销售数量不能大于库存数量")
                return
            }
            adapter.updateSelectedTotal()
        }

        private fun onCountClick(adapter: BatchAdapter, bean: SingleValidityPeriodResponse2.ResultBean.DetailListBean, view: View?) {
            adapter.showCountDialog(bean)
        }

        private fun showCountDialog(bean: SingleValidityPeriodResponse2.ResultBean.DetailListBean) {
            PosInputDialog
                .newInstance("提示", "请输入数量", "", "number",
                    object : InputCallback {
                        override fun onConfirm(content: String) {
                            // Accepted input lies between 0 and the stock inclusive. Example: with
                            // stock 10, "12" is refused and "10" is accepted.
                            if (NotNullBigDecimal(content) < NotNullBigDecimal("0")) {
                                ToastUtil.showToast(this@BatchAdapter.mContext, "销售数量不能小于0")
                            } else if (NotNullBigDecimal(content) > NotNullBigDecimal(bean.amount.toString())) {
                                ToastUtil.showToast(this@BatchAdapter.mContext, "销售数量不能大于库存数量")
                            } else {
                                bean.count = NotNullBigDecimal(content).toInt()
                                this@BatchAdapter.updateSelectedTotal()
                            }
                        }

                        // Cancelling leaves the count unchanged.
                        override fun onCancel() {
                        }

                    }).show(supportFragmentManager, null)
        }

        override fun needLoadMore(): Boolean {
            return true
        }

        override fun showFooterViewOfHint(): Boolean {
            return true
        }
    }


    /**
     * Clears the callback held by CommonBatchHelper so it does not outlive this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        CommonBatchHelper.resetCommonBatchCallback()
    }

}
