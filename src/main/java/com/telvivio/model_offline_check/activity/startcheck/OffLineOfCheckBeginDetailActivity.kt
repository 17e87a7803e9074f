/*
 * Shows and edits one offline stock-count order. While the screen is open, its counted goods live
 * in the checkSaveGoodsDao table; saving copies them into a CheckSaveModel row and then empties
 * that table. onCreate reads the first stored document row for the store type flag and the plan.
 * initData then loads an existing order by the itemId extra, seeds the goods table from it, and
 * decides how the shelf is obtained from the COUNTISUSESHELF parameter. Goods are added or edited
 * on the offlinecheckinputgoods route, and onResume re-reads the goods table each time the screen
 * returns. finish is overridden to prompt before leaving; once state is cleared it is called
 * again, and that second pass reaches super.finish.
 */
package com.telvivio.model_offline_check.activity.startcheck

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.common.function.LoginManager
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.router.Router
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.adapter.OffLineGoodesDetailsAdapter
import com.telvivio.model_offline_check.dao.CheckSaveModelDao
import com.telvivio.model_offline_check.daomodel.CheckSaveGoodsModel
import com.telvivio.model_offline_check.daomodel.CheckSaveModel
import com.telvivio.model_offline_check.daomodel.DocumentDataModel
import com.telvivio.model_offline_check.daomodel.ShelfModel
import com.telvivio.model_offline_check.model.DataModel
import com.telvivio.model_offline_check.model.StoreInfo
import com.telvivio.model_offline_check.model.UserInfoModel
import com.telvivio.model_offline_check.presenter.OffLineCheckPresenter
import com.telvivio.model_offline_check.presenter.OffLineCheckView
import com.telvivio.model_offline_check.util.dialog.OfflineCheckInputDialog
import database.DatabaseManager
import input.InputCallback
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import router.Route
import callback.ActionCallback
import toast.ToastUtil
import offlinedata.AppConfigStore

/**
 * Registered under the offlinecheckbegindetail route. A caller may pass a long itemId extra to
 * open a saved order; without it the screen starts a new, empty order.
 */
@Route(path = "offlinecheckbegindetail")
class OffLineOfCheckBeginDetailActivity : BSBaseActivity<OffLineCheckView, OffLineCheckPresenter>() {
    /**
     * Renders the goods rows and reports the goods and count totals back through onSummaryChanged,
     * which fills the two summary TextViews.
     */
    private var adapter: OffLineGoodesDetailsAdapter? = null
    /**
     * Set from the chooser result, the manual input dialog or the saved order's goodsShelf. It
     * stays null until one of these supplies a shelf, and while it is null with flag "1", adding
     * goods is refused.
     */
    private var shelf: ShelfModel? = null
    /**
     * First row of documentDao, read once in onCreate; it supplies the dept, user and plan data
     * written by saveCheckOrder.
     */
    private var documentData: DocumentDataModel? = null
    /**
     * Its size decides whether finish prompts and whether saveCheckOrder will store an order.
     */
    private var goodsList: ArrayList<CheckSaveGoodsModel> = ArrayList()//商品信息集合
    /**
     * Null for a new order. It is also set back to null after a save or discard, so the next
     * finish call closes without a dialog.
     */
    private var checkSave: CheckSaveModel? = null//盘点单信息
    /**
     * Shown in tv_plan_number and handed to the plan detail screen; it stays null when the
     * document table is empty.
     */
    private var planData: DataModel? = null//盘点计划数据
    private var pendingGoodsList: ArrayList<CheckSaveGoodsModel> = ArrayList()
    private var shelfUsageFlag = "0"  //货架方式 1 : 选择货架 2 : 手动录入货架 其他 : 不使用货架
    /**
     * The value "配送" hides the shelf view, skips the shelf check when adding goods and saves an
     * empty shelf code.
     */
    private var shipType = ""//门店方式

    override public fun getLayoutId() = R.layout.activity_off_line_of_check_begin_detail

