/*
 * Shows the tasks of an offline replay check and lets the user split them by state tab, filter
 * them by shelf, storage location or search keyword, and select or abandon them through the
 * adapter. Each onResume reloads allTasks from the local task table and calls refreshCounts, which
 * rebuilds the pending, done and given-up lists, the shelf and location choices and the header
 * counts. switchTab and the filter methods then hand one of those lists to the adapter.
 * filteredTasks holds the active filter result, and while it is non-empty refreshCounts leaves the
 * shown list alone. Picker results arrive through onActivityResult, scan results through an
 * EventBus event, and closing the screen writes a save time to the first document row.
 */
package com.telvivio.model_offline_check.activity.replaycheck

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.function.event.LSScanToH5Event
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.router.Router
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.adapter.OffLineReplayDetailsAdapter
import com.telvivio.model_offline_check.dao.RePlayTaskModelDao
import com.telvivio.model_offline_check.daomodel.GoodsDetailsModel
import com.telvivio.model_offline_check.daomodel.RePlayTaskModel
import com.telvivio.model_offline_check.daomodel.ShelfModel
import com.telvivio.model_offline_check.daomodel.StocksBatchModel
import com.telvivio.model_offline_check.presenter.OffLineCheckPresenter
import com.telvivio.model_offline_check.presenter.OffLineCheckView
import com.telvivio.model_offline_check.util.GoodsUtils
import com.telvivio.model_offline_check.util.dialog.OfflineCheckInputDialog
import offlinedata.AppConfigStore
import database.DatabaseManager
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_off_line_of_replay_detail.*
import input.InputCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Route
import util.DateUtil

@Route(path = "offlinereplaydetail")
class OffLineOfReplayDetailActivity : BSBaseActivity<OffLineCheckView, OffLineCheckPresenter>() {

    /**
     * Created in onCreate before initListeners registers its callback, so the click handlers and
     * callbacks always find it set.
     */
    private var adapter: OffLineReplayDetailsAdapter? = null
    /**
     * Mirrors the adapter's select-all state; both the text and the image toggle it, and
     * onSelectAllChanged resets it so the next tap flips the real state.
     */
    private var allChecked = false
    /**
     * Selected tab: 0 all, 1 pending, 2 already replayed, 3 given up; switchTab and refreshCounts
     * both map it to the list to show.
     */
    private var tabIndex = 0

    /**
     * Number of distinct goods codes among replayed tasks, recomputed by refreshCounts.
     */
    private var alreadyCount = 0

    /**
     * Every task read from the DAO in onResume; the partition and filter lists hold these same
     * objects, so changes made through them change these entries too.
     */
    private var allTasks = arrayListOf<RePlayTaskModel>()
    /**
     * The three partitions of allTasks by taskState, rebuilt from scratch by each refreshCounts.
     */
    private var pendingTasks = arrayListOf<RePlayTaskModel>()
    private var alreadyTasks = arrayListOf<RePlayTaskModel>()
    private var giveUpTasks = arrayListOf<RePlayTaskModel>()

    /**
     * Result of the last keyword, shelf or storage filter; a non-empty list marks a filter as
     * active, and onPause empties it.
     */
    private var filteredTasks = arrayListOf<RePlayTaskModel>()
    /**
     * Distinct shelf codes of all batches, passed to the shelf picker as its choices.
     */
    private var shelfCodes = arrayListOf<String>()
    /**
     * One task per distinct locationCode, passed to the storage picker; the chosen entry comes
     * back to filterByStore.
     */
    private var locationTasks = arrayListOf<RePlayTaskModel>()

    private val goodsUtils = GoodsUtils()

    override fun getLayoutId(): Int {
        return R.layout.activity_off_line_of_replay_detail
    }

