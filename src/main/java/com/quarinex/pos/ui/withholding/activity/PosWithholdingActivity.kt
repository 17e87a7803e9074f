/*
 * Runs the pick-up screen for pre-withheld orders. Once a store department code is set, it shows
 * the store and cashier and asks the view model for parameter codes, which land in paramMap. The
 * cashier searches by pre-order code, and the view model fills listData. The user picks rows and
 * quantities in the adapter, through plain counts, batch pickers or combination batch pickers. On
 * submit, the selected rows are grouped by deal code into a PosCreateWorkOrderModel and sent
 * through the request. A returned print text prints the ticket, relaunches this route and closes
 * the current screen.
 */
package com.quarinex.pos.ui.withholding.activity

import databind.DataBindConfig
import jetpack.ListData
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import input.InputCallback
import com.blankj.utilcode.util.ToastUtils
import com.quarinex.basic.base.jetpack.JPBaseActivity
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.basic.base.jetpack.adapter.JPRecyclerViewLoadMoreAdapter
import com.quarinex.common.function.LoginManager
import com.quarinex.common.utils.setOnClick
import com.quarinex.component.util.DensityUtil
import com.quarinex.component.view.titlebar.ActionList
import com.quarinex.component.view.titlebar.TitleBarAction
import com.quarinex.pos.R
import com.quarinex.pos.databinding.PosWithholdingItemLayoutBinding
import com.quarinex.pos.databinding.PosWithholdingLayoutBinding
import com.quarinex.pos.dialog.PosInputDialog
import com.quarinex.pos.dialog.PosPayPasswordStateDialog
import com.quarinex.pos.dialog.PosSaleManDialog
import com.quarinex.pos.model.PosCombinationBatch
import com.quarinex.pos.model.PosCombinationBatchSubGoods
import com.quarinex.pos.model.PosCreateWorkOrderBatch
import com.quarinex.pos.model.PosCreateWorkOrderDeal
import com.quarinex.pos.model.PosCreateWorkOrderModel
import com.quarinex.pos.model.PosCreateWorkOrderProduct
import com.quarinex.pos.model.PosQueryOrder4CloudTrade
import com.quarinex.pos.model.SalesInfo
import com.quarinex.pos.ui.withholding.dialog.PosWithholdingRemarkDialog
import com.quarinex.pos.ui.withholding.mvvm.viewmodel.PosWithholdingViewModel
import com.quarinex.pos.util.NotNullBigDecimal
import com.quarinex.pos.util.PosPrintHelper
import com.quarinex.router.Router
import com.daldenia.component.ui.view.EmptyLayout
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import toast.ToastUtil
import java.math.BigDecimal
import kotlin.math.min
import batch.CommonBatchHelper
import combination.OnCombinationBatchSubmitListener
import pos.navigation.TicketTemplateNavigator
import router.Route
import binding.BR

/**
 * Registered under the same path that the printText observer navigates to, so a finished pick-up
 * reopens a fresh copy of this screen.
 */
@Route(path = "posproductwithholding")
class PosWithholdingActivity : JPBaseActivity<PosWithholdingLayoutBinding>() {
    /**
     * Assigned in initViewModel. Because it is lateinit, initDataBindConfig and bindData must not
     * read it before that assignment.
     */
    private lateinit var mPageViewModel: PosWithholdingViewModel
    /**
     * Stays null until a salesman is chosen in showSaleManDialog. While it is null, work order
     * lines are built with empty sale code and name.
     */
    private var salesInfo: SalesInfo? = null
    /**
     * Holds the parameter flags merged from paramLiveData. The code reads them with == true, so a
     * missing key behaves as false.
     */
    private val paramMap = mutableMapOf<String, Boolean>()