    override fun createPresenter(): OffLineCheckPresenter {
        return OffLineCheckPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(
            this,
            findCachedViewById(R.id.title_bar) as TitleBarLayout,
            R.drawable.bzui_titlebar_background,
            255,
            true
        )
        TitleBarUtil.setTitle(
            findCachedViewById(R.id.title_bar) as TitleBarLayout,
            this,
            "盘点详情"
        )
        adapter =
            OffLineGoodesDetailsAdapter(this)
        (findCachedViewById(R.id.start_check_recycler) as RecyclerView).layoutManager =
            LinearLayoutManager(this)
        (findCachedViewById(R.id.start_check_recycler) as RecyclerView).adapter = adapter
        // Only the first document row is used. When the table is empty, documentData, shipType and
        // planData keep their defaults.
        val documentDataList = documentDao?.queryBuilder()?.build()?.list()
        if (documentDataList != null && documentDataList.size > 0) {
            documentData = documentDataList[0]
            shipType = documentDataList[0].deptDetail?.getTypeFlag() ?: ""
            planData = documentDataList[0].planDetail
        }
        // initData reads shipType and planData, so it must follow the lookup above. initListeners
        // comes after initData because it checks the checkSave loaded there to pick the add-goods
        // listeners.
        initData()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the working table so that goods added or edited on the input screen show up
        // when this screen returns.
        goodsList = (checkSaveGoodsDao?.queryBuilder()?.build()?.list() ?: ArrayList()) as ArrayList<CheckSaveGoodsModel>
        // Groups rows by goodsCode in order of first appearance and keeps every row. For codes A,
        // B, A the result is A, A, B.
        val newList = ArrayList<CheckSaveGoodsModel>()
        for (goodsModel in goodsList) {
            var flag = false
            for (modelNew in newList) {
                if (TextUtils.equals(modelNew.goodsCode, goodsModel.goodsCode)) {
                    flag = true
                }
            }
            // A code already present in newList was copied in full on its first appearance, so
            // later rows with that code are skipped here.
            if (!flag) {
                for (modelGoods in goodsList) {
                    if (TextUtils.equals(goodsModel.goodsCode, modelGoods.goodsCode)) {
                        newList.add(modelGoods)
                    }
                }
            }
        }
        goodsList = newList

        // reportTotals recalculates the summary, which reaches the header TextViews through
        // onSummaryChanged.
        adapter?.setNewList(newList)
        adapter?.reportTotals()
    }

    /**
     * 获取当前系统时间
     */
    fun getCurDate(): String? {
        // The pattern has month, day, hour and minute but no year; the result becomes
        // checkCreateTime of the saved order.
        val sdf = SimpleDateFormat("MM-dd HH:mm")
        return sdf.format(Date())
    }