    override fun createPresenter(): OffLineCheckPresenter {
        return OffLineCheckPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(
            this,
            title_bar,
            R.drawable.bzui_titlebar_background,
            255,
            true
        )
        TitleBarUtil.initTitleBar(title_bar, this, "复盘详情")

        adapter = OffLineReplayDetailsAdapter(this)
        start_check_recycler.layoutManager = LinearLayoutManager(this)
        start_check_recycler.adapter = adapter
        // Registered here and unregistered in onDestroy, so scan events reach onEventMainThread
        // only while the activity exists.
        EventBusHelper.register(this)
        initData()
        initListeners()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Shelf filter stays visible only for config "1" (picker) or "2" (typed input), and is
        // hidden whenever the store type is "配送"; the default "0" hides it.
        if (!TextUtils.equals("1", getShelfUseConfig()) && !TextUtils.equals("2", getShelfUseConfig())
            || TextUtils.equals("配送", getStoreType())
        ) {
            tv_replay_shelf.visibility = View.GONE
        }
        // Storage filter is hidden unless warehouse management is "1" or the store type is "配送".
        if (!TextUtils.equals("1", getWarehouseManageConfig())
            && !TextUtils.equals("配送", getStoreType())
        ) {
            tv_select_storage_spaces.visibility = View.GONE
        }
        adapter?.notifySelectAllState()
        goodsUtils.registerLifecycle(lifecycle)
    }

    /**
     * Re-partitions allTasks and refreshes the header counts; runs on every resume, after the
     * adapter reports item changes and after the abandon button.
     */
    fun refreshCounts() {
        alreadyTasks.clear()
        giveUpTasks.clear()
        pendingTasks.clear()
        //货架
        val shelvesSet = HashSet<String>()
        for (item in allTasks) {
            when {
                // State "3" means replayed and "4" given up; any other value, null included,
                // counts as pending.
                item.taskState == "3" -> alreadyTasks.add(item)
                item.taskState == "4" -> giveUpTasks.add(item)
                else -> pendingTasks.add(item)
            }
            // A task is added only when no task already in locationTasks has the same
            // locationCode; TextUtils.equals treats two null codes as equal, so tasks without a
            // code share one entry.
            var temp = false
            locationTasks.forEach {
                if (TextUtils.equals(
                        it.locationCode,
                        item.locationCode
                    )
                ) {
                    temp = true
                }
            }
            if (!temp) {
                locationTasks.add(item)
            }

            val batchList = item.batchGoods
            if (batchList != null) {
                for (batch in batchList) {
                    // Sets shelfStr to shelf code plus description when the configured shelf list
                    // has the batch's shelf; batches with no matching shelf keep their old
                    // shelfStr.
                    getShelfList().forEach {
                        if (TextUtils.equals(it.shelf_code, batch.goodsShelf)) {
                            batch.shelfStr = it.shelf_code + it.shelf_desc
                        }
                    }
                    // A null goodsShelf is stored as an empty string, so shelfCodes can offer ""
                    // as a choice.
                    shelvesSet.add(batch.goodsShelf ?: "")
                }
            }
            // Refilled from the set after each task, so after the loop it holds all distinct
            // codes; with no tasks the loop never runs and the old codes stay.
            shelfCodes.clear()
            shelfCodes.addAll(shelvesSet)
        }
        // The shown list is replaced only when no filter is active, so recounting after an edit
        // keeps a filtered view on screen.
        if (filteredTasks.size == 0) {
            adapter?.setModelList(
                when (tabIndex) {
                    0 -> allTasks
                    1 -> pendingTasks
                    2 -> alreadyTasks
                    3 -> giveUpTasks
                    else -> allTasks
                }
            )
        }

        // Counts use distinct goods codes: replayed tasks with codes A, A and B show 2, while the
        // task line shows every task.
        val goodsSet = HashSet<String>()
        alreadyTasks.forEach {
            goodsSet.add(it.goodsCode)
        }
        replay_new_number.text = "任务:  " + allTasks.size

        replay_already_number.text = "已复盘:  " + goodsSet.size
        alreadyCount = goodsSet.size
        goodsSet.clear()
        giveUpTasks.forEach {
            goodsSet.add(it.goodsCode)
        }
        replay_give_up_number.text = "已放弃:  " + goodsSet.size
    }

    /**
     * 货架配置
     */
    private fun getShelfUseConfig(): String? {
        // Returns "0" when the key is unset, which hides the shelf filter in initData.
        return AppConfigStore.getInstance().getString("COUNTISUSESHELF", "0")
    }

    /**
     * 仓库管理是否启用
     */
    private fun getWarehouseManageConfig(): String? {
        return AppConfigStore.getInstance()
            .getString("ISUSEHOUCANGMANAGE", "")
    }

    /**
     * 商品详情
     */
    private fun getGoodsDetails(goodsData: String): List<GoodsDetailsModel> {
        return goodsUtils.searchGoods(goodsData)
    }

