/*
 * Runs the offline count entry screen: a goods is found by typed or scanned code, its book stock
 * and pack rate are shown, and a counted amount, typed or summed from expiry batches, is stored
 * per location in the local check-save table. Base data is loaded once in initData, and every
 * lookup scans those in-memory lists. showGoodsDetails first saves the goods on screen through
 * saveCheckRecord, then resets per-goods state, derives checkMode and rewires the picker dialog.
 * Searching, scanning and leaving share one validation before the current goods is dropped or
 * saved.
 */
package com.telvivio.model_offline_check.activity.startcheck

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.base.BSBaseView
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.common.function.event.LSScanToH5Event
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.util.LogUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.router.Router
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.adapter.OffLineDialogSelectAdapter
import com.telvivio.model_offline_check.adapter.OffLineGoodsValidityAdapter
import com.telvivio.model_offline_check.adapter.PeriodGoodsAdapter
import com.telvivio.model_offline_check.adapter.SearchGoodsAdapter
import com.telvivio.model_offline_check.dao.CheckSaveGoodsModelDao
import com.telvivio.model_offline_check.dao.DocumentDataModelDao
import com.telvivio.model_offline_check.daomodel.BatchGoodsDetilsModel
import com.telvivio.model_offline_check.daomodel.BindedGoodsModel
import com.telvivio.model_offline_check.daomodel.CheckSaveGoodsBatchModel
import com.telvivio.model_offline_check.daomodel.CheckSaveGoodsModel
import com.telvivio.model_offline_check.daomodel.GoodsDetailsModel
import com.telvivio.model_offline_check.daomodel.LocationGoodsModel
import com.telvivio.model_offline_check.daomodel.LocationModel
import com.telvivio.model_offline_check.daomodel.PackBarCodeModel
import com.telvivio.model_offline_check.daomodel.StocksBatchModel
import com.telvivio.model_offline_check.daomodel.StocksLocModel
import com.telvivio.model_offline_check.daomodel.WareHouseModel
import com.telvivio.model_offline_check.fileUtils.EditTextHelper
import com.telvivio.model_offline_check.model.DataModel
import com.telvivio.model_offline_check.model.PeriodBarCodeGoodsDetails
import com.telvivio.model_offline_check.util.GoodsUtils
import com.telvivio.model_offline_check.util.MyRecyclerView

import offlinedata.ApiWrapper
import offlinedata.AppConfigStore
import database.DatabaseManager

import util.DateUtil
import callback.ActionCallback

import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

import keyboard.SignUtils

import router.Route

/**
 * 商品录入页
 */