    /**
     * 初始化
     */
    private fun initData() {
        // -1 is the default when no itemId extra was passed, which marks a new order.
        if (getItemId() != -1L) {
            val checkList = checkSaveModelDao?.queryBuilder()
                ?.where(CheckSaveModelDao.Properties.Id.eq(getItemId()))?.build()?.list() ?: ArrayList()
            if (checkList.size > 0) {
                checkSave = checkList[0]
                // The saved details are inserted into the working goods table, so edits and
                // onResume work on the same rows until saving clears the table.
                goodsList = checkList[0]?.detailList as ArrayList<CheckSaveGoodsModel>
                checkSaveGoodsDao?.insertInTx(goodsList)
                adapter?.setNewList(goodsList)
                adapter?.reportTotals()
            }
        }
        // The configured shelf list is used only to find the description for a saved shelf code.
        val shelfModel =
            AppConfigStore.getInstance().getShelfList(false)
        shelfUsageFlag = AppConfigStore.getInstance().getSysParamValue("COUNTISUSESHELF", "0")
        if (TextUtils.equals("配送", shipType)) {
            (findCachedViewById(R.id.tv_choose_inventory_shelf) as TextView).visibility = View.GONE
        } else {
            if (TextUtils.equals("1", shelfUsageFlag)) {
                // New order with flag "1": the shelf chooser opens immediately with request code
                // 1, and the choice comes back through onActivityResult.
                if (checkSave == null) {
                    Router.getInstance().build("chooseinventoryshelf")
                        .navigation(this, 1)
                } else {
                    // Matches the saved shelf code against the configured list. If nothing
                    // matches, shelf stays null. Only the code is copied, so other ShelfModel
                    // fields such as category_code keep their defaults.
                    for (shelfData in shelfModel) {
                        if (TextUtils.equals(shelfData.getShelf_code(), checkSave?.goodsShelf)) {
                            val shelfModel = ShelfModel()
                            shelfModel.setShelf_code(shelfData.getShelf_code())
                            shelf = shelfModel
                            (findCachedViewById(R.id.tv_choose_inventory_shelf) as TextView).text =
                                shelfData.getShelf_desc() + shelfData.getShelf_code()
                        }
                    }
                }
            } else if (TextUtils.equals("2", shelfUsageFlag)) {
                (findCachedViewById(R.id.tv_choose_inventory_shelf) as TextView).hint = "请输入录入货架"
                // New order with flag "2": a shelf code is asked for immediately. Cancelling
                // leaves shelf null, and the field shows only the hint.
                if (checkSave == null) {
                    val callback: InputCallback = object : InputCallback {
                        override fun onInput(s: String?) {
                            val shel = ShelfModel()
                            shel.setShelf_code(s ?: "")
                            shelf = shel
                            (findCachedViewById(R.id.tv_choose_inventory_shelf) as TextView).text =
                                s ?: ""
                        }

                        override fun onCancel() {

                        }
                    }
                    val fragment = OfflineCheckInputDialog.newInstance(
                        "提示",
                        "请输入货架",
                        "",
                        "text",
                        callback
                    )
                    fragment.show(supportFragmentManager, null)
                } else {
                    // Reuses the saved order's shelf code as the shelf, shown without a
                    // description.
                    val shelf = ShelfModel()
                    shelf.setShelf_code(checkSave?.goodsShelf)
                    this.shelf = shelf
                    (findCachedViewById(R.id.tv_choose_inventory_shelf) as TextView).text =
                        checkSave?.goodsShelf
                }
            } else {
                (findCachedViewById(R.id.tv_choose_inventory_shelf) as TextView).visibility = View.GONE
            }
        }
        (findCachedViewById(R.id.tv_plan_number) as TextView).text = planData?.planBillNum
    }