    /**
     * 获取存储类型
     */
    private fun getStoreType(): String {
        // Store type is the typeFlag of the first document row's replayDeptDetail: "" when that
        // detail or flag is null, "门店" when the table has no row.
        val taskDao = DatabaseManager.getInstance().documentDao
        val resultList = taskDao?.queryBuilder()?.build()?.list()
        return if (null != resultList && resultList.size > 0) {
            val djModel = resultList[0]
            if (null != djModel.replayDeptDetail) djModel.replayDeptDetail.typeFlag ?: "" else ""
        } else {
            "门店"
        }
    }

    /**
     * Highlights the chosen tab with the accent color, bold text and a visible underline, resets
     * the other three, and shows that tab's list; a tabIndex outside 0..3 changes nothing but the
     * select-all state.
     */
    fun switchTab() {
        when (tabIndex) {
            0 -> {
                replay_detail_all_line.visibility = View.VISIBLE
                tv_replay_detail_all.setTextColor(resources.getColor(R.color._ffb900))
                tv_replay_detail_new.setTextColor(resources.getColor(R.color._333333))
                replay_detail_already_date.setTextColor(resources.getColor(R.color._333333))
                replay_detail_give_up_date.setTextColor(resources.getColor(R.color._333333))
                tv_replay_detail_all.paint.isFakeBoldText = true
                tv_replay_detail_new.paint.isFakeBoldText = false
                replay_detail_already_date.paint.isFakeBoldText = false
                replay_detail_give_up_date.paint.isFakeBoldText = false

                replay_detail_new_line.visibility = View.INVISIBLE
                replay_detail_already_line.visibility = View.INVISIBLE
                replay_detail_give_up_line.visibility = View.INVISIBLE
                adapter?.setModelList(allTasks)
            }
            1 -> {
                tv_replay_detail_all.setTextColor(resources.getColor(R.color._333333))
                tv_replay_detail_new.setTextColor(resources.getColor(R.color._ffb900))
                replay_detail_already_date.setTextColor(resources.getColor(R.color._333333))
                replay_detail_give_up_date.setTextColor(resources.getColor(R.color._333333))
                tv_replay_detail_all.paint.isFakeBoldText = false
                tv_replay_detail_new.paint.isFakeBoldText = true
                replay_detail_already_date.paint.isFakeBoldText = false
                replay_detail_give_up_date.paint.isFakeBoldText = false

                replay_detail_all_line.visibility = View.INVISIBLE
                replay_detail_new_line.visibility = View.VISIBLE
                replay_detail_already_line.visibility = View.INVISIBLE
                replay_detail_give_up_line.visibility = View.INVISIBLE
                adapter?.setModelList(pendingTasks)
            }
            2 -> {
                tv_replay_detail_all.setTextColor(resources.getColor(R.color._333333))
                tv_replay_detail_new.setTextColor(resources.getColor(R.color._333333))
                replay_detail_already_date.setTextColor(resources.getColor(R.color._ffb900))
                replay_detail_give_up_date.setTextColor(resources.getColor(R.color._333333))
                tv_replay_detail_all.paint.isFakeBoldText = false
                tv_replay_detail_new.paint.isFakeBoldText = false
                replay_detail_already_date.paint.isFakeBoldText = true
                replay_detail_give_up_date.paint.isFakeBoldText = false

                replay_detail_all_line.visibility = View.INVISIBLE
                replay_detail_new_line.visibility = View.INVISIBLE
                replay_detail_already_line.visibility = View.VISIBLE
                replay_detail_give_up_line.visibility = View.INVISIBLE
                adapter?.setModelList(alreadyTasks)
            }
            3 -> {
                tv_replay_detail_all.setTextColor(resources.getColor(R.color._333333))
                tv_replay_detail_new.setTextColor(resources.getColor(R.color._333333))
                replay_detail_already_date.setTextColor(resources.getColor(R.color._333333))
                replay_detail_give_up_date.setTextColor(resources.getColor(R.color._ffb900))
                tv_replay_detail_all.paint.isFakeBoldText = false
                tv_replay_detail_new.paint.isFakeBoldText = false
                replay_detail_already_date.paint.isFakeBoldText = false
                replay_detail_give_up_date.paint.isFakeBoldText = true

                replay_detail_all_line.visibility = View.INVISIBLE
                replay_detail_new_line.visibility = View.INVISIBLE
                replay_detail_already_line.visibility = View.INVISIBLE
                replay_detail_give_up_line.visibility = View.VISIBLE
                adapter?.setModelList(giveUpTasks)
            }
        }
        // Select-all indicator is recomputed against the list just shown.
        adapter?.notifySelectAllState()
    }