@Route(path = "offlinecheckinputgoods")
class OffLineOfCheckInputGoodsActivity :
    BSBaseActivity<BSBaseView, BSBasePresenterImpl<BSBaseView>>(), BSBaseView {

    /** 选择弹窗 */
    private lateinit var selectDialog: AlertDialog

    /** 盘点模式：0-普通; 1-后仓; 2-后仓效期; 3-效期; 11-配送; 12-配送效期 */
    private var checkMode: Int = 0

    /** 效期条码匹配方式：0-不匹配 1-前缀+长度 2-仅前缀 3-仅长度 */
    private var periodBarCodeMode: Int = 0

    /** 效期前缀集合 */
    private var periodBarCodePrefixes: List<String>? = null

    /** 是否在编辑传入的已存储记录 */
    private var editingExisting: Boolean = false

    /** 连续录入模式 */
    private var continuousMode: Boolean = false

    /** 查询到的包条码 */
    private var packBarCodeModel: PackBarCodeModel? = null

    /** 已选中的效期批次 */
    private var periodStocksBatch: StocksBatchModel? = null

    /** 弹窗view */
    private var selectDialogView: View? = null

    /** 搜索商品adapter */
    private var searchGoodsAdapter: SearchGoodsAdapter? = null

    /** 效期商品adapter */
    private var periodGoodsAdapter: PeriodGoodsAdapter? = null

    /** 选择弹窗adapter */
    private var dialogSelectAdapter: OffLineDialogSelectAdapter? = null

    /** 效期商品列表 */
    private var validityAdapter: OffLineGoodsValidityAdapter? = null

    /** 单据信息 */
    private var planDetail: DataModel? = null

    /** 当前选中的商品信息 */
    private var currentGoods: GoodsDetailsModel? = null

    /** 当前商品下数据 */
    private var existingRecord: CheckSaveGoodsModel? = null

    /** 当前储位 */
    private var currentLocation: StocksLocModel? = null

    /**
     * 点一行进去，传递过来的数据
     */
    private var intentItemModel: CheckSaveGoodsModel? = null

    /** 部门类型 */
    private var deptTypeFlag = ""

    /** 是否显示账面库存：1-显示 */
    private var showStockFlag = 1

    /** 是否启用后仓管理 */
    private var houcangManageFlag = "0"

    /** 效期条码前缀 */
    private var periodBarCodePrefix = "0"

    /** 效期条码长度 */
    private var periodBarCodeCount = "0"

    /** 录入数量上限 */
    private var maxBillAmount = "0"

    /** 为 "0" 时启用效期商品录入 */
    private var firstCountNoPeriod = "0"

    /** 重复录入同一商品时是否累加盘点数量 */
    private var countMutiGoodsFlag = "0"

    /** 当前货架品类编码 */
    private var categoryCode = ""

    /** 基础数据 */
    private var goodsDetailsList: ArrayList<GoodsDetailsModel> = arrayListOf()
    private var bindedGoodsList: ArrayList<BindedGoodsModel> = arrayListOf()
    /**
     * Batches of the current goods at the current location, rebuilt by buildGoodsBatches whenever
     * a goods is shown; it feeds the expiry picker in the selection dialog, which the adapter
     * receives with item type 1.
     */
    private var goodsBatchList: ArrayList<StocksBatchModel> = arrayListOf()
    /**
     * Holds the two fixed locations added by addDefaultLocations: index 0 is the sales area with
     * code Normal, index 1 the damaged-goods area with code Damage. Back-warehouse modes read and
     * overwrite their amounts by index, so addDefaultLocations must run before any goods is shown.
     */
    private var stocksLocList: ArrayList<StocksLocModel>? = arrayListOf()
    /**
     * Locations for the current goods in delivery modes 11 and 12, built by buildLocationStocks;
     * its first entry becomes the preselected location, and it is cleared each time a new goods is
     * shown.
     */
    private var candidateLocList: ArrayList<StocksLocModel>? = arrayListOf()
    /**
     * Goods codes that have expiry batches; hasBatchGoods treats a goods as a batch goods when its
     * code appears here.
     */
    private var batchGoodsDetailsList: ArrayList<BatchGoodsDetilsModel> = arrayListOf()
    /**
     * Pack bar codes with their goods code and pack rate, searched by findPackBarCode before the
     * ordinary goods search.
     */
    private var packBarCodeList: ArrayList<PackBarCodeModel> = arrayListOf()
    /**
     * Every stock batch; searched by validity bar code for period scans and filtered by goods and
     * location in buildGoodsBatches, where stored amounts are divided by 10000.
     */
    private var allStocksBatchList: ArrayList<StocksBatchModel> = arrayListOf()
    /**
     * Batches entered for the current goods; their amounts are edited through validityAdapter and
     * summed into the amount field, and saveCheckRecord copies them into the record's batchGoods.
     */
    private var selectedBatchList: ArrayList<StocksBatchModel> = arrayListOf()
    /**
     * Warehouses; buildLocationStocks matches one to a goods by comparing category_code with the
     * goods' category_code1.
     */
    private var wareHouseList: ArrayList<WareHouseModel> = arrayListOf()
    /**
     * All storage locations; buildLocationStocks keeps those in the goods' warehouse plus a few
     * fixed codes.
     */
    private var locationList: ArrayList<LocationModel> = arrayListOf()
    /**
     * Stock rows per location and goods, the source of location book amounts in
     * buildLocationStocks.
     */
    private var allStocksLocList: ArrayList<StocksLocModel> = arrayListOf()
    /**
     * Location-to-goods assignments; the first pass of buildLocationStocks takes each location
     * listed for the goods.
     */
    private var locationGoodsList: ArrayList<LocationGoodsModel> = arrayListOf()

    /** 已存储的商品数据 */
    private var savedRecordList: ArrayList<GoodsRecordRef> = arrayListOf()

    /** 已存储的数据id */
    private var savedRecordId: Long = -1

    /** 首次录入的时间 */
    private var entryTime = ""

    /** 是否是新录入商品，即是否需要保存数据到数据库*/
    private var isNewRecord = true

    /** 是否进入提交模式 */
    private var submitEnabled = true

    /**
     * Performs the free-text search behind searchLocalGoods; it is tied to this activity's
     * lifecycle at the end of initData.
     */
    private val goodsUtils = GoodsUtils()

    override fun createPresenter(): BSBasePresenterImpl<BSBaseView> = BSBasePresenterImpl()

    override fun getLayoutId(): Int = R.layout.activity_off_line_of_check_input_goods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(
            this,
            findViewById<TitleBarLayout>(R.id.title_bar),
            R.drawable.bzui_titlebar_background,
            255,
            true
        )
        TitleBarUtil.setTitleBar(findViewById<TitleBarLayout>(R.id.title_bar), this, "商品录入")
        // The order matters: the default locations and the selection dialog must exist before
        // initData, because initData may open a passed-in record and showGoodsDetails then reads
        // stocksLocList by index and calls setupLocationSelect on the dialog. bindListeners runs
        // afterwards so the adapters created in initData are non-null when their callbacks are
        // attached.
        addDefaultLocations()
        initSelectDialog()
        initData()
        bindListeners()
        // Focus starts in the search box, whose Enter key triggers onSearchSubmit.
        findViewById<EditText>(R.id.search_edit).requestFocus()
        EditTextHelper.attach(findViewById<EditText>(R.id.check_input_goods_num))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData so the destroyed activity no longer receives
        // scan events.
        EventBusHelper.unregister(mContext)
    }

    private fun initData() {
        // Registers for LSScanToH5Event, which onEventMainThread receives after the scan page
        // opened by this screen returns.
        EventBusHelper.register(mContext)
        searchGoodsAdapter = SearchGoodsAdapter(this)
        periodGoodsAdapter = PeriodGoodsAdapter(this)
        validityAdapter = OffLineGoodsValidityAdapter(this)
        findViewById<RecyclerView>(R.id.search_goods_recycler).layoutManager =
            LinearLayoutManager(this)
        // search_goods_recycler is shared: it starts with searchGoodsAdapter, searchByKeyword
        // swaps in periodGoodsAdapter when one period code matches several batches, and
        // searchByCode swaps searchGoodsAdapter back.
        findViewById<RecyclerView>(R.id.search_goods_recycler).adapter = searchGoodsAdapter
        findViewById<MyRecyclerView>(R.id.start_check_recycler).adapter = validityAdapter
        // 效期列表嵌在页面中，自身不滚动
        val layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean = false
        }
        findViewById<MyRecyclerView>(R.id.start_check_recycler).layoutManager = layoutManager
        // Each base list is read once here with the argument false; the `!!` operators throw if
        // the data manager or a list is null, so that data must be ready before this page opens.
        goodsDetailsList = getDataManager()?.getGoodsDetailsList(false)!!
        bindedGoodsList = getDataManager()?.getBindedGoodsList(false)!!
        batchGoodsDetailsList = getDataManager()?.getBatchGoodsDetailsList(false)!!
        packBarCodeList = getDataManager()?.getPackBarCodeList(false)!!
        allStocksBatchList = getDataManager()?.getStocksBatchList(false)!!
        wareHouseList = getDataManager()?.getWareHouseList(false)!!
        locationList = getDataManager()?.getLocationList(false)!!
        allStocksLocList = getDataManager()?.getStocksLocList(false)!!
        locationGoodsList = getDataManager()?.getLocationGoodsList(false)!!
        // Only the first document row is used. With no rows deptTypeFlag stays empty, planDetail
        // stays null and showStockFlag keeps 1, so stock is shown and goods follow the
        // non-delivery path.
        val documentDataList = getDocumentDao()?.queryBuilder()?.build()?.list()
        if (documentDataList != null && documentDataList.size > 0) {
            val documentData = documentDataList[0]
            deptTypeFlag = documentData?.deptDetail?.typeFlag ?: ""
            planDetail = documentData?.planDetail
            showStockFlag = documentData?.planDetail?.showStock ?: 1
        }
        // Config values are strings: ISUSEHOUCANGMANAGE equal to "1" selects back-warehouse modes
        // 1 and 2; MAXBILLAMOUNT empty or "0" turns off the amount ceiling; FIRSTCOUNTNOPERIOD "0"
        // lets batch goods use expiry entry; COUNTMUTIGOODS "1" adds a new amount to the saved
        // one.
        houcangManageFlag = getDataManager()?.getConfigValue("ISUSEHOUCANGMANAGE", "")!!
        periodBarCodePrefix = getDataManager()?.getConfigValue("PERIODBARCODEPREFIX", "")!!
        periodBarCodeCount = getDataManager()?.getConfigValue("PERIODBARCODECOUNT", "")!!
        maxBillAmount = getDataManager()?.getConfigValue("MAXBILLAMOUNT", "0")!!
        firstCountNoPeriod = getDataManager()?.getConfigValue("FIRSTCOUNTNOPERIOD", "0")!!
        countMutiGoodsFlag = getDataManager()?.getConfigValue("COUNTMUTIGOODS", "0")!!
        // periodBarCodeMode follows which settings are present. Example: prefix "21,22" with
        // length "13" gives mode 1 and the prefix list [21, 22]; a prefix alone gives mode 2; a
        // length alone gives mode 3; neither gives 0, and searchByKeyword then treats no keyword
        // as a period code.
        if (periodBarCodePrefix.isEmpty() && periodBarCodeCount.isEmpty()) {
            periodBarCodeMode = 0
        } else if (periodBarCodePrefix.isNotEmpty() && periodBarCodeCount.isNotEmpty()) {
            periodBarCodeMode = 1
            periodBarCodePrefix.apply {
                periodBarCodePrefixes = this.split(",")
            }
        } else if (periodBarCodePrefix.isNotEmpty() && periodBarCodeCount.isEmpty()) {
            periodBarCodeMode = 2
            periodBarCodePrefix.apply {
                periodBarCodePrefixes = this.split(",")
            }
        } else if (
            periodBarCodePrefix.isEmpty() && periodBarCodeCount.isNotEmpty()
        ) {
            periodBarCodeMode = 3
        }

        // Extras: itemModel opens an already saved record; categoryCode limits shown goods to one
        // shelf category; isSubmit, default true, together with a saveId extra makes the record
        // read-only in loadSavedRecord; isContinuous prefills amounts with the pack rate.
        intentItemModel = intent.getParcelableExtra("itemModel")
        categoryCode = intent.getStringExtra("categoryCode") ?: ""
        submitEnabled = intent.getBooleanExtra("isSubmit", true)
        // 是否是连续扫码模式
        continuousMode = intent.getBooleanExtra("isContinuous", false)
        // With a passed record the search row is hidden and the record loaded; editingExisting is
        // set first because showGoodsDetails, run inside loadSavedRecord, skips prefilling and
        // batch merging when it is true.
        intentItemModel?.run {
            editingExisting = true
            findViewById<RelativeLayout>(R.id.search_layout).visibility = View.GONE
            loadSavedRecord(intentItemModel!!)
        }
        findViewById<TextView>(R.id.tv_plan_number).text = planDetail?.planBillNum ?: ""
        goodsUtils.registerLifecycle(lifecycle)
    }

    /**
     * Loading goes through showGoodsDetails first, which resets per-goods state and may fill
     * fields from the database, and then overwrites batches, location, amount, stock text and
     * savedRecordId with the passed record's values. If the goods code is not in the local goods
     * list, only a toast is shown.
     */
    private fun loadSavedRecord(itemModel: CheckSaveGoodsModel) {
        val goodsCode = itemModel.goodsCode
        val goodsList = findGoodsByCode(goodsCode)
        if (goodsList.size > 0) {
            showGoodsDetails(PeriodBarCodeGoodsDetails(goodsList[0]))
            // Batches filled in by showGoodsDetails are dropped so the list matches the passed
            // record exactly.
            selectedBatchList.clear()

            itemModel.batchGoods?.forEach { itemBatch ->
                val batchItem = StocksBatchModel().apply {
                    amount = itemBatch.amount
                    batch_num = itemBatch.batchNum
                    expirate_date = itemBatch.expirateDate
                    product_date = itemBatch.productDate
                    validity_bar_code = itemBatch.validityBarCode
                }
                selectedBatchList.add(batchItem)
            }
            validityAdapter?.updateData(selectedBatchList, currentGoods?.is_decimal_control ?: "1")

            // The location is rebuilt from the record's code and name only, so its amount stays
            // unset.
            currentLocation = StocksLocModel().apply {
                location_code = itemModel.locationCode
                location_name = itemModel.locationName
            }
            findViewById<EditText>(R.id.check_input_goods_num).setText(itemModel.amount)
            findViewById<TextView>(R.id.check_input_goods_spaces).text =
                currentLocation?.location_name
            findViewById<TextView>(R.id.check_input_goods_stock).text =
                itemModel.commodityStocks
            savedRecordId = itemModel.id.toLong()
            // 传入了 saveId 且为提交模式时，不可再编辑
            if (intent.getLongExtra("saveId", -1) != -1L && submitEnabled) {
                isNewRecord = false
                findViewById<EditText>(R.id.check_input_goods_num).isEnabled = false
                findViewById<EditText>(R.id.check_input_goods_num).setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.COLOR_CC999999)
                )
                findViewById<LinearLayout>(R.id.check_select_linear).visibility = View.GONE
                findViewById<ImageView>(R.id.tv_goods_detail_delete).visibility = View.GONE
            }
        } else {
            showToast("数据获取异常")
        }

    }

    private fun bindListeners() {
        // Enter on the search box searches only on key-up, but both key-down and key-up return
        // true, so the Enter key is consumed and triggers nothing else.
        findViewById<EditText>(R.id.search_edit).setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) onSearchSubmit()
                return@setOnKeyListener true
            }
            false
        }

        // Enter in the amount field sends focus back to the search box unless continuous mode is
        // on; nothing is saved here, because saving happens when the next goods is shown or the
        // page is left.
        findViewById<EditText>(R.id.check_input_goods_num).setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP && !continuousMode) {
                    findViewById<EditText>(R.id.search_edit).requestFocus()
                }
                return@setOnKeyListener true
            }
            false
        }

        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            onSearchSubmit()
        }

        // Picking a row from a multi-result search shows that goods and, outside continuous mode
        // and when the field is editable, selects the amount field with the keyboard open.
        searchGoodsAdapter?.selectBack = (object : SearchGoodsAdapter.SearchSelectListener {
            override fun onGoodsSelected(modelBean: GoodsDetailsModel) {
                showGoodsDetails(PeriodBarCodeGoodsDetails(modelBean))
                if (!continuousMode && findViewById<EditText>(R.id.check_input_goods_num).isEnabled) {
                    findViewById<EditText>(R.id.check_input_goods_num).requestFocus()
                    findViewById<EditText>(R.id.check_input_goods_num).selectAll()
                    SignUtils.showSoftInput(
                        this@OffLineOfCheckInputGoodsActivity,
                        findViewById<EditText>(R.id.check_input_goods_num)
                    )
                }
            }
        })
        // Picking a row from a period list passes the goods together with its batch, which
        // showGoodsDetails appends to selectedBatchList or merges with a saved batch.
        periodGoodsAdapter?.selectBack = (object : PeriodGoodsAdapter.PeriodSelectListener {
            override fun onPeriodSelected(modelBean: PeriodBarCodeGoodsDetails) {
                showGoodsDetails(modelBean)
            }
        })

        findViewById<ImageView>(R.id.img_goods_scan).setOnClickListener {
            onScanClick()
        }
        // The validity adapter reports the summed batch amount, which becomes the amount field's
        // text; in batch modes this is how the amount changes, since the field itself is disabled.
        validityAdapter?.setGetData(object : OffLineGoodsValidityAdapter.OnValidityListener {
            override fun onTotalChanged(totalStr: String) {
                findViewById<EditText>(R.id.check_input_goods_num).setText(totalStr)
            }

            override fun onValidityDelete(model: StocksBatchModel) {
                BaseConfirmDialog.newTitleInstance(
                    "提示",
                    "是否确认删除此效期？",
                    true,
                    object : ActionCallback {
                        override fun onConfirm() {
                            // Deletion applies only while the record is editable; for a locked
                            // record confirming does nothing.
                            if (isNewRecord) {
                                selectedBatchList.remove(model)
                                validityAdapter?.updateData(
                                    selectedBatchList,
                                    currentGoods?.is_decimal_control ?: "1"
                                )
                            }
                        }

                        override fun onCancel() {}
                    }
                ).show(supportFragmentManager, "goods_delete")
            }
        })
        findViewById<ImageView>(R.id.tv_goods_detail_delete).setOnClickListener {
            onDeleteGoodsClick()
        }
        // The back link goes through the overridden finish, so it runs the same validation and
        // save as leaving the page.
        findViewById<TextView>(R.id.tv_offline_back_detail).setOnClickListener {
            finish()
        }
        findViewById<ConstraintLayout>(R.id.plan_cons_layout_top).setOnClickListener {
            onDetailClick()
        }
    }

    /**
     * Before the scanner opens, the goods on screen must pass validation or be given up: an empty
     * amount or a bare sign asks to abandon it, an amount above MAXBILLAMOUNT shows an error and
     * refocuses, modes other than 0 and 3 need a location, and modes 2, 3 and 12 need a batch.
     * Nothing is saved here; the save happens in showGoodsDetails when the scanned goods appears.
     */
    private fun onScanClick() {
        // 检查当前商品数量是否为空
        if (currentGoods != null) {
            val currentAmount =
                findViewById<EditText>(R.id.check_input_goods_num).text.toString()

            // 检查是否需要提示
            if (currentAmount.isEmpty() || currentAmount == "-" || currentAmount == "+") {
                // 需要提示
                BaseConfirmDialog.newTitleInstance(
                    "提示",
                    "未维护盘点数量,是否放弃该商品？",
                    true,
                    object : ActionCallback {
                        override fun onConfirm() {
                            // Clearing currentGoods before scanning keeps showGoodsDetails from
                            // saving the abandoned goods when the scan result is shown.
                            currentGoods = null
                            // 用户确认放弃，继续扫码
                            Router.getInstance().build("lsscan")
                                .withString("type", "3")
                                .withString("callbackName", "queryGoods")
                                .navigation(mContext)
                        }

                        override fun onCancel() {
                            // 用户取消，不操作
                        }
                    }
                ).show(supportFragmentManager, "goods_dialog")
                return
            } else {
                // 校验最大值
                if (maxBillAmount.isNotEmpty() && maxBillAmount != "0" && currentAmount.toDouble() > maxBillAmount.toLong()) {
                    BaseConfirmDialog.newMessageInstance(
                        "盘点数量错误，请重新维护",
                        true,
                        false,
                        object : ActionCallback {
                            override fun onConfirm() {
                                if (findViewById<EditText>(R.id.check_input_goods_num).isEnabled) {
                                    findViewById<EditText>(R.id.check_input_goods_num).requestFocus()
                                    findViewById<EditText>(R.id.check_input_goods_num).selectAll()
                                    SignUtils.showSoftInput(
                                        this@OffLineOfCheckInputGoodsActivity,
                                        findViewById<EditText>(R.id.check_input_goods_num)
                                    )
                                }
                            }

                            override fun onCancel() {
                            }
                        }
                    ).setDialogCancelable(false).show(supportFragmentManager, "check_error")
                    return
                }

                // Modes 0 and 3 have no location picker; every other mode needs currentLocation
                // before moving on.
                if ((checkMode != 0 && checkMode != 3) && currentLocation == null) {
                    showToast("请先维护储位!")
                    return
                } else if ((checkMode == 2 || checkMode == 3 || checkMode == 12) && selectedBatchList.size < 1) {
                    BaseConfirmDialog.newTitleInstance(
                        "提示",
                        "效期商品未录入效期无法保存,是否放弃该商品？",
                        true,
                        object : ActionCallback {

                            override fun onConfirm() {
                                currentGoods = null
                                // 用户确认放弃，继续扫码
                                Router.getInstance().build("lsscan").withString("type", "3")
                                    .withString("callbackName", "queryGoods")
                                    .navigation(mContext)
                            }

                            override fun onCancel() {
                                // 用户取消，不操作
                            }
                        }
                    ).show(supportFragmentManager, "goods_dialog")
                    return
                }
            }
        }
        // 走到这里意味着不需要提示，直接跳转扫码
        Router.getInstance().build("lsscan").withString("type", "3")
            .withString("callbackName", "queryGoods").navigation(mContext)
    }

    /**
     * 商品名称/编码/条码搜索
     */
    private fun onSearchSubmit() {
        // The keyword is kept before the box is cleared so the confirm callbacks below can still
        // search with it.
        val keywordStr = findViewById<EditText>(R.id.search_edit).text.toString()
        findViewById<EditText>(R.id.search_edit).setText("")
        if (TextUtils.isEmpty(keywordStr)) {
            showToast("请输入/扫描商品名称/编码/条码")
            return
        }
        // 若当前已有商品
        if (currentGoods != null) {
            val currentAmount =
                findViewById<EditText>(R.id.check_input_goods_num).text.toString()

            // 检查是否需要提示
            if (currentAmount.isEmpty() || currentAmount == "-" || currentAmount == "+") {
                // 需要提示
                BaseConfirmDialog.newTitleInstance(
                    "提示",
                    "未维护盘点数量,是否放弃该商品？",
                    true,
                    object : ActionCallback {
                        override fun onConfirm() {
                            currentGoods = null
                            searchByKeyword(keywordStr)
                        }

                        override fun onCancel() {
                        }
                    }
                ).show(supportFragmentManager, "goods_dialog")
                return
            } else {
                // 校验最大值
                if (maxBillAmount.isNotEmpty() && maxBillAmount != "0" && currentAmount.toDouble() > maxBillAmount.toLong()) {
                    BaseConfirmDialog.newMessageInstance(
                        "盘点数量错误，请重新维护",
                        true,
                        false,
                        object : ActionCallback {
                            override fun onConfirm() {
                                if (findViewById<EditText>(R.id.check_input_goods_num).isEnabled) {
                                    findViewById<EditText>(R.id.check_input_goods_num).requestFocus()
                                    findViewById<EditText>(R.id.check_input_goods_num).selectAll()
                                    SignUtils.showSoftInput(
                                        this@OffLineOfCheckInputGoodsActivity,
                                        findViewById<EditText>(R.id.check_input_goods_num)
                                    )
                                }
                            }
                            override fun onCancel() {
                            }
                        }
                    ).setDialogCancelable(false).show(supportFragmentManager, "check_error")
                    return
                }

                if ((checkMode != 0 && checkMode != 3) && currentLocation == null) {
                    showToast("请先维护储位!")
                    return
                } else if ((checkMode == 2 || checkMode == 3 || checkMode == 12) && selectedBatchList.size < 1) {
                    BaseConfirmDialog.newTitleInstance(
                        "提示",
                        "效期商品未录入效期无法保存,是否放弃该商品？",
                        true,
                        object : ActionCallback {
                            override fun onConfirm() {
                                currentGoods = null
                                searchByKeyword(keywordStr)
                                // 用户确认放弃，继续搜索
                            }
                            override fun onCancel() {
                                // 用户取消，不操作
                            }
                        }
                    ).show(supportFragmentManager, "goods_dialog")
                    return
                }
            }
        }
        searchByKeyword(keywordStr)
    }

    /**
     * 效期商品/搜索
     */
    fun searchByKeyword(keyword: String) {
        // 先根据效期获取商品编码
        var matchCount = 0;
        // periodStocksBatch is cleared first so a batch from an earlier keyword is not kept when
        // this one is not a period code.
        periodStocksBatch = null
        if (periodBarCodeMode == 1) {
            if (keyword.length == periodBarCodeCount.toInt()) {
                // checkPrefixMatch counts every matching prefix, so overlapping prefixes can push
                // matchCount above 1; below only zero versus non-zero matters.
                matchCount += checkPrefixMatch(keyword)
            }
        } else if (periodBarCodeMode == 2) {
            matchCount += checkPrefixMatch(keyword)
        } else if (periodBarCodeMode == 3 && keyword.length == periodBarCodeCount.toInt()) {
            matchCount++
        }

        // The return in this branch leaves the whole method after searchByCode, so resultBeans
        // only ever holds the batch lookup result.
        val resultBeans = if (matchCount == 0) {
            searchByCode(keyword)
            return
        } else {
            // 查询批号
            findBatchesByValidityCode(keyword)
        }

        // A single batch: its goods is shown directly with the batch attached.
        if (resultBeans.size == 1) {
            val resultBean = resultBeans[0]
            periodStocksBatch = resultBean
            val goodsList =
                findGoodsByCode(resultBean.goods_code)
            showGoodsDetails(PeriodBarCodeGoodsDetails(goodsList[0], resultBeans[0]))
        } else if (resultBeans.size > 1) {
            val beans = arrayListOf<PeriodBarCodeGoodsDetails>()
            resultBeans.forEach { resultBean ->
                val goodsList =
                    findGoodsByCode(resultBean.goods_code)
                if (goodsList.size > 0) {
                    beans.add(PeriodBarCodeGoodsDetails(goodsList[0], resultBean))
                }
            }
            findViewById<RecyclerView>(R.id.search_goods_recycler).adapter = periodGoodsAdapter
            findViewById<RecyclerView>(R.id.search_goods_recycler).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.goods_detail_layout).visibility = View.GONE
            periodGoodsAdapter?.setModelList(beans)
        } else {
            searchByCode(keyword)
        }
    }

    /**
     * 按效期条码查询批次
     */
    private fun findBatchesByValidityCode(keyword: String): ArrayList<StocksBatchModel> {
        // Each match is a fresh copy with amount "1", so one scan of a period code counts one
        // unit; the batch's stored stock amount is not carried over.
        val arrBatch: ArrayList<StocksBatchModel> = arrayListOf()
        for (model in allStocksBatchList) {
            if (TextUtils.equals(keyword, model.validity_bar_code)) {
                val itemModel = StocksBatchModel()
                itemModel.amount = "1"
                itemModel.expirate_date = model.expirate_date
                itemModel.product_date = model.product_date
                itemModel.validity_bar_code = model.validity_bar_code
                itemModel.batch_num = model.batch_num
                itemModel.create_time = model.create_time
                itemModel.dept_code = model.dept_code
                itemModel.goods_code = model.goods_code
                itemModel.location_code = model.location_code
                itemModel.location_name = model.location_name
                itemModel.mtenant_id = model.mtenant_id
                itemModel.plan_billnum = model.plan_billnum
                itemModel.update_time = model.update_time
                itemModel.vali_batch_num = model.vali_batch_num


                arrBatch.add(itemModel)
            }
        }
        return arrBatch
    }

    /**
     * 通过包装条码或本地商品库匹配商品
     */
    private fun searchByCode(keyword: String) {
        // 先查询是否存在包条码
        packBarCodeModel = findPackBarCode(keyword)

        // A pack bar code maps to its goods code; otherwise the keyword goes to the local
        // free-text search. More than one hit opens the pick list, exactly one is shown directly,
        // and none shows a toast and refocuses the search box.
        val goodListBean =
            if (packBarCodeModel != null) findGoodsByCode(packBarCodeModel!!.goods_code) else searchLocalGoods(
                keyword
            )
        if (goodListBean.size > 1) {
            findViewById<RecyclerView>(R.id.search_goods_recycler).adapter = searchGoodsAdapter
            findViewById<RecyclerView>(R.id.search_goods_recycler).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.goods_detail_layout).visibility = View.GONE
            searchGoodsAdapter?.setModelList(goodListBean)
        } else if (goodListBean.size == 1) {
            showGoodsDetails(PeriodBarCodeGoodsDetails(goodListBean[0]))
        } else {
            showToast("未查找到相关数据")
            findViewById<EditText>(R.id.search_edit).requestFocus()
        }
    }

    /**
     * 根据条码匹配包装条码，条码对应商品已绑定时不匹配
     */
    private fun findPackBarCode(bar_code: String): PackBarCodeModel? {
        // If any goods with exactly this bar code has isbind 1, hasBind turns true and no pack bar
        // code is returned, so the code is searched as ordinary goods; otherwise the first pack
        // bar code row with the same bar code wins.
        var hasBind = false
        goodsDetailsList.forEach { goods ->
            if (TextUtils.equals(bar_code, goods.bar_code) && goods.isbind != null && goods.isbind!!.toInt() == 1) {
                hasBind = true
            }
        }
        packBarCodeList.forEach { packBarCode ->
            if (TextUtils.equals(bar_code, packBarCode.bar_code) && !hasBind) {
                return packBarCode
            }
        }
        return null
    }

    /**
     * 本地搜索
     */
    private fun searchLocalGoods(keyword: String): MutableList<GoodsDetailsModel> =
        goodsUtils.searchGoods(keyword)

    /**
     * 通过商品编码找到所有匹配商品
     */
    private fun findGoodsByCode(code: String): ArrayList<GoodsDetailsModel> {
        // Exact goods_code match over the in-memory goods list; callers use the first hit.
        val arrGoods: ArrayList<GoodsDetailsModel> = arrayListOf()
        goodsDetailsList.forEach { goods ->
            if (goods.goods_code == code) {
                arrGoods.add(goods)
            }
        }
        return arrGoods
    }

    /**
     * 展示选中的商品详情
     */
    @SuppressLint("SetTextI18n")
    private fun showGoodsDetails(barCodeDetails: PeriodBarCodeGoodsDetails?) {
        if (barCodeDetails == null) {
            return
        }
        // A shelf category passed in categoryCode rejects goods whose category_code1 differs,
        // except for delivery departments; the check runs before anything is saved or reset, so a
        // rejected goods leaves the current one on screen untouched.
        val myGoodsDetails = barCodeDetails.myGoodsDetails ?: return
        // 配送，则不需要校验货架品类
        if (!TextUtils.equals("配送", deptTypeFlag) && categoryCode.isNotEmpty() && !TextUtils.equals(
                categoryCode,
                myGoodsDetails.category_code1
            )
        ) {
            showToast("搜索商品不属于当前货架")
            return
        }

        // The previous goods is saved before any state is reset, because saveCheckRecord reads
        // currentGoods, currentLocation, selectedBatchList, savedRecordId and entryTime, all of
        // which are overwritten right after.
        if (currentGoods != null) {
            // 验证数量并保存当前数据
            saveCheckRecord()
        }

        // Per-goods reset: savedRecordId -1 and an empty entryTime mean a new record unless a
        // saved row is found further down.
        findViewById<RecyclerView>(R.id.search_goods_recycler).visibility = View.GONE
        selectedBatchList.clear()
        goodsBatchList.clear()
        findViewById<TextView>(R.id.check_input_goods_spaces).text = ""
        currentLocation = null
        savedRecordId = -1
        entryTime = ""
        existingRecord = null

        currentGoods = myGoodsDetails
        // A goods is a batch goods only when FIRSTCOUNTNOPERIOD is "0" and its code is in
        // batchGoodsDetailsList; otherwise the batch list is hidden and the amount is typed
        // directly.
        val isBatchGoods =
            if (isFirstCountNoPeriod()) hasBatchGoods(myGoodsDetails) else false
        if (isBatchGoods) {
            findViewById<MyRecyclerView>(R.id.start_check_recycler).visibility = View.VISIBLE
        } else {
            findViewById<MyRecyclerView>(R.id.start_check_recycler).visibility = View.GONE
        }
        candidateLocList?.clear()
        validityAdapter?.updateData(selectedBatchList, currentGoods?.is_decimal_control ?: "1")
        // is_decimal_control "0" allows decimal input and any other value, including null, whole
        // numbers only; both keep the signed flag, which is why a bare sign is treated as empty
        // elsewhere.
        findViewById<EditText>(R.id.check_input_goods_num).inputType =
            if (TextUtils.equals(
                    "0",
                    myGoodsDetails.is_decimal_control
                )
            ) InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED else InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        findViewById<EditText>(R.id.check_input_goods_num).filters =
            arrayOf(ApiWrapper(4))

        // checkMode is derived here: non-delivery with back-warehouse management gives 1, or 2 for
        // a batch goods; non-delivery without it gives 0, or 3; delivery gives 11, or 12. In the
        // batch modes the amount field is disabled and greyed because its value comes from the
        // batch totals.
        if (!TextUtils.equals("配送", deptTypeFlag)) {
            // 获取当前商品的账面库存
            val locStocks = getDataManager()?.getGoodsStocks(myGoodsDetails.goods_code)
            if (TextUtils.equals("1", houcangManageFlag)) {
                checkMode = 1
                findViewById<EditText>(R.id.check_input_goods_num).isEnabled = true
                findViewById<EditText>(R.id.check_input_goods_num).background = resources.getDrawable(R.drawable.offline_shape_bg_dbdbdb)
                if (isBatchGoods) {
                    findViewById<EditText>(R.id.check_input_goods_num).isEnabled = false
                    findViewById<EditText>(R.id.check_input_goods_num).setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.COLOR_CC999999)
                    )
                    checkMode = 2
                }

                // With no stock row both default locations get amount "0". Otherwise the sales
                // area gets total minus back-warehouse amount and the damaged area the
                // back-warehouse amount, each times 0.0001: "50000" and "20000" give "3.0000" and
                // "2.0000". The sales area is preselected and its amount shown when showStockFlag
                // is 1, otherwise "**".
                if (locStocks == null) {
                    stocksLocList?.get(0)?.amount = "0"
                    stocksLocList?.get(1)?.amount = "0"
                    findViewById<TextView>(R.id.check_input_goods_stock).text =
                        if (1 == showStockFlag) "0" else "**"
                } else {
                    stocksLocList?.get(0)
                        ?.amount = (locStocks.amount ?: "0").toBigDecimal().subtract(
                        (locStocks.houcang_amount
                            ?: "0").toBigDecimal()
                    )
                        .multiply("0.0001".toBigDecimal()).toString()
                    stocksLocList?.get(1)
                        ?.amount = (locStocks.houcang_amount ?: "0").toBigDecimal()
                        .multiply("0.0001".toBigDecimal()).toString()
                    findViewById<TextView>(R.id.check_input_goods_stock).text =
                        if (1 == showStockFlag) stocksLocList?.get(0)?.amount else "**"
                }
                findViewById<TextView>(R.id.check_input_goods_spaces).text = "销售区"
                currentLocation = stocksLocList?.get(0)
            } else {
                checkMode = 0
                if (locStocks == null) {
                    findViewById<TextView>(R.id.check_input_goods_stock).text = "0"
                } else {
                    // Example: a stored amount of "125000" divided by 10000 shows as "12.5".
                    val activeAmount = (locStocks.amount ?: "0").toBigDecimal()
                        .divide("10000".toBigDecimal()).toString()
                    findViewById<TextView>(R.id.check_input_goods_stock).text =
                        if (1 == showStockFlag) activeAmount else "**"
                }
                // 非后仓
                findViewById<EditText>(R.id.check_input_goods_num).isEnabled = true
                findViewById<EditText>(R.id.check_input_goods_num).background = resources.getDrawable(R.drawable.offline_shape_bg_dbdbdb)
                if (isBatchGoods) {
                    checkMode = 3
                    findViewById<EditText>(R.id.check_input_goods_num).isEnabled = false
                    findViewById<EditText>(R.id.check_input_goods_num).setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.COLOR_CC999999)
                    )
                }
                // Modes 0 and 3 hide the location row and leave currentLocation null, which these
                // modes accept when saving.
                findViewById<LinearLayout>(R.id.check_input_goods_spaces_linear).visibility =
                    View.GONE

            }
        } else {
            // 若为配送
            checkMode = 11
            val locStocks = getDataManager()?.getGoodsLocStocks(myGoodsDetails.goods_code)
            // Delivery goods take their locations from buildLocationStocks, and the first one is
            // preselected with its scaled amount shown. With no candidate no location is set and
            // the goods-level stock is shown, so the location checks in onScanClick,
            // onSearchSubmit and finish will ask for one.
            candidateLocList = buildLocationStocks(myGoodsDetails)
            findViewById<EditText>(R.id.check_input_goods_num).isEnabled = true
            findViewById<EditText>(R.id.check_input_goods_num).background = resources.getDrawable(R.drawable.offline_shape_bg_dbdbdb)
            if (isBatchGoods) {
                findViewById<EditText>(R.id.check_input_goods_num).isEnabled = false
                findViewById<EditText>(R.id.check_input_goods_num).setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.COLOR_CC999999)
                )
                checkMode = 12
            }
            if (candidateLocList?.size!! > 0) {
                findViewById<TextView>(R.id.check_input_goods_spaces).text =
                    candidateLocList?.get(0)?.location_name
                currentLocation = candidateLocList?.get(0)
                findViewById<TextView>(R.id.check_input_goods_stock).text =
                    if (1 == showStockFlag) ((currentLocation?.amount ?: "0")) else "**"
            } else {
                findViewById<TextView>(R.id.check_input_goods_spaces).text = ""
                val activeAmount = (locStocks?.amount ?: "0").toBigDecimal()
                    .divide("10000".toBigDecimal()).toString()
                findViewById<TextView>(R.id.check_input_goods_stock).text =
                    if (1 == showStockFlag) activeAmount else "**"

            }
        }

        // 包装率
        val rate = if (packBarCodeModel != null) {
            packBarCodeModel?.pack_rate ?: "1"
        } else if (myGoodsDetails.bindedGoods != null) {
            myGoodsDetails.bindedGoods.bindedcounts ?: "1"
        } else {
            "1"
        }
        // The pack rate comes from a matched pack bar code first, then the bound goods count, else
        // "1"; it is stored on currentGoods.packRate and later saved as unitRate.
        currentGoods?.packRate = rate

        // For a fresh non-batch entry with no batches, continuous mode prefills the pack rate so
        // each scan counts one pack; whole-number goods get it truncated, for example "6.0"
        // becomes "6". Outside continuous mode the field is emptied.
        if (!editingExisting && !isBatchGoods && selectedBatchList.isEmpty()) {
            if (continuousMode) {
                if (TextUtils.equals("0", myGoodsDetails.is_decimal_control)) {
                    findViewById<EditText>(R.id.check_input_goods_num).setText(rate)
                } else {
                    findViewById<EditText>(R.id.check_input_goods_num).setText(rate.toBigDecimal().toInt().toString())
                }
            } else {
                findViewById<EditText>(R.id.check_input_goods_num).setText("")
            }
        }
        // With COUNTMUTIGOODS "1" the already-counted row is shown, starting at "0" until a saved
        // row fills it; saveCheckRecord adds the typed amount to this value.
        if (!editingExisting && TextUtils.equals("1", countMutiGoodsFlag)) {
            findViewById<TextView>(R.id.tv_already_check_num).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.already_check_num).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.already_check_num).text = "0"
        } else {
            findViewById<TextView>(R.id.tv_already_check_num).visibility =
                View.GONE
            findViewById<TextView>(R.id.already_check_num).visibility =
                View.GONE
        }


        // 若当前已存储当前点位商品，用已存储的数据
        // 通过条码、商品编码和商品名称去查询，查询结果包含储位
        if (getCheckSaveDao() != null) {
            // Saved rows are looked up by bar code, goods code and name together, across all
            // locations. savedRecordList keeps each row's id and location name for
            // saveCheckRecord, and the first row becomes existingRecord and supplies location,
            // amount, stock text, id and entry time.
            val records = getCheckSaveDao()?.queryBuilder()
                ?.where(
                    CheckSaveGoodsModelDao.Properties.BarCode.eq(myGoodsDetails.bar_code),
                    CheckSaveGoodsModelDao.Properties.GoodsCode.eq(myGoodsDetails.goods_code),
                    CheckSaveGoodsModelDao.Properties.GoodsName.eq(myGoodsDetails.goods_name)
                )?.build()?.list() ?: mutableListOf()

            savedRecordList.clear()
            if (records.isNotEmpty()) {
                records.forEach { record ->
                    val goodsRecordRef = GoodsRecordRef().apply {
                        goodsId = record.id.toLong()
                        goodsLocationName = record.locationName
                    }
                    savedRecordList.add(goodsRecordRef)
                }
                val matchedRecord = records.get(0)
                if (matchedRecord != null) {
                    existingRecord = matchedRecord
                    // For a fresh entry without accumulation, the saved batches are copied into
                    // selectedBatchList so editing continues from them. A scanned batch equal in
                    // batch number, validity code and both dates adds 1 to that batch and to the
                    // record amount; otherwise it is appended and the record amount still grows by
                    // 1. Example: batch "3" and record "10" become "4" and "11".
                    if (!editingExisting && !TextUtils.equals("1", countMutiGoodsFlag)) {
                        if (matchedRecord.batchGoods != null) {
                            val existingBatch = matchedRecord.batchGoods
                            existingBatch.forEach { existingIt ->
                                val newIt =
                                    StocksBatchModel()
                                newIt.amount = existingIt.amount
                                newIt.batch_num = existingIt.batchNum
                                newIt.expirate_date = existingIt.expirateDate
                                newIt.product_date = existingIt.productDate
                                newIt.validity_bar_code = existingIt.validityBarCode
                                selectedBatchList.add(newIt)
                            }
                            // 扫到的效期已存在则累加数量，否则新增
                            if (barCodeDetails.goodsPeriod != null) {
                                var merged = false
                                selectedBatchList.forEach { item ->
                                    if (TextUtils.equals(barCodeDetails.goodsPeriod!!.batch_num, item.batch_num)
                                        && TextUtils.equals(
                                            barCodeDetails.goodsPeriod!!.validity_bar_code,
                                            item.validity_bar_code
                                        ) && TextUtils.equals(
                                            barCodeDetails.goodsPeriod!!.product_date,
                                            item.product_date
                                        )
                                        && TextUtils.equals(
                                            barCodeDetails.goodsPeriod!!.expirate_date,
                                            item.expirate_date
                                        )
                                    ) {
                                        item.amount = (item.amount.toBigDecimal())
                                            .add("1".toBigDecimal()).toString()
                                        matchedRecord.amount =
                                            (matchedRecord.amount.toBigDecimal()).add("1".toBigDecimal())
                                                .toString()
                                        merged = true
                                    }
                                }
                                if (!merged) {
                                    selectedBatchList.add(barCodeDetails.goodsPeriod!!)
                                    matchedRecord.amount =
                                        (matchedRecord.amount.toBigDecimal()).add("1".toBigDecimal())
                                            .toString()
                                }
                            }
                        }

                        validityAdapter?.updateData(
                            selectedBatchList,
                            currentGoods?.is_decimal_control ?: "1"
                        )
                    }
                    // The saved row's location replaces the default chosen above, so a goods
                    // already counted somewhere reopens at that location.
                    findViewById<TextView>(R.id.check_input_goods_spaces).text =
                        StocksLocModel().apply {
                            location_code = matchedRecord.locationCode ?: ""
                            location_name = matchedRecord.locationName ?: ""
                        }.run {
                            currentLocation = this
                            currentLocation?.location_name
                        }
                    // With accumulation the saved amount goes to the already-counted row. For a
                    // fresh non-batch entry in continuous mode the pack rate is added to the saved
                    // amount, e.g. "12" plus rate "6" gives "18". In every other case the field
                    // shows the saved amount unchanged.
                    if (!editingExisting && TextUtils.equals("1", countMutiGoodsFlag)) {
                        findViewById<TextView>(R.id.already_check_num).text = matchedRecord.amount
                    } else if (!editingExisting && !isBatchGoods && selectedBatchList.isEmpty()) {
                        if (continuousMode) {
                            if (TextUtils.equals("0", myGoodsDetails.is_decimal_control)) {
                                findViewById<EditText>(R.id.check_input_goods_num).setText(((matchedRecord.amount ?: "0").toBigDecimal().add(rate.toBigDecimal())).toString())
                            } else {
                                findViewById<EditText>(R.id.check_input_goods_num).setText(
                                    (matchedRecord.amount ?: "0").toBigDecimal().add(rate.toBigDecimal()).toInt().toString()
                                )
                            }
                        } else {
                            findViewById<EditText>(R.id.check_input_goods_num).setText(matchedRecord.amount)
                        }
                    } else {
                        findViewById<EditText>(R.id.check_input_goods_num).setText(matchedRecord.amount)
                    }
                    findViewById<TextView>(R.id.check_input_goods_stock).text =
                        if (1 == showStockFlag) matchedRecord.commodityStocks else "**"

                    // savedRecordId and entryTime tie the next save to this row so it is updated
                    // rather than stored twice.
                    savedRecordId = matchedRecord.id.toLong()
                    entryTime = matchedRecord.entryTime
                }
            } else {
                // Nothing saved yet: a scanned period batch simply becomes the first entry.
                if (barCodeDetails.goodsPeriod != null) {
                    selectedBatchList.add(barCodeDetails.goodsPeriod!!)
                    validityAdapter?.updateData(
                        selectedBatchList,
                        currentGoods?.is_decimal_control ?: "1"
                    )
                }
            }
        } else {
            if (barCodeDetails.goodsPeriod != null) {
                selectedBatchList.add(barCodeDetails.goodsPeriod!!)
                validityAdapter?.updateData(
                    selectedBatchList,
                    currentGoods?.is_decimal_control ?: "1"
                )
            }
        }

        // Batches are rebuilt after the location is settled, because buildGoodsBatches filters by
        // currentLocation.
        goodsBatchList = buildGoodsBatches(myGoodsDetails)
        setupLocationSelect()

        findViewById<ConstraintLayout>(R.id.goods_detail_layout).visibility = View.VISIBLE
        // Batch goods get a tappable area over the detail panel that opens the expiry picker, and
        // a coloured expiry tag before the name.
        if (isBatchGoods) {
            findViewById<View>(R.id.check_period_click_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.check_input_goods_name).text = Html.fromHtml(
                "<font color=\"#FF397E\">(效期)</font>" + myGoodsDetails.goods_name
            )

        } else {
            findViewById<TextView>(R.id.check_input_goods_name).text = myGoodsDetails.goods_name
            findViewById<View>(R.id.check_period_click_view).visibility = View.GONE
        }

        // The format line joins spec, unit and bar code as spec/unit|bar code; addDate passes this
        // same text to the expiry entry page.
        findViewById<TextView>(R.id.check_input_goods_format).text =
            myGoodsDetails.goods_spec + "/" + myGoodsDetails.base_unit + "|" + myGoodsDetails.bar_code
        if (!continuousMode && findViewById<EditText>(R.id.check_input_goods_num).isEnabled) {
            findViewById<EditText>(R.id.check_input_goods_num).requestFocus()
            findViewById<EditText>(R.id.check_input_goods_num).selectAll()
            SignUtils.showSoftInput(
                this@OffLineOfCheckInputGoodsActivity,
                findViewById<EditText>(R.id.check_input_goods_num)
            )
        }
        // The pack rate label shows the same rate used for prefilling and saving.
        findViewById<TextView>(R.id.check_input_goods_packrate).text = "包装率：$rate"
    }


    /**
     * Configures the detail panel's pickers for checkMode and rewires the shared dialog's
     * callbacks. It runs for every goods shown, and each setOnClickListener replaces the previous
     * listener. The dialog adapter gets item type 0 for locations and 1 for batches.
     */
    private fun setupLocationSelect() {
        // 初始化content
        val selectSpaces =
            selectDialogView?.findViewById<TextView>(R.id.offline_select_spaces)
        val selectAddDate =
            selectDialogView?.findViewById<TextView>(R.id.offline_select_add_date)

        when (checkMode) {
            0 -> {
                findViewById<LinearLayout>(R.id.check_select_linear).visibility = View.GONE
            }

            // Modes 1 and 11 pick only a location, mode 1 from the two default locations and mode
            // 11 from candidateLocList; the date selector and its divider are hidden.
            1, 11 -> {
                if (checkMode < 10) {
                    dialogSelectAdapter?.setItems(stocksLocList!!, 0)
                } else {
                    dialogSelectAdapter?.setItems(candidateLocList!!, 0)
                }
                findViewById<TextView>(R.id.check_input_goods_spaes).setOnClickListener {
                    selectSpaces?.text = "选择储位"
                    selectAddDate?.visibility = View.GONE
                    selectSpaces?.setTextColor(resources.getColor(R.color._333333))
                    selectDialog.show()
                }
                findViewById<TextView>(R.id.check_input_goods_date)?.visibility = View.GONE
                findViewById<TextView>(R.id.check_input_line_one)?.visibility = View.GONE
            }

            // Mode 3 picks only expiry batches, so the location selector and divider are hidden.
            3 -> {
                findViewById<TextView>(R.id.check_input_goods_date)?.setOnClickListener {
                    dialogSelectAdapter?.setItems(goodsBatchList, 1)
                    selectAddDate?.visibility = View.VISIBLE
                    selectSpaces?.text = "选择效期"
                    selectDialog.show()
                }
                findViewById<LinearLayout>(R.id.check_select_linear)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.check_input_goods_date)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.check_input_goods_spaes)?.visibility = View.GONE
                findViewById<TextView>(R.id.check_input_line_one)?.visibility = View.GONE


            }

            2, 12 -> {
                setupLocationSelectTail(selectSpaces, selectAddDate)
            }
        }

        // The tappable area opens the batch picker only in the batch modes 2, 3 and 12.
        findViewById<View>(R.id.check_period_click_view).setOnClickListener {
            if (checkMode == 2 || checkMode == 12 || checkMode == 3) {
                dialogSelectAdapter?.setItems(goodsBatchList, 1)
                selectAddDate?.visibility = View.VISIBLE
                selectSpaces?.text = "选择效期"
                selectDialog.show()
            }
        }
        dialogSelectAdapter?.setSelectBack(object : OffLineDialogSelectAdapter.SelectCallback {
            // Choosing a location shows its name and, if allowed, its amount, then looks for a
            // saved row of this goods at that location code. With accumulation the row's amount
            // goes to the already-counted row and its id becomes savedRecordId; without it the
            // amount fills the field. No row resets the counted row and existingRecord.
            override fun onSpaceClick(stocksLocModel: StocksLocModel) {
                findViewById<TextView>(R.id.check_input_goods_spaces).text =
                    stocksLocModel.location_name
                if (1 == showStockFlag) {
                    findViewById<TextView>(R.id.check_input_goods_stock).text =
                        stocksLocModel.amount
                }
                val exitingRecords = getCheckSaveDao()?.queryBuilder()
                    ?.where(
                        CheckSaveGoodsModelDao.Properties.BarCode.eq(currentGoods?.bar_code),
                        CheckSaveGoodsModelDao.Properties.GoodsCode.eq(currentGoods?.goods_code),
                        CheckSaveGoodsModelDao.Properties.GoodsName.eq(currentGoods?.goods_name),
                        CheckSaveGoodsModelDao.Properties.LocationCode.eq(stocksLocModel.location_code),
                    )?.build()?.list()
                if (exitingRecords != null && exitingRecords.size > 0) {
                    val exitingRecord = exitingRecords[0]
                    existingRecord = exitingRecord
                    if (TextUtils.equals("1", countMutiGoodsFlag)) {
                        findViewById<TextView>(R.id.already_check_num).text =
                            exitingRecord.amount
                        savedRecordId = exitingRecords[0].id.toLong()
                    } else {
                        findViewById<EditText>(R.id.check_input_goods_num).setText(exitingRecord.amount)
                    }
                    // 重新查询当前储位下的批次数据
                    if (currentGoods != null) {
                        goodsBatchList =
                            buildGoodsBatches(
                                currentGoods!!
                            )
                    }
                } else {
                    findViewById<TextView>(R.id.already_check_num).text = "0"
                    existingRecord = null
                }
                currentLocation = stocksLocModel
                // Below mode 10 the location is one of the default pair, whose stock is recomputed
                // from the goods stock by location name; delivery locations already carry their
                // own amount.
                if (checkMode < 10) {
                    refreshStockText()
                }
                // The amount field becomes "0" when nothing is saved at this location or when
                // accumulating, so a newly typed amount is added to the saved one; otherwise it
                // keeps the saved amount.
                if (exitingRecords.isNullOrEmpty() || TextUtils.equals("1", countMutiGoodsFlag)) {
                    findViewById<EditText>(R.id.check_input_goods_num).setText("0")
                }
                selectDialog.dismiss()
            }

            // A picked batch starts at amount "0" and goes through addValidityRecord, which
            // rejects duplicates; its count is then typed in the batch list.
            override fun onBatchClick(stocksBatchModel: StocksBatchModel) {
                stocksBatchModel.amount = "0"
                addValidityRecord(stocksBatchModel, 0)
                selectDialog.dismiss()
            }
        })

        // The add-date link opens the expiry entry page; its result comes back through
        // onActivityResult with request code 1001.
        selectAddDate?.setOnClickListener {
            addDate(this@OffLineOfCheckInputGoodsActivity)
        }
    }

    /**
     * Used by modes 2 and 12, which need both a location and batches, so both selectors and the
     * divider are shown; the location list is the default pair below mode 10 and candidateLocList
     * otherwise.
     */
    private fun setupLocationSelectTail(
        selectSpaces: TextView?,
        selectAddDate: TextView?,
    ) {
        findViewById<TextView>(R.id.check_input_goods_spaes).setOnClickListener {
            if (checkMode < 10) {
                dialogSelectAdapter?.setItems(stocksLocList!!, 0)
            } else {
                dialogSelectAdapter?.setItems(candidateLocList!!, 0)
            }
            selectAddDate?.visibility = View.GONE
            selectSpaces?.setTextColor(resources.getColor(R.color._333333))
            selectSpaces?.text = "选择储位"
            selectDialog.show()
        }

        findViewById<TextView>(R.id.check_input_goods_date)?.setOnClickListener {
            dialogSelectAdapter?.setItems(goodsBatchList, 1)
            selectAddDate?.visibility = View.VISIBLE
            selectSpaces?.text = "选择效期"
            selectDialog.show()
        }
        findViewById<LinearLayout>(R.id.check_select_linear)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.check_input_goods_spaes)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.check_input_goods_date)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.check_input_line_one)?.visibility = View.VISIBLE
    }

    /**
     * 效期录入
     */
    private fun addDate(activity: OffLineOfCheckInputGoodsActivity) {
        // Opens the expiry entry page for the current goods with request code 1001, passing the
        // goods code and the format line; the dialog is dismissed whether or not the page opens.
        if (TextUtils.isEmpty(activity.currentGoods?.goods_code)) {
            activity.showToast("获取商品编码失败,请重新尝试!")
        } else {
            Router.getInstance().build("offlineinputgoodsdate")
                .withString("goodsCode", activity.currentGoods?.goods_code)
                .withString(
                    "goodsFormat",
                    activity.findViewById<TextView>(R.id.check_input_goods_format).text.toString()
                        .trim()
                ).navigation(activity, 1001)
        }
        selectDialog.dismiss()
    }

    /**
     * 计算包含此商品的仓位库存
     */
    private fun buildLocationStocks(
        goodsModel: GoodsDetailsModel
    ): ArrayList<StocksLocModel> {
        // Builds locations with scaled amounts in two passes, then keeps the first entry per
        // location code, so entries from the goods' own assignments win over the warehouse pass.
        // Amounts are divided by 10000, e.g. "80000" gives "8", and a location with no stock row
        // gets "0". The returned list is filled only when locIdList is non-empty.
        val locIdList = arrayListOf<LocationModel>()
        val stocksLocList = arrayListOf<StocksLocModel>()
        val distinctLocList = arrayListOf<StocksLocModel>()

        // 所有商品的仓位，过滤
        locationGoodsList.forEach { model ->
            if (TextUtils.equals(goodsModel.goods_code, model.goods_code)) {
                val itemLoc = StocksLocModel()
                val stocksLoc = allStocksLocList.firstOrNull { stocks ->
                    TextUtils.equals(model.location_code, stocks.location_code) &&
                        TextUtils.equals(stocks.goods_code, goodsModel.goods_code)
                }
                itemLoc.amount = if (stocksLoc != null) (stocksLoc.amount ?: "0").toBigDecimal()
                    .divide("10000".toBigDecimal()).toString() else "0"
                itemLoc.location_name = model.location_name
                itemLoc.location_code = model.location_code
                itemLoc.dept_code = model.dept_code
                stocksLocList.add(itemLoc)

            }
        }
        // 匹配商品所属仓库
        var wareHouse: WareHouseModel? = null
        // The warehouse is the last one whose category_code equals the goods' category_code1; with
        // no match the warehouse pass adds nothing.
        wareHouseList.forEach { model ->
            if (TextUtils.equals(goodsModel.category_code1, model.category_code)) {
                wareHouse = model
            }
        }

        if (wareHouse != null) {
            // 分两步走，先拿到所有仓位列表
            // 再从全部仓位里面过滤此商品的仓位+库存金额
            locationList.forEach { model ->
                // 后仓管理时残品位直接加入
                val isDMDamage = TextUtils.equals(
                    "Damage",
                    model.location_code
                ) && TextUtils.equals("1", houcangManageFlag)
                // These fixed location codes are kept whatever their warehouse, the Damage
                // location only when back-warehouse management is on; all others must share the
                // matched warehouse code.
                if (TextUtils.equals("99999999", model.location_code) || TextUtils.equals(
                        "XDOCK",
                        model.location_code
                    )
                    || isDMDamage
                ) {
                    locIdList.add(model)
                } else {
                    // 只保留同仓库的储位
                    if (TextUtils.equals(wareHouse!!.warehouse_code, model.warehouse_code)) {
                        locIdList.add(model)
                    }
                }
            }
        }
        if (locIdList.isNotEmpty()) {
            // any stops at the first stock row for this location and goods and adds one entry with
            // its scaled amount; a location without such a row is added with "0".
            locIdList.forEach { itemloc ->
                val hasLocation = allStocksLocList.any { stocksLoc ->
                    if (TextUtils.equals(
                            itemloc.location_code,
                            stocksLoc.location_code
                        ) && TextUtils.equals(stocksLoc.goods_code, goodsModel.goods_code)
                    ) {
                        val itemLoc = StocksLocModel()
                        itemLoc.amount =
                            (stocksLoc.amount ?: "0").toBigDecimal().divide("10000".toBigDecimal())
                                .toString()
                        itemLoc.location_name = itemloc.location_name
                        itemLoc.location_code = itemloc.location_code
                        itemLoc.dept_code = itemloc.dept_code
                        stocksLocList.add(itemLoc)
                        return@any true
                    }
                    false
                }
                if (!hasLocation) {
                    val itemLoc = StocksLocModel()
                    itemLoc.amount =
                        "0"
                    itemLoc.location_name = itemloc.location_name
                    itemLoc.location_code = itemloc.location_code
                    itemLoc.dept_code = itemloc.dept_code
                    stocksLocList.add(itemLoc)
                }
            }

            // Set.add returns false for a code already seen, so only the first entry per location
            // code is kept, in insertion order.
            val codes = mutableSetOf<String>()
            for (stocksLoc in stocksLocList) {
                if (codes.add(stocksLoc.location_code)) {
                    distinctLocList.add(stocksLoc)
                }
            }
        }
        return distinctLocList
    }

    /**
     * 计算该商品当前点位下对应的所有对应批号库存
     */
    private fun buildGoodsBatches(
        goodsModel: GoodsDetailsModel
    ): ArrayList<StocksBatchModel> {
        // Selects the goods' batches at the current location. Because && binds tighter than ||, a
        // batch matches when the location is Normal and the batch has no location code, or when
        // the codes are equal. With no location set, locCode is empty and only batches whose
        // location code is itself empty text match. Amounts are divided by 10000.
        val locCode = currentLocation?.location_code ?: ""
        val result = arrayListOf<StocksBatchModel>()
        allStocksBatchList.forEach { model ->
            if (TextUtils.equals(goodsModel.goods_code, model.goods_code)) {
                if (TextUtils.equals("Normal", locCode) && TextUtils.isEmpty(model.location_code) || TextUtils.equals(
                        model.location_code, locCode
                    )
                ) {
                    val itemBatch = StocksBatchModel()
                    itemBatch.amount =
                        (model.amount ?: "0").toBigDecimal().divide("10000".toBigDecimal())
                            .toString()
                    itemBatch.expirate_date = model.expirate_date
                    itemBatch.product_date = model.product_date
                    itemBatch.validity_bar_code = model.validity_bar_code
                    itemBatch.batch_num = model.batch_num
                    itemBatch.create_time = model.create_time
                    itemBatch.dept_code = model.dept_code
                    itemBatch.goods_code = model.goods_code
                    itemBatch.location_code = model.location_code
                    itemBatch.location_name = model.location_name
                    itemBatch.mtenant_id = model.mtenant_id
                    itemBatch.plan_billnum = model.plan_billnum
                    itemBatch.update_time = model.update_time
                    itemBatch.vali_batch_num = model.vali_batch_num
                    result.add(itemBatch)
                }
            }
        }
        return result
    }

    /**
     * 是否为效期批次商品
     */
    private fun hasBatchGoods(goodsModel: GoodsDetailsModel): Boolean {
        // Returns true on the first goods code match in batchGoodsDetailsList.
        batchGoodsDetailsList.forEach { modelBean ->
            if (TextUtils.equals(goodsModel.goods_code, modelBean.goods_code)) {
                return true
            }
        }
        return false
    }

    /**
     * FIRSTCOUNTNOPERIOD 为 "0" 时启用效期商品录入
     */
    fun isFirstCountNoPeriod() = when (firstCountNoPeriod) {
        "0" -> true
        else -> false
    }

    /**
     * Builds a record from the screen and the per-goods state and writes it with insertOrReplace.
     * It returns without writing when the record is locked, when the amount exceeds MAXBILLAMOUNT,
     * or when a whole-number goods has a fractional amount. The row id is reused only when a saved
     * row for this goods at the current location is found.
     */
    private fun saveCheckRecord() {
        if (!isNewRecord) {
            return
        }
        val checkRecord = CheckSaveGoodsModel()
        checkRecord.isDecimalControl = currentGoods?.is_decimal_control ?: "0"
        validityAdapter?.clearFocusedEditText()

        var inputAmount = findViewById<EditText>(R.id.check_input_goods_num).text.toString()

        // An empty amount skips this ceiling check.
        if (inputAmount.isNotEmpty() && maxBillAmount.isNotEmpty() && maxBillAmount != "0" && inputAmount.toDouble() > maxBillAmount.toLong()) {
            BaseConfirmDialog.newMessageInstance(
                "盘点数量错误，请重新维护",
                true,
                false,
                object : ActionCallback {
                    override fun onConfirm() {
                        if (findViewById<EditText>(R.id.check_input_goods_num).isEnabled) {
                            findViewById<EditText>(R.id.check_input_goods_num).requestFocus()
                            findViewById<EditText>(R.id.check_input_goods_num).selectAll()
                            SignUtils.showSoftInput(
                                this@OffLineOfCheckInputGoodsActivity,
                                findViewById<EditText>(R.id.check_input_goods_num)
                            )
                        }
                    }
                    override fun onCancel() {
                    }
                }
            ).setDialogCancelable(false).show(supportFragmentManager, "check_error")
            return
        }

        // A known id is rechecked against the current location, because the location may have
        // changed since the row was found.
        if (savedRecordId >= 0) {
            val existRecordList = getCheckSaveDao()?.queryBuilder()?.where(
                CheckSaveGoodsModelDao.Properties.BarCode.eq(currentGoods?.bar_code),
                CheckSaveGoodsModelDao.Properties.LocationCode.eq(currentLocation?.location_code ?: ""),
                CheckSaveGoodsModelDao.Properties.LocationName.eq(currentLocation?.location_name ?: "")
            )?.list()

            var shouldUseSaveId = false

            // Exactly one row with this bar code at this location code and name: its id is used.
            // In the edit flow, if that row is not the passed-in one, the passed-in row is deleted
            // so the goods is not stored twice.
            if (existRecordList != null && existRecordList.size == 1) {
                val matchedSaveId = existRecordList[0].id.toLong()
                savedRecordId = matchedSaveId
                // 当前的点位下有这个商品，与正在编辑的记录不同则删除正在编辑的记录
                if (editingExisting && intentItemModel != null) {
                    if (existRecordList[0].id != intentItemModel?.id) {
                        getCheckSaveDao()?.deleteByKey(intentItemModel?.id)
                    }
                }
                shouldUseSaveId = true
            } else {
                // 到这里找不到，遍历已存储记录里是否有当前储位
                savedRecordList.forEach { goodsRecordRef ->
                    if (TextUtils.equals(
                            goodsRecordRef.goodsLocationName,
                            currentLocation?.location_name
                        )
                    ) {
                        // Without a single exact row, the rows found in showGoodsDetails are
                        // matched by location name only, and the last match wins.
                        savedRecordId = goodsRecordRef.goodsId
                        // 与正在编辑的记录不同，则删除正在编辑的记录
                        if (editingExisting && intentItemModel != null) {
                            if (goodsRecordRef.goodsId != intentItemModel?.id) {
                                getCheckSaveDao()?.deleteByKey(intentItemModel?.id)
                            }
                        }
                        shouldUseSaveId = true
                    }
                }
            }

            // No saved row at this location: the record is written as a new one.
            if (!shouldUseSaveId) {
                // 到这里的意思是，已存储的商品所有点位信息，没有当前点位的信息
                savedRecordId = -1L
            }
        }

        // An existing row keeps its original entry time; a new row leaves id unset and takes the
        // current date string.
        if (savedRecordId >= 0) {
            checkRecord.id = savedRecordId
            checkRecord.entryTime = entryTime
        } else {
            checkRecord.entryTime = currentDateString
        }
        // A bare sign is saved as "0".
        val amount: String = if (TextUtils.equals("-", inputAmount) || TextUtils.equals(
                "+",
                inputAmount
            )
        ) "0" else inputAmount
        var strSave = ""
        var msg = ""

        // Decimal goods store the amount through Double, e.g. "2.50" becomes "2.5", and an
        // unparsable value leaves "0.0". Whole-number goods need intValueExact: "3.0" gives "3",
        // but "3.5" throws, sets msg and stops the save with the no-decimals toast.
        if (TextUtils.equals("0", checkRecord.isDecimalControl)) {
            strSave = "0.0"
            try {
                strSave = amount.toBigDecimal().toDouble().toString()
            } catch (e: NumberFormatException) {
            }
        } else {
            try {
                strSave = amount.toBigDecimal().intValueExact().toString()
            } catch (e: Exception) {
                strSave = "0"
                msg = "1"
                LogUtil.logError("报错出错 error inputAmount=$amount", e)
            }
        }
        if (msg.isNotEmpty()) {
            // 说明录入了小数
            showToast("商品数量不允许录入小数")
            return
        }

        // With accumulation the already-counted amount is added to the new one, e.g. "10" and "4"
        // give "14".
        if (!editingExisting && TextUtils.equals("1", countMutiGoodsFlag)) {
            var targetNum = findViewById<TextView>(R.id.already_check_num).text.toString()
            if (TextUtils.isEmpty(targetNum)) {
                targetNum = "0"
            }
            var alreadySave = "0.0"
            if (TextUtils.equals("0", checkRecord.isDecimalControl)) {
                try {
                    alreadySave = targetNum.toBigDecimal().toDouble().toString()
                } catch (e: NumberFormatException) {
                }
            } else {
                alreadySave = "0"
                try {
                    alreadySave = targetNum.toBigDecimal().intValueExact().toString()
                } catch (e: NumberFormatException) {

                }
            }

            checkRecord.amount = (alreadySave.toBigDecimal()).add(strSave.toBigDecimal()).toString()
        } else {
            checkRecord.amount = strSave
        }
        checkRecord.commodityStocks =
            findViewById<TextView>(R.id.check_input_goods_stock).text.toString()
        checkRecord.barCode = currentGoods?.bar_code
        checkRecord.basicUnit = currentGoods?.base_unit
        val recordBatchList = arrayListOf<CheckSaveGoodsBatchModel>()
        // Selected batches become record batches, with empty amounts stored as "0".
        selectedBatchList.forEach { itemSelectedBatch ->
            val recordBatch = CheckSaveGoodsBatchModel()
            recordBatch.amount =
                if (TextUtils.isEmpty(itemSelectedBatch.amount)) "0" else itemSelectedBatch.amount
            recordBatch.batchNum = itemSelectedBatch.batch_num
            recordBatch.expirateDate = itemSelectedBatch.expirate_date
            recordBatch.productDate = itemSelectedBatch.product_date
            recordBatch.validityBarCode = itemSelectedBatch.validity_bar_code
            recordBatchList.add(recordBatch)
        }

        // 重复录入同一商品时累加已存储的效期数量
        if (!editingExisting && TextUtils.equals("1", countMutiGoodsFlag)) {
            if (existingRecord?.batchGoods != null && existingRecord?.batchGoods?.size ?: 0 > 0) {
                existingRecord!!.batchGoods.forEach { itemExitBatch ->
                    var merged = false
                    recordBatchList.forEach { item ->
                        if (TextUtils.equals(
                                item.expirateDate,
                                itemExitBatch.expirateDate
                            ) && TextUtils.equals(
                                item.productDate,
                                itemExitBatch.productDate
                            ) && TextUtils.equals(
                                item.validityBarCode,
                                itemExitBatch.validityBarCode
                            ) && TextUtils.equals(item.batchNum, itemExitBatch.batchNum)
                        ) {
                            item.amount =
                                ((if (TextUtils.isEmpty(item.amount)) "0" else item.amount).toBigDecimal()).add(
                                    (if (TextUtils.isEmpty(itemExitBatch.amount)) "0" else itemExitBatch.amount).toBigDecimal()
                                ).toString()
                            merged = true
                        }
                    }

                    if (!merged) {
                        val newBatch = CheckSaveGoodsBatchModel()
                        newBatch.amount =
                            if (TextUtils.isEmpty(itemExitBatch.amount)) "0" else itemExitBatch.amount
                        newBatch.batchNum = itemExitBatch.batchNum
                        newBatch.expirateDate = itemExitBatch.expirateDate
                        newBatch.productDate = itemExitBatch.productDate
                        newBatch.validityBarCode = itemExitBatch.validityBarCode
                        recordBatchList.add(newBatch)
                    }
                }
            }
        }
        // batchGoods is assigned only when there is at least one batch.
        if (recordBatchList.isNotEmpty()) {
            checkRecord.batchGoods = recordBatchList
        }
        checkRecord.brandCode = currentGoods?.brand_code
        checkRecord.brandName = currentGoods?.brand_name
        checkRecord.categoryCode = currentGoods?.category_code
        checkRecord.categoryName = currentGoods?.category_name
        checkRecord.goodsCode = currentGoods?.goods_code
        checkRecord.goodsName = currentGoods?.goods_name
        checkRecord.goodsNo = currentGoods?.goods_no
        checkRecord.goodsSpec = currentGoods?.goods_spec
        checkRecord.isDecimalControl = currentGoods?.is_decimal_control
        checkRecord.locationCode = currentLocation?.location_code ?: ""
        checkRecord.locationName = currentLocation?.location_name ?: ""
        // Prices are scaled by 0.0001 and the tax rate by 0.01, e.g. purch_price "25000" gives
        // "2.5000" and purch_tax_rate "1300" gives "13.00"; "0" or null is stored as "0".
        checkRecord.purchPrice =
            if (!TextUtils.equals((currentGoods?.purch_price ?: "0"), "0")) {
                ((currentGoods?.purch_price ?: "0").toBigDecimal()
                    .multiply("0.0001".toBigDecimal())).toString()
            } else "0"
        checkRecord.saleMod = currentGoods?.sale_mod
        checkRecord.skuId = currentGoods?.skuid
        checkRecord.taxRate = if (!TextUtils.equals(
                currentGoods?.purch_tax_rate ?: "0",
                "0"
            )
        ) {
            ((currentGoods?.purch_tax_rate ?: "0").toBigDecimal()
                .multiply("0.01".toBigDecimal())).toString()
        } else "0"

        checkRecord.salePrice = if (!TextUtils.equals(
                currentGoods?.sale_price ?: "0",
                "0"
            )
        ) {
            ((currentGoods?.sale_price ?: "0").toBigDecimal()
                .multiply("0.0001".toBigDecimal())).toString()
        } else "0"
        // unitRate is the pack rate chosen in showGoodsDetails.
        checkRecord.unitRate = currentGoods?.packRate ?: "0"
        val insertResult = getCheckSaveDao()?.insertOrReplace(checkRecord)
        // A result of -1 is reported as a storage error; any other result as stored.
        if (insertResult != null && insertResult == -1L) {
            showToast("商品存储异常")
        } else {
            showToast("商品已存储")
        }
    }

    private fun onDetailClick() {
        Router.getInstance().build("offlinestartcheckdetail")
            .withSerializable("detailModel", planDetail).navigation(mContext)
    }

    /**
     * Deleting removes the saved row by savedRecordId when one is known, then clears currentGoods
     * so finish and the next goods skip saving the removed entry, and hides the detail panel.
     */
    private fun onDeleteGoodsClick() {
        BaseConfirmDialog.newTitleInstance(
            "提示",
            "是否确认删除此商品？",
            true,
            object : ActionCallback {
                override fun onConfirm() {
                    if (savedRecordId >= 0) {
                        try {
                            getCheckSaveDao()?.queryBuilder()
                                ?.where(CheckSaveGoodsModelDao.Properties.Id.eq(savedRecordId))
                                ?.buildDelete()
                                ?.executeDeleteWithoutDetachingEntities()
                            showToast("记录删除成功")
                        } catch (e: Exception) {
                            showToast("记录删除失败")
                        }
                    }
                    currentGoods = null
                    findViewById<ConstraintLayout>(R.id.goods_detail_layout).visibility = View.GONE
                }

                override fun onCancel() {}
            }
        ).show(supportFragmentManager, "goods_delete")
    }

    /**
     * 刷新账面库存展示
     */
    private fun refreshStockText() {
        // Recomputes stock for the default locations by the displayed location name: the damaged
        // area shows the back-warehouse amount, any other the total minus back-warehouse amount.
        // Example: "30000" minus "10000" gives "20000", shown as "2". The division by 10000 is
        // applied only to positive values.
        val locationStocks = getDataManager()?.getGoodsStocks(currentGoods?.goods_code)
        if (locationStocks != null) {
            if (TextUtils.equals(
                    "残品区",
                    findViewById<TextView>(R.id.check_input_goods_spaces).text.toString()
                )
            ) {
                var damageStr = locationStocks.houcang_amount ?: "0"
                if (damageStr.toDouble() > 0) {
                    damageStr = (damageStr.toBigDecimal()).divide(("10000").toBigDecimal())
                        .toString()
                }
                findViewById<TextView>(R.id.check_input_goods_stock).text =
                    if (1 == showStockFlag) damageStr else "**"
            } else {
                var activeAmount = (locationStocks.amount ?: "0").toBigDecimal()
                    .subtract((locationStocks.houcang_amount ?: "0").toBigDecimal()).toString()
                if (activeAmount.toDouble() > 0) {
                    activeAmount =
                        activeAmount.toBigDecimal().divide("10000".toBigDecimal()).toString()
                }
                findViewById<TextView>(R.id.check_input_goods_stock).text =
                    if (1 == showStockFlag) activeAmount else "**"
            }
        } else {
            findViewById<TextView>(R.id.check_input_goods_stock).text = "0"
        }
    }

    /**
     * Every data call goes through the AppConfigStore singleton.
     */
    private fun getDataManager(): AppConfigStore? = AppConfigStore.getInstance()

    /**
     * Leaving runs the same validation as scanning, except that a missing location also asks
     * whether to abandon the goods. Confirming any abandon dialog clears currentGoods and calls
     * finish again, which then takes the plain super.finish path. Input that passes is saved
     * before the page closes.
     */
    override fun finish() {
        // 保存当前商品数据（如果有的话）
        if (currentGoods != null) {
            validityAdapter?.clearFocusedEditText()
            val currentAmount =
                findViewById<EditText>(R.id.check_input_goods_num).text.toString()

            // 检查是否需要提示
            if (currentAmount.isEmpty() || currentAmount == "-" || currentAmount == "+") {
                // 需要提示
                BaseConfirmDialog.newTitleInstance(
                    "提示",
                    "未维护盘点数量,是否放弃该商品？",
                    true,
                    object : ActionCallback {
                        override fun onConfirm() {
                            currentGoods = null
                            finish()
                        }

                        override fun onCancel() {}
                    }
                ).show(supportFragmentManager, "goods_dialog")
                return
            } else {
                // 校验最大值
                if (maxBillAmount.isNotEmpty() && maxBillAmount != "0" && currentAmount.toDouble() > maxBillAmount.toLong()) {
                    BaseConfirmDialog.newMessageInstance(
                        "盘点数量错误，请重新维护",
                        true,
                        false,
                        object : ActionCallback {
                            override fun onConfirm() {
                                if (findViewById<EditText>(R.id.check_input_goods_num).isEnabled) {
                                    findViewById<EditText>(R.id.check_input_goods_num).requestFocus()
                                    findViewById<EditText>(R.id.check_input_goods_num).selectAll()
                                    SignUtils.showSoftInput(
                                        this@OffLineOfCheckInputGoodsActivity,
                                        findViewById<EditText>(R.id.check_input_goods_num)
                                    )
                                }
                            }

                            override fun onCancel() {
                            }
                        }
                    ).setDialogCancelable(false).show(supportFragmentManager, "check_error")
                    return
                }

                if ((checkMode != 0 && checkMode != 3) && currentLocation == null) {
                    // 未维护储位时提示是否放弃该商品
                    BaseConfirmDialog.newTitleInstance(
                        "提示",
                        "未维护储位,是否放弃该商品？",
                        true,
                        object : ActionCallback {
                            override fun onConfirm() {
                                currentGoods = null
                                finish()
                            }

                            override fun onCancel() {
                                // 留在页面，等待用户维护储位
                            }
                        }
                    ).show(supportFragmentManager, "goods_dialog")
                    return
                } else if ((checkMode == 2 || checkMode == 3 || checkMode == 12) && selectedBatchList.size < 1) {
                    BaseConfirmDialog.newTitleInstance(
                        "提示",
                        "效期商品未录入效期无法保存,是否放弃该商品？",
                        true,
                        object : ActionCallback {

                            override fun onConfirm() {
                                currentGoods = null
                                finish()
                            }

                            override fun onCancel() {
                                // 用户取消，不操作
                            }
                        }
                    ).show(supportFragmentManager, "goods_dialog")
                    return
                }

                // 走到这里意味着数据正常，保存并finish
                saveCheckRecord()
                super.finish()
            }
        } else {
            // 直接finish
            super.finish()
        }
    }

    /**
     * 增加效期记录
     */
    private fun addValidityRecord(validity: StocksBatchModel, step: Int) {
        // 效期开始去重
        var exist = false
        // A duplicate is a batch equal in trimmed batch number, trimmed validity code and both
        // dates, and only shows a toast; otherwise a copy with amount "0" is appended and the
        // batch list redrawn.
        selectedBatchList.forEach { item ->
            if (TextUtils.equals(item.batch_num.trim(), validity.batch_num.trim())
                && TextUtils.equals(
                    item.validity_bar_code.trim(),
                    validity.validity_bar_code.trim()
                )
                && TextUtils.equals(item.product_date, validity.product_date)
                && TextUtils.equals(item.expirate_date, validity.expirate_date)
            ) {
                exist = true
            }
        }
        if (exist) {
            showToast("效期已存在")
        } else {
            val itemModel = StocksBatchModel()
            itemModel.amount = "0"
            itemModel.goods_code = validity.goods_code
            itemModel.expirate_date = validity.expirate_date
            itemModel.product_date = validity.product_date
            itemModel.validity_bar_code = validity.validity_bar_code
            itemModel.batch_num = validity.batch_num
            itemModel.create_time = validity.create_time
            itemModel.dept_code = validity.dept_code
            itemModel.goods_code = validity.goods_code
            itemModel.location_code = validity.location_code
            itemModel.location_name = validity.location_name
            itemModel.mtenant_id = validity.mtenant_id
            itemModel.plan_billnum = validity.plan_billnum
            itemModel.update_time = validity.update_time
            itemModel.vali_batch_num = validity.vali_batch_num
            selectedBatchList.add(itemModel)
            validityAdapter?.updateData(
                selectedBatchList,
                currentGoods?.is_decimal_control ?: "1"
            )
        }
    }

    /**
     * 返回当前时间
     */
    private val currentDateString: String
        get() = DateUtil.getDateString(Date().time)

    /**
     * 单据数据
     */
    private fun getDocumentDao(): DocumentDataModelDao? =
        DatabaseManager.getInstance().getDocumentDao()

    /**
     * 存储已录入的商品
     */
    private fun getCheckSaveDao(): CheckSaveGoodsModelDao? =
        DatabaseManager.getInstance().getCheckSaveGoodsDao()

    /**
     * 增加默认点位
     */
    private fun addDefaultLocations() {
        // The two locations are added in this order because index 0 is read as the sales area and
        // index 1 as the damaged area; their "0" amounts are overwritten per goods in
        // back-warehouse modes.
        val normalLoc = StocksLocModel()
        normalLoc.location_name = "销售区"
        normalLoc.location_code = "Normal"
        normalLoc.amount = "0"
        val damageLoc = StocksLocModel()
        damageLoc.location_name = "残品区"
        damageLoc.location_code = "Damage"
        damageLoc.amount = "0"
        stocksLocList?.add(normalLoc)
        stocksLocList?.add(damageLoc)
    }

    /**
     * Pairs a saved row id with its location name; saveCheckRecord uses these to find a row by
     * location name when the exact query does not return a single row.
     */
    class GoodsRecordRef {
        var goodsId: Long = 0
        var goodsLocationName: String = ""
    }

    /**
     * Counts how many configured prefixes the code starts with; with no prefix list it returns 0.
     * Example: prefixes [21, 22] and a code starting with 22 give 1.
     */
    private fun checkPrefixMatch(barCode: String): Int {
        var matchCount = 0;
        periodBarCodePrefixes?.let {
            it.forEach { prefix ->
                if (barCode.startsWith(prefix)) {
                    matchCount++
                }
            }
        }
        return matchCount
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LSScanToH5Event?) {
        // Only events with callback name queryGoods, as set when this screen opens the scanner,
        // are handled. A null result is ignored, an empty one shows a toast; otherwise the result
        // goes into the search box and is handled like a typed search, including validation of the
        // goods on screen.
        if (TextUtils.equals(
                "queryGoods",
                event!!.h5CallBack
            )
        ) {

            if (event.scanResult == null) {
                return
            }

            if (TextUtils.isEmpty(event.scanResult)
            ) {
                showToast("扫码结果失败")
                return
            }

            // Step1: 赋值
            findViewById<EditText>(R.id.search_edit).setText(event.scanResult)

            // Step2: 模拟点击
            onSearchSubmit()


        }
    }

    /**
     * Builds the one bottom dialog shared by the location and batch pickers: full width, content
     * height, no padding, closed by touching outside. Its adapter is created here while
     * setupLocationSelect sets items and callbacks; the view is kept in selectDialogView so its
     * title and add-date link can change per use.
     */
    private fun initSelectDialog() {
        selectDialog = AlertDialog.Builder(this).create()
        val window: Window = selectDialog.window!!
        window.apply {
            // An empty drawable replaces the window background so only the inflated layout shows.
            setBackgroundDrawable(BitmapDrawable())
            setGravity(Gravity.BOTTOM)
        }
        selectDialogView =
            layoutInflater.inflate(R.layout.offline_select_dialog_layout, null)
        selectDialog.setView(selectDialogView)
        selectDialog.setCanceledOnTouchOutside(true)
        window.apply {
            setGravity(Gravity.BOTTOM)
            decorView.setPadding(0, 0, 0, 0)
            val attributes = attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setAttributes(attributes)
        }

        val content: RecyclerView? =
            selectDialogView?.findViewById(R.id.offline_select_content)
        dialogSelectAdapter = OffLineDialogSelectAdapter(this)
        content?.layoutManager = LinearLayoutManager(this)
        content?.adapter = dialogSelectAdapter
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the expiry entry page opened by addDate; request and result codes must both be
        // 1001. The returned batch number, validity code and dates form a new batch with amount
        // "0", added through the same duplicate check as batches picked from the list.
        if (requestCode == 1001 && resultCode == 1001
        ) {
            // 处理添加效期完成后的返回结果
            val batchNum = data?.getStringExtra("batch_num")
            val validityCode =
                data?.getStringExtra("validity_bar_code")
            val productDate =
                data?.getStringExtra("product_date")
            val expirateDate =
                data?.getStringExtra("expirate_date")

            val validity = StocksBatchModel()
            validity.amount = "0"
            validity.batch_num = batchNum
            validity.validity_bar_code = validityCode
            validity.product_date = productDate
            validity.expirate_date = expirateDate
            addValidityRecord(validity, 1)
        }
    }
}