    private fun initListeners() {
        /**
         * 点击选择货架
         */
        (findCachedViewById(R.id.tv_choose_inventory_shelf) as TextView).setOnClickListener(View.OnClickListener {
            // The shelf of a submitted order is fixed.
            if (checkSave != null && checkSave!!.isSubmit) {
                showToast("当前单据已保存,不可修改货架")
                return@OnClickListener
            }

            // Uses the same two shelf flows as initData. With any other flag the click does
            // nothing.
            if (TextUtils.equals("1", shelfUsageFlag)) {
                Router.getInstance().build("chooseinventoryshelf")
                    .navigation(this, 1)
            } else if (TextUtils.equals("2", shelfUsageFlag)) {
                val callback: InputCallback = object : InputCallback {
                    override fun onInput(s: String?) {
                        val shel = ShelfModel()
                        shel.setShelf_code(s ?: "")
                        shelf = shel
                        (findCachedViewById(R.id.tv_choose_inventory_shelf) as TextView).text =
                            s ?: ""
                    }

                    override fun onCancel() {

                    }
                }
                val fragment = OfflineCheckInputDialog.newInstance(
                    "提示",
                    "请输入货架",
                    "",
                    "text",
                    callback
                )
                fragment.show(supportFragmentManager, null)
            }
        })

        /**
         * 点击保存单据
         */
        (findCachedViewById(R.id.tv_offline_save_date) as TextView).setOnClickListener(View.OnClickListener {
            saveCheckOrder()
        })


        // These listeners are chosen once, based on checkSave as initData loaded it.
        if (checkSave != null && checkSave!!.isSubmit) {/**当前为已上传单据,禁止操作**/
            /**
             * 点击新增商品(不连续)
             */
            (findCachedViewById(R.id.tv_offline_new_add_date) as TextView).setOnClickListener(View.OnClickListener {
                showToast("当前单据已保存,不可新增商品")
            })

            /**
             * 点击新增商品(连续)
             */
            (findCachedViewById(R.id.tv_offline_continuous_add_date) as TextView).setOnClickListener(View.OnClickListener {
                showToast("当前单据已保存,不可新增商品")
            })
        } else {/**当前为草稿单据**/
            /**
             * 代表录入不连续状态
             */
            (findCachedViewById(R.id.tv_offline_new_add_date) as TextView).setOnClickListener(View.OnClickListener {
                // Stores of type "配送" skip the shelf check.
                if (TextUtils.equals("配送", shipType)){
                    // isSubmit falls back to true when there is no saved order. saveId is the
                    // itemId extra, -1 for a new order.
                    Router.getInstance().build("offlinecheckinputgoods")
                        .withBoolean("isSubmit", checkSave?.isSubmit ?: true)
                        .withLong("saveId", getItemId()!!)
                        .withString("categoryCode", shelf?.category_code ?: "")
                        .withBoolean("isContinuous", false)
                        .navigation(mContext)
                }else{
                    // Only flag "1" requires a shelf first; with flag "2", goods can be added
                    // before a shelf code is entered.
                    if (shelf == null && TextUtils.equals("1", shelfUsageFlag)) {
                        showToast("请先录入货架")
                        return@OnClickListener
                    }
                    Router.getInstance().build("offlinecheckinputgoods")
                        .withBoolean("isSubmit", checkSave?.isSubmit ?: true)
                        .withLong("saveId", getItemId()!!)
                        .withString("categoryCode", shelf?.category_code ?: "")
                        .withBoolean("isContinuous", false)
                        .navigation(mContext)
                }

            })

            /**
             * 代表录入连续状态
             */
            (findCachedViewById(R.id.tv_offline_continuous_add_date) as TextView).setOnClickListener(View.OnClickListener {
                // Same routing as the single-add button, except that isContinuous is true.
                if (TextUtils.equals("配送", shipType)){
                    Router.getInstance().build("offlinecheckinputgoods")
                        .withBoolean("isSubmit", checkSave?.isSubmit ?: true)
                        .withLong("saveId", getItemId()!!)
                        .withString("categoryCode", shelf?.category_code ?: "")
                        .withBoolean("isContinuous", true)
                        .navigation(mContext)
                }else{
                    if (shelf == null && TextUtils.equals("1", shelfUsageFlag)) {
                        showToast("请先录入货架")
                        return@OnClickListener
                    }
                    Router.getInstance().build("offlinecheckinputgoods")
                        .withBoolean("isSubmit", checkSave?.isSubmit ?: true)
                        .withLong("saveId", getItemId()!!)
                        .withString("categoryCode", shelf?.category_code ?: "")
                        .withBoolean("isContinuous", true)
                        .navigation(mContext)
                }


            })
        }

        /**
         * 商品列表点击事件
         */
        adapter?.setAdapterBack(object : OffLineGoodesDetailsAdapter.AdapterCallback {

            // Opens the input screen for an existing row, passed as itemModel, without an
            // isContinuous extra.
            override fun onItemClick(model: CheckSaveGoodsModel) {
                Router.getInstance().build("offlinecheckinputgoods")
                    .withBoolean("isSubmit", checkSave?.isSubmit ?: true)
                    .withParcelable("itemModel", model)
                    .withLong("saveId", getItemId()!!)
                    .withString("categoryCode", shelf?.category_code ?: "")
                    .navigation(mContext)
            }

            // postion indexes modelList, the adapter's list. The row is removed from the working
            // table by id before the in-memory list. An exception from any step shows the failure
            // toast.
            override fun onDeleteItem(modelList: ArrayList<CheckSaveGoodsModel>, postion: Int) {
                val callback = object : ActionCallback {
                    override fun onConfirm() {
                        if (checkSave != null && checkSave!!.isSubmit) {
                            showToast("单据已上传不可删除")
                        } else {
                            try {
                                checkSaveGoodsDao?.deleteByKey((modelList[postion]).id)
                                ToastUtil.showToast(mContext, "记录删除成功!")
                                modelList.removeAt(postion)
                                // goodsList now refers to the adapter's list, so later save and
                                // finish checks see the removal.
                                goodsList = modelList
                                adapter?.notifyDataSetChanged()
                                adapter?.reportTotals()
                            } catch (e: Exception) {
                                ToastUtil.showToast(mContext, "记录删除失败!")
                            }
                        }
                    }

                    override fun onCancel() {}
                }
                BaseConfirmDialog.newInstance("提示", "是否确认删除当前商品？", true, callback)
                    .show(supportFragmentManager, "delete_goods")
            }

            // The goods-count text set here is read back by saveCheckOrder as checkGoodsNum.
            override fun onSummaryChanged(goodsNum: String, checkNum: String) {
                (findCachedViewById(R.id.begin_goods_num) as TextView).text = goodsNum
                (findCachedViewById(R.id.begin_check_num) as TextView).text = checkNum
            }
        })

        /**
         * 打开盘点计划详情
         */
        (findCachedViewById(R.id.plan_cons_layout_top) as ConstraintLayout).setOnClickListener(View.OnClickListener {
            // planData may be null here when no document row was found.
            Router.getInstance()
                .build("offlinestartcheckdetail")
                .withSerializable("detailModel", planData)
                .navigation(mContext)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checks the result code, not the request code. Any screen returning result 1 replaces
        // shelf with its shelfData extra, which may be null.
        if (resultCode == 1) {
            shelf =
                data?.getParcelableExtra("shelfData")
            if (shelf != null) {
                (findCachedViewById(R.id.tv_choose_inventory_shelf) as TextView).text =
                    (shelf?.shelf_desc ?: "") + (shelf?.shelf_code ?: "")
            }
        }

    }

    /**
     * 先保存,再退出页面
     */
    override fun finish() {
        // New order with goods. Confirming saves. Cancelling empties the working table and calls
        // finish again; that call finds no goods and no saved order and reaches super.finish.
        if (goodsList.size > 0 && checkSave == null) {// 当前盘点单未保存
            val callback = object : ActionCallback {
                override fun onConfirm() {
                    saveCheckOrder()
                }

                override fun onCancel() {
                    checkSaveGoodsDao?.deleteAll()
                    goodsList.clear()
                    adapter?.notifyDataSetChanged()
                    this@OffLineOfCheckBeginDetailActivity.finish()
                }
            }
            BaseConfirmDialog.newInstance("提示", "当前盘点单未保存,是否保存盘点单!", true, callback)
                .show(supportFragmentManager, "check_order_dialog")
            // Returns without closing, leaving the dialog callbacks to decide.
            return
        }
        if (checkSave != null) {// 当前为已保存盘点单
            // A submitted order is read-only here, so its working copy is discarded without
            // asking.
            if (checkSave!!.isSubmit) {//当前已上传,直接关闭页面
                checkSaveGoodsDao?.deleteAll()
                goodsList.clear()
                adapter?.notifyDataSetChanged()
                checkSave = null
                super.finish()
                return
            }//没有上传,提示重新保存
            // Unsubmitted saved order. Confirming overwrites the saved row through saveCheckOrder.
            // Cancelling drops only the working copy and leaves the saved order row as it was.
            val callback = object : ActionCallback {
                override fun onConfirm() {
                    saveCheckOrder()
                }

                override fun onCancel() {
                    checkSaveGoodsDao?.deleteAll()
                    goodsList.clear()
                    checkSave = null
                    adapter?.notifyDataSetChanged()
                    this@OffLineOfCheckBeginDetailActivity.finish()
                }
            }
            BaseConfirmDialog.newInstance("提示", "是否重新保存盘点单!", true, callback)
                .show(supportFragmentManager, "check_order_dialog")
            return
        }
        // Reached for a new order with no goods, or on the second pass after the dialogs cleared
        // the state.
        super.finish()
    }

    /**
     * 创建盘点单
     */
    fun saveCheckOrder() {
        // A saved order whose goods were all deleted: the user is offered deletion of the order
        // row. Confirming then calls finish, which closes directly because checkSave is null and
        // the list is empty.
        if (checkSave != null && goodsList.size == 0) {
            val callback = object : ActionCallback {
                override fun onConfirm() {
                    checkSaveModelDao?.deleteByKey(checkSave?.id)
                    checkSave = null
                    this@OffLineOfCheckBeginDetailActivity.finish()
                }

                override fun onCancel() {}
            }
            BaseConfirmDialog.newInstance("提示", "盘点单内无商品信息,是否删除单据!", true, callback)
                .show(supportFragmentManager, "save_delete")
            return
        }
        // A new order with no goods is not stored.
        if (goodsList.size == 0) {
            showToast("请先录入盘点单商品")
            return
        }
        val model = CheckSaveModel()
        if (checkSave != null) {
            // Submitted orders are never rewritten; the working copy is cleared and the screen
            // closes.
            if (checkSave!!.isSubmit) {
                checkSaveGoodsDao?.deleteAll()
                goodsList.clear()
                adapter?.notifyDataSetChanged()
                finish()
                return
            }
            if (!checkSave!!.isSubmit) {
                // Reusing the itemId as the key makes insertOrReplace overwrite the saved row
                // instead of adding a new one.
                if (getItemId() != -1L) {
                    model.id = getItemId()
                }
            }
        }
        var compan: StoreInfo? = null
        var userInfo: UserInfoModel? = null
        // This local planData shadows the field of the same name; both come from the document's
        // planDetail.
        var planData: DataModel? = null
        // When documentData exists, its userInfo and planDetail must be non-null or the !! throws.
        // Without documentData, the dept, plan and user fields are saved as empty strings.
        if (documentData != null) {
            userInfo = documentData?.userInfo!!
            compan = documentData?.deptDetail
            planData = documentData?.planDetail!!
        }
        model.set_platform_num(
            LoginManager.getInstance().lsLoginInfoModel.platformNum
        )
        model.deptCode = compan?.deptCode ?: ""
        model.deptName = compan?.deptName ?: ""
        model.planBillNum = planData?.planBillNum ?: ""
        // The bill number is PD plus the current epoch milliseconds, so every resave gives the
        // order a new number.
        model.billNumber = "PD" + System.currentTimeMillis()
        if (TextUtils.equals("配送", shipType)) {/**当前为配送的门店,盘点不需要录入货架**/
            model.goodsShelf = ""
        } else {
            // A shelf code is stored only for flags "1" and "2"; otherwise it is empty.
            if (TextUtils.equals("1", shelfUsageFlag) || TextUtils.equals("2", shelfUsageFlag)) {
                model.goodsShelf = shelf?.shelf_code ?: ""
            } else {
                model.goodsShelf = ""
            }
        }
        model.countManCode = userInfo?.code ?: ""
        model.countManName = userInfo?.name ?: ""
        model.createUserId = userInfo?.code ?: ""
        model.createUserName = userInfo?.name ?: ""

        // goodsList is copied into a separate list because it is cleared after the insert;
        // clearing it then leaves the model's details intact.
        val list = ArrayList<CheckSaveGoodsModel>()
        list.addAll(goodsList)
        adapter?.notifyDataSetChanged()
        model.detailList = list

        model.isSubmit = false
        model.checkCreateTime = getCurDate() ?: ""
        // The goods count comes from the summary TextView filled through onSummaryChanged, not
        // from goodsList.
        model.checkGoodsNum = (findCachedViewById(R.id.begin_goods_num) as TextView).text.toString()
        val isSuccess = checkSaveModelDao?.insertOrReplace(model)
        // insertOrReplace returns the row id, and only -1 counts as failure. A null result, which
        // occurs when the DAO is null, takes the success path.
        if (isSuccess == null || isSuccess != -1L) {
            checkSaveGoodsDao?.deleteAll()
            goodsList.clear()
            adapter?.notifyDataSetChanged()
            checkSave = null
            showToast("盘点单已保存")
            // finish now sees an empty list and a null checkSave, so it closes without a dialog.
            finish()
        } else {
            showToast("盘点单保存异常")
        }
    }

    /**
     * Maps view ids to views so repeated lookups skip findViewById. Only non-null results are
     * stored.
     */
    val mCachedViews = mutableMapOf<Int, View>()


    /**
     * Drops every cached view, so the next lookups search the view hierarchy again.
     */
    fun clearViewCache() {
        mCachedViews.clear()
    }

    fun findCachedViewById(id: Int): View? {
        var view = mCachedViews[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                mCachedViews[id] = view
            }
        }
        return view
    }

    /**
     * getLongExtra returns a primitive long, so the Long? result is never null, and the !! at the
     * call sites always has a value. It is -1 when the extra is absent.
     */
    private fun getItemId(): Long? = intent.getLongExtra("itemId", -1L)
    /**
     * Each DAO getter asks DatabaseManager on every access instead of keeping a reference.
     */
    private val documentDao get() = DatabaseManager.getInstance().documentDao
    private val checkSaveGoodsDao get() = DatabaseManager.getInstance().checkSaveGoodsDao
    private val checkSaveModelDao get() = DatabaseManager.getInstance().checkSaveModelDao

}