    private fun initListeners() {
        replay_check_all.setOnClickListener(View.OnClickListener {
            allChecked = !allChecked
            adapter?.setAllSelected(allChecked)
        })

        replay_check_all_img.setOnClickListener(View.OnClickListener {
            allChecked = !allChecked
            adapter?.setAllSelected(allChecked)
        })

        adapter?.setAdapterBack(object : OffLineReplayDetailsAdapter.AdapterCallback {
            // The adapter calls this after its items change, so states, lists and counts are
            // rebuilt.
            override fun onItemsUpdated() {
                refreshCounts()
            }

            override fun onSelectAllChanged(allSelected: Boolean) {
                allChecked = allSelected
                if (allChecked) {
                    replay_check_all_img.setImageResource(R.drawable.img_radio_select)
                } else {
                    replay_check_all_img.setImageResource(R.drawable.img_radio_unselect)
                }
            }
        })

        // Config "1" opens the picker with shelfCodes and returns through request code 1001; "2"
        // asks for a typed shelf code; any other value does nothing.
        tv_replay_shelf.setOnClickListener(View.OnClickListener { _ ->
            if (TextUtils.equals("1", getShelfUseConfig())) {
                Router.getInstance()
                    .build("choosereplayshelf")
                    .withStringArrayList("shelfs", shelfCodes)
                    .navigation(this@OffLineOfReplayDetailActivity, 1001)
            } else if (TextUtils.equals("2", getShelfUseConfig())) {
                val dialog = OfflineCheckInputDialog.newInstance(
                    "提示",
                    "请输入货架",
                    "",
                    "text",
                    object : InputCallback {
                        override fun onInput(data: String?) {
                            val shelfModel = ShelfModel()
                            shelfModel.shelf_code = data
                            // Empty or null input clears the filter and shows all tasks; otherwise
                            // tasks are filtered by the exact shelf code typed.
                            filterByShelf(if (TextUtils.isEmpty(shelfModel.shelf_code)) null else shelfModel)
                            tv_replay_shelf.text = data ?: ""
                        }

                        override fun onCancel() {
                        }
                    })
                dialog.show(supportFragmentManager, null)
            }

        })

        // The storage picker returns its choice through request code 1002, handled in
        // onActivityResult.
        tv_select_storage_spaces.setOnClickListener(View.OnClickListener { _ ->
            Router.getInstance()
                .build("choosereplaystore")
                .withParcelableArrayList("reTaskStoreList", locationTasks)
                .navigation(this@OffLineOfReplayDetailActivity, 1002)
        })

        replay_detail_all_rela.setOnClickListener(View.OnClickListener { _ ->
            tabIndex = 0
            switchTab()
        })
        replay_detail_new_rela.setOnClickListener(View.OnClickListener { _ ->
            tabIndex = 1
            switchTab()
        })
        replay_detail_already_rela.setOnClickListener(View.OnClickListener { _ ->
            tabIndex = 2
            switchTab()
        })
        replay_detail_give_up_rela.setOnClickListener(View.OnClickListener { _ ->
            tabIndex = 3
            switchTab()
        })
        img_goods_replay_scan.setOnClickListener(View.OnClickListener {
            // The scanner answers with an LSScanToH5Event whose callback name is "queryGoods",
            // handled in onEventMainThread, not through onActivityResult.
            Router.getInstance()
                .build("lsscan")
                .withString("type", "3")
                .withString("callbackName", "queryGoods")
                .navigation(mContext)
        })
        tv_search.setOnClickListener(View.OnClickListener {
            performSearch()
        })
        // Enter is consumed on both key down and up, but the search runs only on up, so one press
        // searches once; other keys pass through.
        search_edit.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    performSearch()
                }
                return@setOnKeyListener true
            }
            false
        }
        tv_offline_upload_date.setOnClickListener(View.OnClickListener {
            // Abandon state changes in the adapter's tasks, so refreshCounts must follow to move
            // them between tabs and update the counts.
            adapter?.toggleAbandonSelected()
            refreshCounts()
        })
        tv_offline_new_add_date.setOnClickListener(View.OnClickListener {
            // finish runs first and stamps the document save time; the lambda then still runs,
            // giving every task the same entryTime and writing all tasks in one transaction.
            finish()
            val dateStr = DateUtil.formatDateTime(Date().time)
            allTasks.forEach {
                it.entryTime = dateStr
            }
            getTaskDao()?.insertOrReplaceInTx(allTasks)
        })
    }

    private fun performSearch() {
        filterByKeyword(search_edit.text.toString())
    }

    private fun filterByKeyword(keyword: String) {
        // Both filter labels are cleared because a keyword search replaces any shelf or storage
        // filter; a blank keyword shows the current tab again.
        tv_replay_shelf.text = ""
        tv_select_storage_spaces.text = ""
        if (!TextUtils.isEmpty(keyword.trim()))
        {
            filteredTasks.clear()
            for (task in allTasks) {
                // Each later test runs only while temp is false, so a task is added at most once,
                // by the first test it passes.
                var temp = false
                //1、判断效期条码是否一致
                val barCodeList = task.batchGoods
                // First test: exact match of the keyword with the validity barcode of any batch of
                // the task.
                barCodeList?.forEach { barCode ->
                    if (TextUtils.equals(barCode.validityBarCode, keyword) && !temp) {
                        filteredTasks.add(task)
                        temp = true
                    }
                }
                //2、判断商品名称、编码、条码
                if (!temp &&
                    (task.goodsCode.indexOf(keyword) != -1 ||
                            task.goodsName.indexOf(keyword) != -1 ||
                            task.barCode.indexOf(keyword) != -1)
                ) {
                    filteredTasks.add(task)
                    temp = true
                } else if (!temp) {
                    // Third test: the goods code of any product found by searchGoods for the
                    // keyword; this lookup runs again for each task that reaches it.
                    getGoodsDetails(keyword).forEach {
                        if (it.goods_code == task.goodsCode) {
                            filteredTasks.add(task)
                            temp = true
                        }
                    }
                }
                if (!temp) {
                    // Fourth test: products found by validity code using the trimmed keyword,
                    // while the earlier tests use the keyword as typed.
                    goodsUtils.findGoodsByValidityCode(keyword.trim()).forEach {
                        if (it.goods_code == task.goodsCode) {
                            temp = true
                            filteredTasks.add(task)
                        }
                    }
                }
            }
            // Exactly one match opens the edit screen for that task and returns before the list or
            // search field change; no match falls back to the batch number lookup.
            if (filteredTasks.size == 1) {
                search_edit.setText("")
                Router.getInstance()
                    .build("offlinereplayeditgoods")
                    .withParcelable("itemModel", filteredTasks[0])
                    .navigation(mContext)
                return
            } else if (filteredTasks.size == 0) {
                searchByBatchNum(keyword)
            }
            // After a failed fallback this shows the empty filteredTasks; when the fallback found
            // a goods code, the nested call has already filled this list.
            adapter?.setModelList(filteredTasks)
        } else {
            switchTab()
        }
        // The search field is cleared after every search except a single match, which clears it
        // before navigating.
        search_edit.setText("")
    }

    /**
     * Looks for an exact batch_num; when several batches match, the last one's goods code wins. A
     * found code is searched as a keyword through filterByKeyword; none gives a toast.
     */
    private fun searchByBatchNum(keyword: String) {
        var goodsCode = ""
        for (i in 0 until getStocksBatchList().size) {
            if (getStocksBatchList()[i].batch_num == keyword) {
                goodsCode = getStocksBatchList()[i].goods_code
            }
        }
        if (TextUtils.isEmpty(goodsCode)) {
            showToast("未搜索到相关商品")
        } else {
            filterByKeyword(goodsCode)
        }
    }

    private fun getShelfList(): ArrayList<ShelfModel> {
        // A null shelf list becomes an empty list, so refreshCounts leaves every batch's shelfStr
        // as it is.
        return AppConfigStore.getInstance().getShelfList(false) ?: ArrayList()
    }

    private fun getStocksBatchList(): ArrayList<StocksBatchModel> {
        return AppConfigStore.getInstance().getStocksBatchList(false)!!
    }

    private fun getTaskDao(): RePlayTaskModelDao? {
        return DatabaseManager.getInstance().taskModelDao
    }

    /**
     * Keeps tasks with at least one batch on the given shelf; the HashSet adds a task with several
     * matching batches only once, but the result does not keep allTasks order. A null model clears
     * the filter and shows all tasks whatever the tab.
     */
    fun filterByShelf(model: ShelfModel?) {
        filteredTasks.clear()
        if (model == null) {
            adapter?.setModelList(allTasks)
            return
        }
        val relativeModels = HashSet<RePlayTaskModel>()
        for (item in allTasks) {
            val batches = item.batchGoods
            if (batches != null) {
                for (batch in batches) {
                    if (TextUtils.equals(batch.goodsShelf, model.shelf_code)) {
                        relativeModels.add(item)
                    }
                }
            }
        }
        filteredTasks.addAll(relativeModels)
        adapter?.setModelList(filteredTasks)
    }

    /**
     * Keeps tasks whose locationCode exactly equals the chosen one, in allTasks order; a null
     * model shows all tasks.
     */
    fun filterByStore(model: RePlayTaskModel?) {
        filteredTasks.clear()
        if (model == null) {
            adapter?.setModelList(allTasks)
            return
        }
        for (item in allTasks) {
            if (TextUtils.equals(item.locationCode, model.locationCode)) {
                filteredTasks.add(item)
            }
        }
        adapter?.setModelList(filteredTasks)
    }

    override fun finish() {
        // Before closing, stamps replaySaveTime on the first document row and writes it back; with
        // no document row the screen only closes.
        val dbDoc = DatabaseManager.getInstance().documentDao
        val resultList = dbDoc?.queryBuilder()?.build()?.list()
        if (null != resultList && resultList.size > 0) {
            val djModel = resultList[0]
            djModel.replaySaveTime = getCurDate()
            DatabaseManager.getInstance().documentDao?.insertOrReplace(djModel)
        }
        super.finish()
    }

    fun getCurDate(): String? {
        // Month, day, hour and minute only, with no year or seconds, in the device's default time
        // zone.
        val sdf = SimpleDateFormat("MM-dd HH:mm")
        return sdf.format(Date())
    }

    /**
     * 接收Intent
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both labels are cleared first, so at most the filter just returned shows a label.
        tv_replay_shelf.text = ""
        tv_select_storage_spaces.text = ""
        // The shelf picker answers with result code 1; the label shows the shelf code followed by
        // its description.
        if (requestCode == 1001 && resultCode == 1) {
            val shelfData = data?.getParcelableExtra<ShelfModel?>("shelfData")
            filterByShelf(shelfData)
            tv_replay_shelf.text = (shelfData?.shelf_code
                ?: "") + (shelfData?.shelf_desc ?: "")
        } else if (requestCode == 1002 && resultCode == 2) {
            val storeData = data?.getParcelableExtra<RePlayTaskModel>("storeData")
            filterByStore(storeData)
            tv_select_storage_spaces.text = (storeData?.locationCode
                ?: "") + (storeData?.locationName ?: "")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LSScanToH5Event?) {
        // Only events named "queryGoods", as sent by the scan button, are handled; a null result
        // is ignored, an empty one shows a toast, and any other result runs the same search as
        // typed input.
        if (TextUtils.equals("queryGoods", event!!.h5CallBack)) {
            if (event.scanResult == null) return

            if (TextUtils.isEmpty(event.scanResult)) {
                showToast("扫码结果失败")
                return
            }
            search_edit.setText(event.scanResult)
            performSearch()
        }
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // With the filter emptied, refreshCounts in onResume shows the current tab's list again.
        if (filteredTasks.size > 0) filteredTasks.clear()
    }

    override fun onResume() {
        super.onResume()
        // Tasks are reloaded on each resume so changes made on the edit screen appear; a null
        // query result gives an empty list.
        val taskList = getTaskDao()?.queryBuilder()?.build()?.list() as ArrayList<RePlayTaskModel>?
        allTasks = taskList ?: ArrayList()
        ArrayList<RePlayTaskModel>()
        refreshCounts()
        // Selection is cleared because allTasks now holds newly loaded objects.
        adapter?.clearSelection()
        search_edit.requestFocus()
    }
}
