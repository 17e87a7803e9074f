/*
 * Runs an offline replay-check screen, using the first stored document row as shared state for the
 * plan, store, operator, and the download, upload and save times and counts. Each step rewrites
 * that row with insertOrReplace. On creation the screen fills in the plan summary, then sets up
 * the download, start and upload buttons depending on whether offline data is already present.
 * Downloading comes back through the presenter callbacks onTaskListLoaded and
 * onDownloadUrlReceived, then storage permission, binding DownloadZipService and a main-thread
 * handler that records the result and rebinds the buttons. Uploading filters the stored tasks,
 * asks for confirmation and calls saveReplayTask. After that, onUploadSuccess, or a plan state
 * above 1 from onReplayStateChanged, wipes the offline data and tasks.
 */
package com.telvivio.model_offline_check.activity.replaycheck

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.util.helper.PermissionHelper
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.router.Router
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.dao.DocumentDataModelDao
import com.telvivio.model_offline_check.dao.RePlayTaskModelDao
import com.telvivio.model_offline_check.daomodel.CheckSaveModel
import com.telvivio.model_offline_check.daomodel.RePlayTaskModel
import com.telvivio.model_offline_check.fileUtils.DownloadZipService
import com.telvivio.model_offline_check.model.DataModel
import com.telvivio.model_offline_check.model.PlanListModel
import com.telvivio.model_offline_check.model.StoreInfo
import com.telvivio.model_offline_check.model.UserInfoModel
import com.telvivio.model_offline_check.presenter.OffLineCheckPresenter
import com.telvivio.model_offline_check.presenter.OffLineCheckView
import util.DateUtil
import offlinedata.AppConfigStore
import database.DatabaseManager
import offlinecheck.LogUtil
import java.text.SimpleDateFormat
import java.util.Date
import callback.ActionCallback
import router.Route

/**
 * Reachable through the router path "replayofflinescheck"; the activity is its own presenter view,
 * and most plan-related callbacks have empty bodies here.
 */