    override fun getLayoutId(): Int {
        return R.layout.pos_withholding_layout
    }

    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
        super.initData(bundle, savedInstanceState)

    }

    /**
     * Exposes the view model and the click proxy to the layout, so layout click bindings call
     * ClickProxy methods.
     */
    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(getLayoutId())
            .addBindingParam(BR.vm, mPageViewModel)
            .addBindingParam(BR.click, clickProxy)
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Unchecked cast of the bound view to a typed list. Refresh, load-more and auto-load are
        // all switched off, so rows change only when the data is replaced.
        val recyclerView = binding.rvWithholding as BBSRecyclerView<PosQueryOrder4CloudTrade>
        recyclerView
            .setBBSAdapter(adapter)
            .setRefreshEnabled(false)
            .setLoadMoreEnabled(false)
            .setAutoLoadEnabled(false)
            .setStartPage(1)
            .setShowDivider(false)
            .setOnLoadListener(object : AbsBBSRecyclerView.OnLoadListener {
                // Sends no request. It only hides the built-in empty layout so that the screen's
                // own empty_view_withholding is the one shown.
                override fun sendRequestData(firstPage: Boolean, page: Int) {
                    recyclerView.emptyLayout.visibility = View.GONE
                }

                override fun sendRequestLoadMoreData(loadMorePage: Int) {
                    loadMore()
                }
            })
            .build()
    }

    override fun initViewModel(): JPBaseViewModel {
        // Activity-scoped view model, so every observer below and the request share one instance.
        mPageViewModel = getActivityViewModel(PosWithholdingViewModel::class.java)
        return mPageViewModel
    }

    private fun loadMore() {

    }

    override fun bindData(bundle: Bundle?) {
        super.bindData(bundle)

        //初始化标题
        mPageViewModel.title.set("预提提货")

        //设置标题右边
        val actionList = ActionList()
        // Title bar settings button. It is ignored while any rows are listed, so the store cannot
        // change mid pick-up.
        actionList.add(object : TitleBarAction(R.drawable.pos_setting_white) {
            override fun performAction(view: View?) {
                if (adapter.data.isNotEmpty()) {
                    return
                }
                // After returning from the template screen, bindStoreInfo refreshes the store name
                // and asks for the parameters again.
                TicketTemplateNavigator
                    .setCallback {
                        bindStoreInfo()
                    }
                    .navigateToTicketTemplate(this@PosWithholdingActivity, "13")
            }

            override fun getLayoutParams(): ViewGroup.LayoutParams {
                return ViewGroup.LayoutParams(
                    DensityUtil.dp2px(50F),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        })
        mPageViewModel.titleRightAction.set(actionList)

        // Starts a refresh only when the view model holds no list yet, so rows that are already
        // loaded are not reset.
        if (mPageViewModel.listData.value?.list.isNullOrEmpty()) {
            binding.rvWithholding.startRefresh()
        }

        // Each parameter load merges into paramMap. Either of the two conditions opens the
        // salesman dialog, which fires again on every parameter reload, such as after the settings
        // callback.
        setLiveDataObserver(mPageViewModel.paramLiveData) {
            paramMap.putAll(it)
            if (it["BILLMUSTINPUTSALEMAN"] == true) {
                showSaleManDialog()
            }else{
                // Without the mandatory flag, a POS setting of is_sales equal to 0 still asks for
                // a salesman.
                if (PosPrintHelper.getPosSettingModel()?.is_sales==0) {
                    showSaleManDialog()
                }
            }
        }

        // Shows the empty layout with the message supplied by the view model and hides the goods
        // area.
        setLiveDataObserver(mPageViewModel.emptyViewLiveData) { content ->
            findViewById<EmptyLayout>(R.id.empty_view_withholding).visibility = View.VISIBLE
            findViewById<EmptyLayout>(R.id.empty_view_withholding).setNoDataContent(content)
            findViewById<EmptyLayout>(R.id.empty_view_withholding).setErrorType(3)
            findViewById<Group>(R.id.goods_group).visibility = View.GONE
        }

        // A non-empty result reveals the goods area and clears the search box. An empty result
        // leaves the visibility that the search or create step set.
        setLiveDataObserver(mPageViewModel.listData) {
            if (!it.list.isNullOrEmpty()) {
                findViewById<EmptyLayout>(R.id.empty_view_withholding).visibility = View.GONE
                findViewById<Group>(R.id.goods_group).visibility = View.VISIBLE
                findViewById<EditText>(R.id.search_edit).setText("")
            }

        }

        // Asks for the member password. The dialog is dismissed inside the callback passed to
        // verifyMemberPassword.
        setLiveDataObserver(mPageViewModel.memberPwdCheck) { memLoginInfo ->
            val dialog = PosPayPasswordStateDialog.newWithTitle("请输入密码")
            dialog.setListener { pwd ->
                mPageViewModel.request.verifyMemberPassword(
                    memLoginInfo,
                    pwd
                ) {
                    dialog.dismissAllowingStateLoss()
                }

            }
            dialog.show(supportFragmentManager, null)
        }

        setLiveDataObserver(mPageViewModel.printText) {
            PosPrintHelper.printTicketText(this, it)
            // Opens a new instance of this route before finishing, which gives the next pick-up a
            // clean screen and clean state.
            val routerBuilder = Router
                .getInstance()
                .build("posproductwithholding")
            routerBuilder.navigation(this)

            finishActivity()
        }

        // A null member hides the member group, and the labels fall back to empty values.
        setLiveDataObserver(mPageViewModel.memberLoginViewLiveData) {
            findViewById<androidx.constraintlayout.widget.Group>(R.id.member_view_group).visibility =
                if (it == null) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tv_member_phone).text =
                "会员手机号：${it?.mobile_num ?: ""}"
            findViewById<TextView>(R.id.tv_member_name).text =
                "会员名称：${it?.name ?: ""}"
        }

        setLiveDataViewObserverCreate()

        // Without a department code, the template screen opens first. Its callback finishes this
        // screen if the code is still empty, or continues with bindStoreInfo if it was set.
        if (TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().deptCode)) {
            TicketTemplateNavigator
                .setCallback {
                    if (TextUtils.isEmpty(PosPrintHelper.getPosSettingModel().deptCode)) {
                        finishActivity()
                    } else {
                        bindStoreInfo()
                    }
                }
                .navigateToTicketTemplate(this, "13")
            return
        }
        bindStoreInfo()
    }

    private fun setLiveDataViewObserverCreate() {
        // After a work order is created, the list is cleared and the goods area is hidden, ready
        // for the next search.
        setLiveDataObserver(mPageViewModel.createLiveData) {
            mPageViewModel.listData.value = ListData(emptyList())
            findViewById<Group>(R.id.goods_group).visibility = View.GONE
        }
    }

    /**
     * Must run only once a department code exists. It is the single point that triggers the
     * parameter request feeding paramMap.
     */
    private fun bindStoreInfo() {
        findViewById<TextView>(R.id.tv_login_store).text = PosPrintHelper.getPosSettingModel().deptName
        findViewById<TextView>(R.id.tv_cashier).text = LoginManager.getInstance().lsLoginInfoModel.name

        mPageViewModel.request.getListByParamCode()
    }

    private val clickProxy = ClickProxy()

    inner class ClickProxy {
        // Builds the work order from checked rows only. A copy of the adapter data is filtered, so
        // the adapter list is not changed.
        fun submitWorkOrder() {
            val originalDatas = adapter.data
            val selectedDatas = mutableListOf(*originalDatas.toTypedArray())
                .filter { it._select }
            if (selectedDatas.isEmpty()) {
                ToastUtils.showShort("请选择商品")
                return
            }
            mPageViewModel.request.createWorkOrder(buildWorkOrderModel(selectedDatas))
        }

        // The salesman is locked once any rows are listed, so every line of a work order carries
        // the same salesman.
        fun changeSalesMan() {
            val originalDatas = adapter.data
            if (originalDatas.isNotEmpty()) {
                ToastUtils.showShort("当前有商品不可更换营业员")
                return
            }

            showSaleManDialog()
        }

        // An empty code shows a toast and nothing is loaded.
        fun search(search: String) {
            if (TextUtils.isEmpty(search)) {
                ToastUtil.showToast(this@PosWithholdingActivity, "请输入预提单号")
                return
            }

            // When a salesman is mandatory and none is chosen, the dialog opens first. The load
            // runs only from onResult, so cancelling it skips the search.
            if (paramMap["BILLMUSTINPUTSALEMAN"] == true && salesInfo == null) {
                showSaleManDialog { mPageViewModel.request.loadByPreOrderCode(search) }
                return
            }

            // Clears the old rows first. INVISIBLE keeps the goods area's space while it is
            // hidden, until listData reports new rows.
            mPageViewModel.listData.value = ListData(emptyList())
            findViewById<Group>(R.id.goods_group).visibility = View.INVISIBLE
            mPageViewModel.request.loadByPreOrderCode(search)
        }

        // The remark is written straight into the row model, which buildSingleProducts and
        // buildSubTradeProducts later copy into each work order line.
        fun openRemarkDialog(model: PosQueryOrder4CloudTrade) {
            PosWithholdingRemarkDialog.Builder()
                .setTitle("请输入备注")
                .setRemark(model.remark)
                .setCallback(object :
                    PosWithholdingRemarkDialog.IPosWithholdingRemarkDialogCallback {
                    override fun onPosWithholdingRemarkDialogCallback(remark: String) {
                        model.remark = remark
                        adapter.notifyDataSetChanged()
                    }
                })
                .build()
                .show(supportFragmentManager, "PosWithholdingRemarkDialog")
        }


    }

    /**
     * The callback runs only after a salesman result is received. Cancelling just dismisses the
     * dialog, and the default callback does nothing.
     */
    private fun showSaleManDialog(callback: () -> Unit = {}) {
        PosSaleManDialog.create(
            "营业员",
            "请输入营业员工号/手机号",
            "text",
            this@PosWithholdingActivity,
            this@PosWithholdingActivity,
            object : PosSaleManDialog.SalesmanCallback {
                override fun onCancel(dialogFragment: DialogFragment) {
                    dialogFragment.dismissAllowingStateLoss()
                }

                override fun onResult(
                    dialogFragment: DialogFragment, resultResponse: SalesInfo, message: String
                ) {
                    salesInfo = resultResponse
                    findViewById<TextView>(R.id.tv_salesman).text = resultResponse.name
                    dialogFragment.dismissAllowingStateLoss()
                    // Runs after salesInfo is set, so follow-up actions such as a pending search
                    // see the chosen salesman.
                    callback()
                }
            }).show(supportFragmentManager, null)
    }

    /**
     * Created on first use rather than at construction, so mContext is read only when the list
     * first needs the adapter.
     */
    private val adapterLazy by lazy {
        PosWithholdingAdapter(mContext)
    }

    private val adapter: PosWithholdingAdapter
        get() {
            return adapterLazy
        }

    /**
     * Inner class, so it reads the activity's paramMap, clickProxy and view model directly.
     * Selection and count state live on each row model through _select, _count and _batchItem.
     */
    inner class PosWithholdingAdapter(context: Context?) :
        JPRecyclerViewLoadMoreAdapter<PosQueryOrder4CloudTrade>(context) {

        override fun showFooterViewOfHint(): Boolean {
            return true
        }

        override fun needLoadMore(): Boolean {
            return false
        }
        /**
         * Computes the row's available stock. For zero or less, it shows a toast and returns false
         * without running the action. Otherwise it passes the stock to the action and returns
         * true.
         */
        private fun checkStockAndRun(model: PosQueryOrder4CloudTrade, run: (stock: Int) -> Unit): Boolean {
            val stock = getAvailableStock(model)
            if (stock <= 0) {
                ToastUtils.showShort("商品库存不足")
                return false
            }
            run(stock)
            return true
        }

        /**
         * 可用库存
         */
        private fun getAvailableStock(model: PosQueryOrder4CloudTrade): Int {
            //扣除同一商品编码其他行的已选数量
            val originalDatas = adapter.data
            // Takes every other row with the same goods code, selected or not, and subtracts their
            // counts. For example, stockNum 10 with other rows counting 3 and 2 leaves 5.
            val otherSelectSameGoods = mutableListOf(*originalDatas.toTypedArray())
                .filter { it != model }
                .filter { TextUtils.equals(it.goodsCode, model.goodsCode) }
            val selectedCount = otherSelectSameGoods.sumOf { it._count }
            return model.stockNum - selectedCount
        }

        /**
         * Sums _count over selected rows only and publishes the total as the selected-quantity
         * label.
         */
        private fun updateSelectedCount() {
            val originalDatas = adapter.data
            val selectedDatas = mutableListOf(*originalDatas.toTypedArray())
                .filter { it._select }
            val count = selectedDatas.sumOf { it._count }
            mPageViewModel.selectSize.set("已选数量：$count")
        }

        /**
         * 数量组合商品选择
         */
        private fun selectByCount(model: PosQueryOrder4CloudTrade, maxCount: Int) {
            // Opens the combination batch picker only when stock is available. currentStock is the
            // same-code stock computed by checkStockAndRun.
            checkStockAndRun(model) { currentStock ->
                val batch = PosCombinationBatch().apply {
                    this.mainGoodsCode = model.goodsCode
                    this.mainGoodsName = model.title
                    // The main count is capped by stock. For example, maxCount 5 with stock 3
                    // gives 3.
                    this.mainGoodsCount = min(maxCount, currentStock)
                    model.subtradelist?.forEach { item ->
                        val subItem = PosCombinationBatchSubGoods().apply {
                            this.subGoodsCode = item.goodsCode
                            this.subGoodsName = item.title
                            // Scales the sub goods by the requested count with integer division. A
                            // sub item of number 2 in a main of number 1 with maxCount 3 gives 6.
                            // Fractions are truncated, so number 1, maxCount 3 and main number 2
                            // gives 1.
                            this.subGoodsCount = item.number * maxCount / model.number
                            this.isBatch = item.isBatch
                            item._batchItem?.let {
                                this.batchList.addAll(it)
                            }
                        }
                        this.subGoodsList.add(subItem)
                    }
                }
                // Runs after the picker confirms. For each sub trade, the batch list returned
                // under its goods code replaces any earlier one. Empty lists and keys that match
                // no sub trade are ignored.
                OnCombinationBatchSubmitListener
                    .setCallback { batchMap ->
                        model.subtradelist?.forEach { item ->
                            batchMap.keys.forEach { key ->
                                batchMap[key]?.let {
                                    if (TextUtils.equals(key, item.goodsCode) && it.isNotEmpty()) {
                                        //组合商品批次信息写入子商品中
                                        if (item._batchItem == null) {
                                            item._batchItem = arrayListOf()
                                        }
                                        // Clear then add replaces the batch list, so picking again
                                        // does not pile up old batches.
                                        item._batchItem?.clear()
                                        item._batchItem?.addAll(it)
                                    }
                                }
                            }
                        }
                        // The count becomes the requested maxCount, not the stock-capped main
                        // count placed in the picker.
                        model._count = maxCount
                        model._select = true
                        notifyDataSetChanged()
                        updateSelectedCount()
                    }
                    .show(this@PosWithholdingActivity, batch)
            }
        }

        /**
         * Opens the common batch picker, seeded with the row's current batches and capped at
         * maxCount. Its callback sets the row from the chosen batches.
         */
        private fun selectByBatch(model: PosQueryOrder4CloudTrade, maxCount: Int) {
            checkStockAndRun(model) {
                CommonBatchHelper
                    .setCallback { batch ->
                        model._count = batch.sumOf { it.count }
                        if (model._batchItem == null) {
                            model._batchItem = arrayListOf()
                        }
                        model._select = batch.sumOf { it.count } > 0
                        model._batchItem?.clear()
                        model._batchItem?.addAll(batch)
                        notifyDataSetChanged()
                        updateSelectedCount()
                    }
                    .show(this@PosWithholdingActivity, model.goodsCode, maxCount, model._batchItem)
            }
        }

        /**
         * Reads a quantity and calls success only when it is above 0 and not above maxCount.
         * Cancelling does nothing.
         */
        private fun inputCount(maxCount: Int, success: (count: Int) -> Unit) {
            PosInputDialog.newInstance(
                "提示",
                "请输入数量",
                "",
                "number",
                object : InputCallback {
                    override fun onConfirm(content: String) {
                        // NotNullBigDecimal is used for both bounds, so a value such as 2.5 is
                        // compared as a decimal before toInt runs.
                        if (NotNullBigDecimal(content).compareTo(NotNullBigDecimal("0")) <= 0) {
                            ToastUtils.showShort("数量不能小于等于0")
                            return
                        }
                        if (NotNullBigDecimal(content).compareTo(NotNullBigDecimal(maxCount)) > 0) {
                            ToastUtils.showShort("不能大于最大数量$maxCount")
                            return
                        }
                        success(content.toInt())
                    }

                    override fun onCancel() {
                    }
                })
                .show(this@PosWithholdingActivity, null)
        }

        /**
         * View type 0 is the goods row. Any other type uses the base adapter's layout.
         */
        override fun getItemLayoutId(viewType: Int): Int {
            return when (viewType) {
                0 -> {
                    R.layout.pos_withholding_item_layout
                }
                else -> {
                    super.getItemLayoutId(viewType)
                }
            }
        }

        /**
         * Binds one goods row and wires its count view and select toggle. Both paths end in
         * notifyDataSetChanged, which rebinds every row and recomputes maxCount.
         */
        override fun bindItem(binding: ViewDataBinding, pos: Int) {
            if (binding !is PosWithholdingItemLayoutBinding) {
                return
            }
            val model = getData()[pos]
            // The limit defaults to the quantity not yet picked. With chkInventory on, it is also
            // capped by available stock, so noPickNum 5 with stock 3 gives 3.
            var maxCount = model.noPickNum
            if (paramMap["chkInventory"] == true) {
                maxCount = min(model.noPickNum, getAvailableStock(model))
            }
            binding.run {
                click = clickProxy
                vm = model
                // Batch and combination rows pass true here, and their count changes go through
                // the pickers. Plain rows write the new count directly.
                countView.setSkipUpdate(model.isCommonBatchGoods() || model.isCombinationBatch())
                    .setCallback {
                        /**
                         * 商品数量加减
                         */
                        if (model.isCommonBatchGoods()) {
                            selectByBatch(model, maxCount)
                        } else if (model.isCombinationBatch()) {
                            selectByCount(model, it)
                        } else {
                            model._count = it
                            notifyDataSetChanged()
                            updateSelectedCount()
                        }
                    }
                    .setMax(if (model._select) maxCount else 0)
                    .setCount(model._count)
                ivSelect.isSelected = model._select
            }
            binding.ivSelect.setOnClick {
                /**
                 * 点击选择商品
                 */
                if (it.isSelected) {
                    // Deselects the row and resets its count through setCountResult with the
                    // default-one flag and 0. The row's batches are dropped.
                    model._select = !it.isSelected
                    model.setCountResult(paramMap["STASHTAKEAMOUNTDEFAULTONE"] == true, 0)
                    model._batchItem = null
                    updateSelectedCount()
                    notifyDataSetChanged()
                } else {
                    // Selecting a batch row opens the batch picker. Selecting a combination row
                    // first checks stock, then asks for a count before opening the combination
                    // picker.
                    if (model.isCommonBatchGoods()) {
                        selectByBatch(model, maxCount)
                    } else if (model.isCombinationBatch()) {
                        checkStockAndRun(model) {
                            inputCount(maxCount) {
                                selectByCount(model, it)
                            }
                        }
                    } else {
                        // A plain row is selected only when stock is positive. Its count is set
                        // through setCountResult with the default-one flag and the available
                        // stock.
                        checkStockAndRun(model) { stock ->
                            model._select = !it.isSelected
                            model.setCountResult(paramMap["STASHTAKEAMOUNTDEFAULTONE"] == true, stock)
                            notifyDataSetChanged()
                            updateSelectedCount()
                        }
                    }
                }
            }
        }
    }

    /**
     * 按交易单号分组构建工单
     */
    private fun buildWorkOrderModel(dealcode2Product: List<PosQueryOrder4CloudTrade>): PosCreateWorkOrderModel {
        // Groups the rows by deal code in first-seen order, since mutableMapOf keeps insertion
        // order. Rows with an empty deal code are left out of the work order.
        val dealcode2Subtrades = mutableMapOf<String, MutableList<PosQueryOrder4CloudTrade>>()
        dealcode2Product.forEach {
            if (TextUtils.isEmpty(it.dealcode)) {
                return@forEach
            }
            dealcode2Subtrades.getOrPut(it.dealcode!!) {
                mutableListOf()
            }.add(it)
        }
        // Each deal code becomes one PosCreateWorkOrderDeal. A row with sub trades expands into
        // one line per sub trade. Any other row becomes a single line.
        return PosCreateWorkOrderModel().apply {
            dealcode2Subtrades.forEach { map ->
                workOrder += PosCreateWorkOrderDeal().apply {
                    dealCode = map.key
                    map.value?.forEach { createWorkOrderProduct ->

                        //组合商品按子商品拆分，子商品归入同一交易单号
                        if (!createWorkOrderProduct.subtradelist.isNullOrEmpty()) {
                            this.orderList += buildSubTradeProducts(createWorkOrderProduct)
                        } else {
                            this.orderList += buildSingleProducts(createWorkOrderProduct)
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a plain row to one work order line. The amount is the selected count, and each stored
     * batch becomes a batch entry tagged with the row's trade id.
     */
    private fun buildSingleProducts(createWorkOrderProduct: PosQueryOrder4CloudTrade): List<PosCreateWorkOrderProduct> {
        return listOf(PosCreateWorkOrderProduct().apply {
            tradeId = createWorkOrderProduct.tradeid
            itemSkuId = createWorkOrderProduct.skuid
            goodsCode = createWorkOrderProduct.goodsCode
            goodsName = createWorkOrderProduct.title
            barCode = createWorkOrderProduct.barCode
            amount = createWorkOrderProduct._count.toString()
            // A missing weight is sent as "0".
            weight = createWorkOrderProduct.weight ?: "0"
            // Falls back to empty strings when no salesman was chosen.
            saleCode = salesInfo?.code ?: ""
            saleName = salesInfo?.name ?: ""
            remark = createWorkOrderProduct.remark
            val arrayList = ArrayList<PosCreateWorkOrderBatch>()
            createWorkOrderProduct._batchItem?.forEach {
                PosCreateWorkOrderBatch().run {
                    tradeId = createWorkOrderProduct.tradeid
                    goodsCode = it.goodsCode
                    barCode = it.barCode
                    otherAmount = it.count.toString()
                    productDate = it.productDate
                    expirateDate = it.expirateDate
                    batchNum = it.valiBatchNum
                    valiBatchNum = it.validityBarCode
                    arrayList.add(this)
                }
            }
            this.batchGoodsList = arrayList
        })
    }

    /**
     * Builds one line per sub trade. Each line carries its own scaled amount and batches, plus the
     * main goods fields, so the group can be tied back to its parent row.
     */
    private fun buildSubTradeProducts(createWorkOrderProduct: PosQueryOrder4CloudTrade): MutableList<PosCreateWorkOrderProduct> {
        return mutableListOf<PosCreateWorkOrderProduct>().apply {
            createWorkOrderProduct.subtradelist?.forEach { subTrade ->
                val posCreateWorkOrderProduct = PosCreateWorkOrderProduct().apply {
                    tradeId = subTrade.tradeid
                    itemSkuId = subTrade.skuid
                    goodsCode = subTrade.goodsCode
                    goodsName = subTrade.title
                    barCode = subTrade.barCode
                    // Integer scaling of the main count. For example, _count 3 with sub number 2
                    // and main number 1 gives 6. The division truncates, so main number must not
                    // be 0.
                    amount =
                        (createWorkOrderProduct._count * subTrade.number / createWorkOrderProduct.number).toString()
                    // Sub weight is the amount times the sub unit weight. For example, amount 6
                    // with weight 0.5 gives 3.0, and a missing weight gives 0.
                    weight = "${BigDecimal(amount).multiply(BigDecimal(subTrade.weight ?: "0"))}"
                    mainItemSkuId = createWorkOrderProduct.skuid
                    mainGoodsCode = createWorkOrderProduct.goodsCode
                    mainGoodsName = createWorkOrderProduct.title
                    mainBarCode = createWorkOrderProduct.barCode
                    mainAmount = createWorkOrderProduct._count.toString()
                    // When meterageType is "2", the main weight is sent as stored. Otherwise it is
                    // the unit weight times mainAmount, so weight 1.2 with count 3 gives 3.6.
                    mainWeight = if (createWorkOrderProduct.meterageType=="2") {
                        createWorkOrderProduct.weight
                    } else {
                        "${BigDecimal(createWorkOrderProduct.weight ?: "0").multiply(BigDecimal(mainAmount))}"
                    }
                    saleCode = salesInfo?.code ?: ""
                    saleName = salesInfo?.name ?: ""
                    remark = createWorkOrderProduct.remark
                    val arrayList = ArrayList<PosCreateWorkOrderBatch>()
                    // Batches come from each sub trade's _batchItem, which the combination picker
                    // callback fills.
                    subTrade._batchItem?.forEach {
                        PosCreateWorkOrderBatch().run {
                            tradeId = subTrade.tradeid
                            goodsCode = it.goodsCode
                            barCode = it.barCode
                            otherAmount = it.count.toString()
                            productDate = it.productDate
                            expirateDate = it.expirateDate
                            batchNum = it.valiBatchNum
                            valiBatchNum = it.validityBarCode
                            arrayList.add(this)
                        }
                    }
                    this.batchGoodsList = arrayList
                }
                this += posCreateWorkOrderProduct
            }
        }
    }
}