@Route(path = "replayofflinescheck")
class OffLineOfReplayCheckActivity :
    BSBaseActivity<OffLineCheckView, OffLineCheckPresenter>(), OffLineCheckView {

    /**
     * These three fields come from the first document row in onCreate and stay null when that
     * table is empty; initData treats a null planModel as having no plan and clears stored data.
     */
    private var planModel: DataModel? = null
    private var storeInfo: StoreInfo? = null
    private var userInfo: UserInfoModel? = null
    /**
     * Number of distinct goodsCode values in the last confirmed upload: tasks coded A, A and B
     * give 2. It is written to reUpLoadNum on success and then reset to 0.
     */
    private var uploadCount = 0
    /**
     * Non-null only while bound to DownloadZipService; onDestroy and the handler both unbind and
     * then null it, so the connection is unbound at most once.
     */
    private var serviceConnection: ServiceConnection? = null

    /**
     * Built once with the activity's creation time; onCreate appends the operator's name and
     * mobile, and writeLog puts this prefix in front of every log entry.
     */
    private var logPrefix = "时间：" + DateUtil.formatDateTime(Date().time)+"\n"

    // ── Lifecycle ───────────────────────────────────────────────────────────

    override fun getLayoutId(): Int = R.layout.activity_off_line_of_start_check_begin

    /**
     * The order matters: the document row must be read before initData and updateActionButtons,
     * which depend on planModel, and refreshStats runs last so it shows any reset made by
     * initData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置路径
        AppConfigStore.checkUrl = AppConfigStore.baseUrl + "/repalycheck"
        StatusBarUtil.setStatusBarBackground(this, findViewById<TitleBarLayout>(R.id.title_bar), R.drawable.bzui_titlebar_background, 255, true)
        TitleBarUtil.setupTitleBar(findViewById<TitleBarLayout>(R.id.title_bar), this, "离线复盘")

        // Only the first row is used; with no rows the plan, store and user stay null and the log
        // prefix gets no operator line.
        getDocumentDao()?.queryBuilder()?.build()?.list()?.takeIf { it.isNotEmpty() }?.let {
            planModel = it[0]?.replayPlanDetail
            storeInfo = it[0]?.replayDeptDetail
            userInfo = it[0]?.userInfo
            logPrefix = "${logPrefix}操作人${userInfo?.name}${userInfo?.mobile}\n"
        }

        initData()
        bindClickListeners()
        updateActionButtons()
        refreshStats()

    }

    override fun createPresenter() = OffLineCheckPresenter()

    /**
     * Closes the offline manager and drops pending handler messages, so a late download completion
     * does not update views of a destroyed activity; it also unbinds the service if it is still
     * bound.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (getOfflineManager() != null) {
            getOfflineManager()?.close()
        }
        handler.removeCallbacksAndMessages(null)
        serviceConnection?.let { unbindService(it) }
        serviceConnection = null
    }

    override fun onResume() {
        super.onResume()
        // 恢复已上传数量
        val taskList = getTaskDao()?.queryBuilder()?.build()?.list()
        val cheakGoodsCount = HashSet<String>()
        if (taskList != null && taskList.size >= 0) {
            val masterCount = taskList.sumOf { (if (TextUtils.equals("3",it.taskState ) && it.isMaster) 1 else 0).toInt() }
            findViewById<TextView>(R.id.tv_up_already_num).text =
                masterCount.takeIf { it != 0 }?.toString() ?: ""

            // Shows replaySaveTime from the first document row when one exists.
            val saveTime = getDocumentDao()?.queryBuilder()?.build()?.list()
            if (saveTime != null && saveTime.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_up_save_time).text = saveTime[0].replaySaveTime
            }

        }
        // Label choice: if there is neither a reUpLoadNum nor an uploaded count, the label is
        // "开始复盘". If there is an uploaded count, it is "继续复盘". If reUpLoadNum is set but there is
        // no count, the label keeps its current text.
        getDocumentDao()?.queryBuilder()?.build()?.list()?.takeIf { it.isNotEmpty() }?.let {
            if (TextUtils.isEmpty(it[0].reUpLoadNum)
                && TextUtils.isEmpty(findViewById<TextView>(R.id.tv_up_already_num).text)
            ) {
                findViewById<TextView>(R.id.tv_offline_new_add_date).text = "开始复盘"
            }else if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tv_up_already_num).text)){
                findViewById<TextView>(R.id.tv_offline_new_add_date).text = "继续复盘"
            }
        }

    }

    // ── Init ─────────────────────────────────────────────────────────────────

    private fun initData() {
        // Fills the plan summary; with a null planModel the text views get null values and the
        // department line reads with null parts.
        findViewById<TextView>(R.id.tv_plan_number).text = planModel?.planBillNum
        findViewById<TextView>(R.id.tv_remarks_detail).text = planModel?.remark
        findViewById<TextView>(R.id.tv_dept_detail).text = "${planModel?.deptCode} ${planModel?.deptName}"
        // Maps countLimit 0, 1 and 2 to whole-store, category and brand counts; any other value,
        // including null, shows single-item counting.
        findViewById<TextView>(R.id.tv_inventory_range).text = when (planModel?.countLimit) {
            0   -> "全场盘点"
            1   -> "品类盘点"
            2   -> "品牌盘点"
            else -> "单品盘点"
        }

        findViewById<TextView>(R.id.tv_offline_new_add_date).text = "开始复盘"

        // Number of downloaded master tasks, or 0 when the DAO or the list is unavailable.
        val moreNum = getTaskDao()?.queryBuilder()?.build()?.list()?.sumOf { (if (it.isMaster) 1 else 0).toInt() } ?:0
        findViewById<TextView>(R.id.tv_down_num_detail).text = moreNum.toString()
        // 冲刷数据删除数据
        if (planModel == null) {
            getOfflineManager()?.deleteOfflineData()
            getTaskDao()?.deleteAll()
            getOfflineManager()?.clearCache()
            if (getOfflineManager()?.isDataLoaded() == false) {
                updateActionButtons()
            }
            getDocumentDao()?.queryBuilder()?.build()?.list()?.takeIf { it.isNotEmpty() }?.let {
                it[0].reDownLoadTime = ""
                it[0].reDownLoadNum = ""
                it[0].reUpLoadNum = ""
                it[0].reUpLoadTime = ""
                it[0].replaySaveTime = ""
                getDocumentDao()?.insertOrReplace(it[0])
            }
        }



        // Asks the presenter for the plan state only when a plan number exists; a reply above 1
        // reaches onReplayStateChanged, which wipes data and leaves the screen.
        if (!TextUtils.isEmpty(planModel?.planBillNum)) mPresenter?.queryPlanState(planModel?.planBillNum!!)
    }

    private fun bindClickListeners() {
        // 更多说明
        findViewById<TextView>(R.id.tv_find_more_desc).setOnClickListener {
            // Opens the plan detail route and passes the whole planModel as a serializable extra.
            Router.getInstance()
                .build("offlinestartcheckdetail")
                .withSerializable("detailModel", planModel)
                .navigation(mContext)
        }

        // 上传按钮
        findViewById<TextView>(R.id.tv_offline_upload_date).setOnClickListener {

            // Keeps tasks that have an amount, or that are in state "4" even without one. For
            // example, empty amount with state "1" is dropped, empty amount with state "4" is
            // kept, and amount "5" with state "1" is kept. Iterating a reversed copy lets rows be
            // removed from the original list safely.
            val taskList =
                getTaskDao()?.queryBuilder()?.build()?.list()?.toMutableList()
                    ?.also {
                        val iterator = it.reversed()
                        iterator.forEach { task ->
                            if (task.amount.isNullOrEmpty() && !TextUtils.equals("4", task.taskState)) {
                                it.remove(task)
                            }
                        }
                    }
            // Stops before showing the dialog when the DAO returned nothing or every task was
            // filtered out.
            if (taskList == null || taskList.isEmpty()) {
                showToast("当前无可上传复盘记录")
                return@setOnClickListener
            }
            BaseConfirmDialog.newInstance("提示", "是否确认上传?", true, object : ActionCallback {
                override fun onConfirm() {

                    // A set counts each goods code once; a null goodsCode also counts as one
                    // entry.
                    val types:HashSet<String?> = HashSet<String?>()
                    taskList.forEach { task ->
                        types.add(task.goodsCode)
                    }
                    this@OffLineOfReplayCheckActivity.uploadCount = types.size
                    // The user code and name are passed twice to fill two pairs of presenter
                    // parameters; missing values become empty strings.
                    mPresenter?.saveReplayTask(
                        userInfo?.code ?: "",
                        userInfo?.name ?: "",
                        userInfo?.code ?: "",
                        userInfo?.name ?: "",
                        storeInfo?.deptCode ?: "",
                        storeInfo?.deptName ?: "",
                        planModel?.planBillNum ?: "",
                        taskList as ArrayList<RePlayTaskModel>
                    )
                }
                override fun onCancel() {}
            }).show(supportFragmentManager, "upload_dialog")
        }
    }

    /**
     * Three cases. With data present, the download button is hidden and start loads all tables and
     * opens the detail screen. Without data, download is shown as "下载" and start only shows a
     * hint. With no manager, the same happens, but no toast appears when the plan is missing.
     */
    private fun updateActionButtons() {
        if (getOfflineManager() != null) {
            val db        = getOfflineManager()?.openDatabase()
            // A row count of 0 from getSqlDataLingth means there is no local offline data, even if
            // the database opens.
            val isEmpty   = getOfflineManager()?.getSqlDataLingth() == 0

            // 本地已有离线数据时可直接开始复盘
            if (!isEmpty && db != null) {
                findViewById<TextView>(R.id.tv_offline_clear_date).visibility = View.GONE
                // 开始复盘
                findViewById<TextView>(R.id.tv_offline_new_add_date).setOnClickListener {
                    showLoadingProgress()
                    // Loads every table one after another on a background thread so the main
                    // thread stays free, then navigates to the replay detail route.
                    Thread {
                        getOfflineManager()?.loadGoodsDetails(false)
                        getOfflineManager()?.loadBarcodes(false)
                        getOfflineManager()?.loadCategories(false)
                        getOfflineManager()?.loadBrands(false)
                        getOfflineManager()?.loadUnits(false)
                        getOfflineManager()?.loadSuppliers(false)
                        getOfflineManager()?.loadStock(false)
                        getOfflineManager()?.loadPrices(false)
                        getOfflineManager()?.loadLocations(false)
                        getOfflineManager()?.loadSpecs(false)
                        getOfflineManager()?.loadCheckRecords(false)
                        Router.getInstance().build("offlinereplaydetail").navigation(mContext)
                        hideLoadingProgress()
                    }.start()
                }
            } else {
                findViewById<TextView>(R.id.tv_offline_clear_date).text = "下载"
                findViewById<TextView>(R.id.tv_offline_clear_date).setOnClickListener {
                    // Copies planModel into a local value so the null check holds for the call
                    // that follows.
                    val plan = planModel
                    if (plan != null) {
                        mPresenter?.queryTaskList(
                            plan.deptCode!!, plan.planBillNum!!,
                            userInfo?.code!!,
                            plan.countLimit!!.toString(),
                            storeInfo?.typeFlag ?: "门店"
                        )
                    } else showToast("获取文件入参异常")
                }

                findViewById<TextView>(R.id.tv_offline_new_add_date).setOnClickListener {
                    showToast("请先下载盘点数据")
                }

            }
        } else {
            findViewById<TextView>(R.id.tv_offline_clear_date).text = "下载"
            findViewById<TextView>(R.id.tv_offline_clear_date).setOnClickListener {
                val plan = planModel
                if (plan != null) {
                    mPresenter?.queryTaskList(
                        plan.deptCode!!, plan.planBillNum!!,
                        userInfo?.code!!,
                        plan.countLimit!!.toString(),
                        storeInfo?.typeFlag ?: "门店"
                    )
                }
            }

            findViewById<TextView>(R.id.tv_offline_new_add_date).setOnClickListener {
                showToast("请先下载盘点数据")
            }
        }
    }

    // ── Presenter callbacks ──────────────────────────────────────────────────
    override fun getDefaultPlanData() {}
    override fun onPlanDataLoaded(data: DataModel) {}
    override fun onPlanListLoaded(data: PlanListModel) {}
    override fun onLoadFailed() {}
    override fun onCheckSaved(model: CheckSaveModel) {}
    override fun onDataCleared() {}
    /**
     * The state string is parsed as an integer; values such as "2" or higher lead to the full
     * wipe, a return to the department list and a toast saying the plan was settled or voided.
     */
    override fun onReplayStateChanged(curPlanState: String) {
        if (Integer.parseInt(curPlanState) > 1) {
            getOfflineManager()?.deleteOfflineData()
            getTaskDao()?.deleteAll()
            getOfflineManager()?.clearCache()
            getDocumentDao()?.queryBuilder()?.build()?.list()?.takeIf { it.isNotEmpty() }?.let {
                it[0].reDownLoadTime = ""
                it[0].reDownLoadNum = ""
                it[0].reUpLoadNum = ""
                it[0].reUpLoadTime = ""
                it[0].replaySaveTime =""
                getDocumentDao()?.insertOrReplace(it[0])
                writeLog("414r复盘数据删除成功；")
            }
            // Opens the department list first, then finishes this screen so the cleared plan
            // cannot be resumed here.
            startActivity(RePlayDeptListActivity::class.java)
            showToast("计划单已结转或已作废")
            finish()
        }
    }
    override fun onUserInfoLoaded(model: UserInfoModel?) {}

    /**
     * After upload, this deletes offline data, tasks and the cache, then records the upload time
     * and count in the document row, blanking the download and save fields before closing the
     * screen.
     */
    override fun onUploadSuccess() {
        showToast("上传成功")
        val flag = getOfflineManager()?.deleteOfflineData()
        // The first log entry is written only when deleteOfflineData reports true.
        if (flag == true){
            writeLog("388r上传数据成功,数据删除成功；")
        }
        getTaskDao()?.deleteAll()
        getOfflineManager()?.clearCache()
        if (getOfflineManager()?.isDataLoaded() == false) {
            updateActionButtons()
        }
        getDocumentDao()?.queryBuilder()?.build()?.list()?.takeIf { it.isNotEmpty() }?.let {
            // curDate gives month, day, hour and minute without a year; the count is the distinct
            // goods total computed when the dialog was confirmed.
            it[0].reUpLoadTime = curDate ?: ""
            it[0].reUpLoadNum = uploadCount.toString()
            it[0].reDownLoadNum = ""
            it[0].reDownLoadTime = ""
            it[0].replaySaveTime =""
            getDocumentDao()?.insertOrReplace(it[0])
            writeLog("393r上传数据成功,数据删除成功；")
        }

        // Resets the counter and refreshes the views before finishing, which leaves the stored row
        // as the lasting record.
        uploadCount = 0
        refreshStats()
        finish()

    }

    /**
     * Replaces the stored tasks completely in one transaction; a null or empty list leaves the
     * existing tasks untouched.
     */
    override fun onTaskListLoaded(taskList: ArrayList<RePlayTaskModel>?) {
        if (taskList != null && taskList.isNotEmpty()) {
            getTaskDao()?.deleteAll()
            getOfflineManager()?.clearCache()
            getTaskDao()?.insertInTx(taskList)

            // Counts master rows for the download total, and logs every goods code, including
            // duplicates.
            var moreNum = 0
            var types:ArrayList<String?> = ArrayList<String?>()
            taskList.forEach {
                if (it.isMaster){
                    moreNum++
                }
                types.add(it.goodsCode)
            }
            findViewById<TextView>(R.id.tv_down_num_detail).text = moreNum.toString()
            writeLog("452r复盘任务下载成功:数据${types.toList()}")
        }
    }

    /**
     * An empty or null address gives a toast asking whether offline data was generated; otherwise,
     * the flow moves on to the permission check and then the service binding.
     */
    override fun onDownloadUrlReceived(url: String?) {
        if (!url.isNullOrEmpty()){
            checkStoragePermission(url!!)
        }else{
            showToast("获取下载地址失败,请检查计划是否生成离线数据")
        }

    }

    // ── Download service ─────────────────────────────────────────────────────

    /** 检查并申请存储权限 */
    private fun checkStoragePermission(url: String) {
        // If the storage permission is granted, the download service is bound; if it is denied, a
        // toast appears and the screen closes.
        PermissionHelper.instance.requestPermission(this, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                bindDownloadService(url)
            }

            override fun onDenied() {
                showToast("缺少存储权限")
                finish()
            }
        }, "STORAGE")
    }

    /**
     * Shows a loading state before binding; BIND_AUTO_CREATE creates the service if needed, and
     * the archive address travels as the "zipurl" extra.
     */
    private fun bindDownloadService(zipUrl: String) {
        showLoadingProgress()
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
                (binder as DownloadZipService.LocalBinder).service.updateProgressListner = { p, n ->
                    val msg = Message()
                    msg.what = 1
                    handler.sendMessage(msg)
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {}
        }

        val intent = Intent(this, DownloadZipService::class.java).apply {
            putExtra("zipurl", zipUrl)
        }
        serviceConnection?.let { bindService(intent, it, BIND_AUTO_CREATE) }
    }

    // ── Handler ──────────────────────────────────────────────────────────────

    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The loaded goods list gives the download count stored in reDownLoadNum: for example,
            // 120 goods are stored as "120".
            val data = getOfflineManager()?.loadGoodsDetails(false)
            hideLoadingProgress()
            getDocumentDao()?.queryBuilder()?.build()?.list()?.takeIf { it.isNotEmpty() }?.let {
                it[0].reDownLoadTime = curDate ?: ""
                it[0].reDownLoadNum = data?.size.toString()
                it[0].reUpLoadNum = ""
                it[0].reUpLoadTime = ""
                getDocumentDao()?.insertOrReplace(it[0])
                writeLog("348r下载数据成功,数据长度${data?.size}")
                // Builds the name-and-barcode list for the log on a background thread, keeping the
                // UI thread free.
                Thread {
                    var goodList = ArrayList<String>()
                    data?.forEach {
                        goodList.add("${it.goods_name}${it.bar_code}")
                    }
                    writeLog("355r盘点数据加载成功:数据${goodList.toList()}；")
                }.start()
            }
            refreshStats()
            // Unbinds the service, then re-runs updateActionButtons so the start button becomes
            // active now that data is present.
            serviceConnection?.let { unbindService(it) }
            serviceConnection = null
            updateActionButtons()
            showToast("下载完成")
        }
    }

    /**
     * Every entry carries the time-and-operator prefix and ends with a newline.
     */
    private fun writeLog(msg:String){
        LogUtil.saveLog("$logPrefix$msg\n")
    }

    /**
     * Evaluated on every read, so each use stamps the current time.
     */
    val curDate: String? get() = SimpleDateFormat("MM-dd HH:mm").format(Date())

    /**
     * These accessors look up their singletons on every call instead of caching them.
     */
    private fun getOfflineManager(): AppConfigStore? = AppConfigStore.getInstance()
    private fun getDocumentDao(): DocumentDataModelDao? = DatabaseManager.getInstance().documentDao
    private fun getTaskDao(): RePlayTaskModelDao? = DatabaseManager.getInstance().taskModelDao

    /**
     * Copies the download and upload fields of the first document row into the views, then runs
     * onResume's logic to recompute the uploaded count and the button label.
     */
    fun refreshStats() {
        getDocumentDao()?.queryBuilder()?.build()?.list()?.takeIf { it.isNotEmpty() }?.let {
            findViewById<TextView>(R.id.tv_down_date_detail).text = it[0].reDownLoadTime
            findViewById<TextView>(R.id.tv_up_num_detail).text = it[0].reUpLoadNum
            findViewById<TextView>(R.id.tv_up_date_detail_detail).text = it[0].reUpLoadTime
            onResume()
        }
    }
}
