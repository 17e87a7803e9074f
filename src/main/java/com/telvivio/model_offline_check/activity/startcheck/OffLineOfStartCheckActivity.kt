/*
 * Runs the start screen of an offline stock count. It loads the plan and operator from the first
 * stored document row, shows the plan fields and the list of saved count sheets, and uses the
 * presenter for download and upload. On download, the plan fields go to the presenter, the zip URL
 * comes back through onMessage, and after an optional storage prompt downloadZip binds
 * DownloadZipService. Its listener posts to handler, which reloads the goods, stamps the download
 * time and count on the document, unbinds and calls updateButtons. checkSaveList backs the adapter
 * and is reloaded from the DAO on resume and on presenter callbacks.
 */
package com.telvivio.model_offline_check.activity.startcheck

import android.Manifest
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.router.Router
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.daomodel.CheckSaveModel
import com.telvivio.model_offline_check.daomodel.GoodsDetailsModel
import com.telvivio.model_offline_check.daomodel.RePlayTaskModel
import com.telvivio.model_offline_check.fileUtils.DownloadZipService
import com.telvivio.model_offline_check.model.DataModel
import com.telvivio.model_offline_check.model.PlanListModel
import com.telvivio.model_offline_check.model.UserInfoModel
import com.telvivio.model_offline_check.presenter.OffLineCheckPresenter
import com.telvivio.model_offline_check.presenter.OffLineCheckView
import util.DateUtil
import toast.ToastUtil
import offlinedata.AppConfigStore
import database.DatabaseManager
import offlinecheck.LogUtil
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_off_line_of_start_check_begin.*
import router.Route
import callback.ActionCallback

@Route(path = "offlinescheck")
class OffLineOfStartCheckActivity : BSBaseActivity<OffLineCheckView, OffLineCheckPresenter>(), OffLineCheckView {


    /**
     * Plan detail from the first document row. It stays null when no row exists, and then initData
     * wipes local data and the download button does nothing useful.
     */
    private var planData: DataModel? = null
    /**
     * Read only to add the operator's name and mobile to checkInfo.
     */
    private var userInfo: UserInfoModel? = null
    /**
     * Non-null only while bound to DownloadZipService. handler and onDestroy unbind it and set it
     * back to null.
     */
    private var serviceConnection: ServiceConnection? = null
    /**
     * Holds the zip URL while the storage permission prompt is open. It is consumed only when
     * every permission is granted.
     */
    private var pendingZipUrl: String? = null
    /**
     * Backs the adapter, which reads this outer field directly. Swapping in a new list followed by
     * notifyDataSetChanged is therefore enough to redraw.
     */
    private var checkSaveList = ArrayList<CheckSaveModel>()
    /**
     * initData notifies this first instance. onCreate then replaces it before attaching it to the
     * recycler.
     */
    private var adapter: OffLinePlanDetailAdapter = OffLinePlanDetailAdapter()
    /**
     * Prefix for every log line, fixed with the time the activity object was built. onCreate
     * appends the operator's name and mobile once.
     */
    private var checkInfo: String = "时间：" + DateUtil.format(Date().getTime()) + "\n"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recomputed from baseUrl each time the screen is created.
        AppConfigStore.checkUrl = AppConfigStore.baseUrl + "/startcheck"

        StatusBarUtil.setStatusBarBackground(
            this,
            title_bar,
            R.drawable.bzui_titlebar_background,
            255,
            true
        )
        TitleBarUtil.setTitle(title_bar, this, "离线盘点");

        // 获取当前计划
        getDocumentDao()?.queryBuilder()?.build()?.list()?.let { documentModels ->
            if (documentModels.size > 0) {
                // Only the first document row is used here and everywhere else in this class.
                var doc = documentModels[0]
                planData = doc?.planDetail
                userInfo = doc?.userInfo
                checkInfo =
                    checkInfo + "操作人" + userInfo?.name + userInfo?.mobile + '\n'
            }
        }
        // initData needs planData and userInfo from the block above. updateButtons then chooses
        // the button mode after the recycler is set up.
        initData()
        setupClickListeners()
        adapter = OffLinePlanDetailAdapter()
        start_check_recycler.layoutManager = LinearLayoutManager(this)

        start_check_recycler.adapter = adapter
        updateButtons()
        // Fills the four download and upload counters. It also calls onResume, which reloads the
        // sheet list and relabels the start button.
        refreshUploadInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        getOfflineManager()?.release()
        // Drops a pending download-complete message so its handling cannot run after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null)
        serviceConnection?.let {
            unbindService(it)
        }
        serviceConnection = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads the sheets on every resume. The cast assumes the DAO returns an ArrayList; any
        // other List type throws ClassCastException.
        checkSaveList = (getCheckSaveModelDao()?.queryBuilder()?.build()?.list()
            ?: arrayListOf()) as ArrayList<CheckSaveModel>
        adapter.notifyDataSetChanged()
        getDocumentDao()?.queryBuilder()?.build()?.list()?.let { documentModels ->
            if (documentModels.size > 0) {
                var doc = documentModels[0]
                // No sheets and no upload count gives "start". Sheets without an upload count give
                // "continue", and sheets with an upload count give "difference count". With no
                // sheets but a recorded upload count, the label is left unchanged.
                if (checkSaveList.size == 0 && doc.upLoadNum.isNullOrEmpty()) {
                    tv_offline_new_add_date.setText("开始盘点")
                } else {
                    if (checkSaveList.size > 0) {
                        if (doc.upLoadNum.isNullOrEmpty()) {
                            tv_offline_new_add_date.setText("继续盘点")
                        } else {
                            tv_offline_new_add_date.setText("差异盘点")
                        }
                    }
                }
            }
        }

    }

    /**
     * Each accessor looks the singleton up again on every call rather than caching it.
     */
    private fun getOfflineManager() = AppConfigStore.getInstance()


    private fun getDocumentDao() = DatabaseManager.getInstance().documentDao

    private fun getCheckSaveGoodsDao() = DatabaseManager.getInstance().checkSaveGoodsDao

    private fun getCheckSaveModelDao() = DatabaseManager.getInstance().checkSaveModelDao


    private fun setupClickListeners() {
        tv_find_more_desc.setOnClickListener {
            // Opens the plan detail screen with planData, which may be null.
            Router.getInstance()
                .build("offlinestartcheckdetail")
                .withSerializable("detailModel", planData)
                .navigation(mContext)
        }

        tv_offline_upload_date.setOnClickListener {
            // Upload needs at least one saved sheet; otherwise it only shows a toast.
            if (checkSaveList.size == 0) {
                showToast("不存在盘点单,请先添加盘点单")
                return@setOnClickListener
            }
            BaseConfirmDialog.newInstance("提示", "是否确认上传?", true, object : ActionCallback {
                override fun onConfirm() {
                    // Sums checkGoodsNum of the sheets not yet submitted, as BigDecimal strings,
                    // so fractions add exactly. For example, "3" and "2.5" give "5.5". Each value
                    // must be a numeric string, or the BigDecimal constructor throws.
                    var count: String = "0"
                    for (checkSave in checkSaveList) {
                        if (!checkSave.isSubmit) {
                            count =
                                BigDecimal(count).add(BigDecimal(checkSave?.checkGoodsNum)).toString()
                        }
                    }
                    // Upload time and count are saved on the document before the presenter call,
                    // so refreshUploadInfo shows them at once.
                    getDocumentDao()?.queryBuilder()?.build()?.list()?.let { documentModels ->
                        if (documentModels.size > 0) {
                            var doc = documentModels[0]
                            doc?.upLoadTime = getCurDate() ?: ""
                            doc?.upLoadNum = count
                            getDocumentDao()?.insertOrReplace(doc)
                        }
                    }
                    refreshUploadInfo()
                    // Passes the whole list, submitted sheets included, with 0 as the second
                    // argument.
                    mPresenter?.uploadCheckSaveModels(checkSaveList, 0)
                }

                override fun onCancel() {

                }
            }).show(supportFragmentManager, "upload_dialog")
        }

    }

    private fun initData() {

        // Hides the already-uploaded rows. Only the document counters filled by refreshUploadInfo
        // are shown.
        tv_up_already_num_desc.visibility = View.GONE
        tv_up_already_num.visibility = View.GONE
        tv_up_save_time_desc.visibility = View.GONE
        tv_up_save_time.visibility = View.GONE

        tv_plan_number.setText(planData?.getPlanBillNum());
        tv_remarks_detail.setText(planData?.getRemark())
        tv_dept_detail.setText(planData?.getDeptCode() + " " + planData?.getDeptName())
        tv_inventory_range.setText(
            when (planData?.getCountLimit()) {
                0 -> {
                    "全场盘点"
                }
                1 -> {
                    "品类盘点"
                }
                2 -> {
                    "品牌盘点"
                }
                else -> {
                    "单品盘点"
                }
            }
        )

        // 没有计划时清空本地盘点数据
        if (planData == null) {
            // With no plan, every local trace of a count is removed: the manager's data, both DAO
            // tables, the list and the document counters.
            getOfflineManager()?.clearLocalData()
            getOfflineManager()?.resetCheckState()
            getCheckSaveModelDao()?.deleteAll()
            getCheckSaveGoodsDao()?.deleteAll()
            checkSaveList.clear()
            adapter.notifyDataSetChanged()
            // updateButtons is called here only when no synced data remains; onCreate calls it
            // again afterwards in any case.
            if (getOfflineManager()?.hasSyncedData() == false) {
                updateButtons()
            }
            getDocumentDao()?.queryBuilder()?.build()?.list()?.let { documentModels ->
                if (documentModels.size > 0) {
                    var doc = documentModels[0]
                    doc?.downLoadTime = ""
                    doc?.downLoadNum = ""
                    doc?.upLoadTime = ""
                    doc?.upLoadNum = ""
                    getDocumentDao()?.insertOrReplace(doc)
                }
            }
        }

        // 存在未保存的盘点商品
        getCheckSaveGoodsDao()?.queryBuilder()?.build()?.list()?.let {
            // Leftover goods mean a count was left unsaved. Confirming resumes it in the count
            // screen, and cancelling deletes those goods.
            if (it.size > 0) {
                BaseConfirmDialog.newInstance("提示", "发现退出前未保存盘点单,是否继续盘点!", true, object : ActionCallback {
                    override fun onConfirm() {
                        showLoadingProgress()
                        // The goods list is loaded and the download flags are cleared off the main
                        // thread before the count screen opens.
                        Thread {
                            getOfflineManager()?.loadGoodsList(false)
                            getOfflineManager()?.setDeptDownloaded(false)
                            getOfflineManager()?.setGoodsDownloaded(false)
                            getOfflineManager()?.setStockDownloaded(false)
                            getOfflineManager()?.setMaterialDownloaded(false)
                            getOfflineManager()?.setSkuDownloaded(false)
                            getOfflineManager()?.setCategoryDownloaded(false)
                            getOfflineManager()?.setBrandDownloaded(false)
                            getOfflineManager()?.setSupplierDownloaded(false)
                            getOfflineManager()?.setStoreDownloaded(false)
                            getOfflineManager()?.setUserDownloaded(false)
                            Router.getInstance()
                                .build("offlinecheckbegindetail")
                                .navigation(mContext)
                            hideLoadingProgress()
                        }.start()
                    }

                    override fun onCancel() {
                        // Only the unsaved goods are deleted; saved sheets remain.
                        getCheckSaveGoodsDao()?.deleteAll()
                    }

                }).show(supportFragmentManager, "check_order_dialog")

            }
        }

        // Asks the presenter for the plan state, which arrives in onStatesReceived. The !! is
        // reached only after the emptiness check.
        if (!TextUtils.isEmpty(planData?.getPlanBillNum())) {
            mPresenter?.queryPlanState(planData?.getPlanBillNum()!!)
        }

    }

    private fun checkPermissionAndDownload(url: String) {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // Below Android M the permissions are granted at install time, so the download starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val writeStorage =
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            val readStorage =
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            // The prompt appears only when both permissions are missing. If either one is granted,
            // the download starts at once.
            if (writeStorage != PackageManager.PERMISSION_GRANTED && readStorage != PackageManager.PERMISSION_GRANTED) {
                pendingZipUrl = url
                // Request code 101 is matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissions, 101)
            } else {
                downloadZip(url)
            }
        } else {
            downloadZip(url)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The download waits for the storage prompt started in checkPermissionAndDownload.
        val url = pendingZipUrl
        // Any denial, or an empty result from a cancelled prompt, leaves pendingZipUrl set and
        // starts nothing.
        if (requestCode == 101 && url != null && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            pendingZipUrl = null
            downloadZip(url)
        }
    }

    /**
     * Shows the counters stored on the document. The fields are empty strings after a wipe and
     * "null" when the download found no goods list.
     */
    fun refreshUploadInfo() {
        getDocumentDao()?.queryBuilder()?.build()?.list()?.let { documentModels ->
            if (documentModels.size > 0) {
                var doc = documentModels[0]
                tv_down_num_detail.setText(doc?.downLoadNum)
                tv_down_date_detail.setText(doc?.downLoadTime)
                tv_up_num_detail.setText(doc?.upLoadNum)
                tv_up_date_detail_detail.setText(doc?.upLoadTime)
                // Triggers the sheet reload and the start-button relabel that onResume does.
                onResume()
            }
        }
    }

    /**
     * Chooses between two modes. With no manager, no database or a data length of 0, the first
     * button downloads and the start button only shows a toast. Otherwise the first button is
     * hidden and the start button opens the count screen.
     */
    private fun updateButtons() {
        if (getOfflineManager() != null) {
            val check = getOfflineManager()
            val database = check?.database
            if (getOfflineManager()?.sqlDataLingth == 0 || database == null) {
                // 下载
                tv_offline_clear_date.setText("下载")
                tv_offline_clear_date.setOnClickListener {
                    if (planData != null) {
                        // Wipes local data and both DAO tables before asking for a new file, so
                        // old sheets never mix with a new download.
                        getOfflineManager()?.clearLocalData()
                        getOfflineManager()?.resetCheckState()
                        getCheckSaveModelDao()?.deleteAll()
                        getCheckSaveGoodsDao()?.deleteAll()
                        writeLog("114s下载前删除成功！")
                        // 下载盘点文件
                        mPresenter?.downloadZip(
                            planData?.getDeptCode()!!,
                            planData?.getPlanBillNum()!!,
                            planData?.getCountLimit()!!.toString()
                        )


                    } else {
                        showToast("获取文件入参异常")
                    }
                }

                tv_offline_new_add_date.setOnClickListener {
                    showToast("请先下载盘点数据")
                }
            } else {
                // In ready mode, downloading again is not offered.
                tv_offline_clear_date.visibility = View.GONE
                tv_offline_new_add_date.setOnClickListener {
                    showLoadingProgress()
                    // Same resume steps as the unsaved-goods dialog, but without an item id, so
                    // the count screen opens without a selected sheet.
                    Thread {
                        getOfflineManager()?.loadGoodsList(false)
                        getOfflineManager()?.setDeptDownloaded(false)
                        getOfflineManager()?.setGoodsDownloaded(false)
                        getOfflineManager()?.setStockDownloaded(false)
                        getOfflineManager()?.setMaterialDownloaded(false)
                        getOfflineManager()?.setSkuDownloaded(false)
                        getOfflineManager()?.setCategoryDownloaded(false)
                        getOfflineManager()?.setBrandDownloaded(false)
                        getOfflineManager()?.setSupplierDownloaded(false)
                        getOfflineManager()?.setStoreDownloaded(false)
                        getOfflineManager()?.setUserDownloaded(false)
                        Router.getInstance()
                            .build("offlinecheckbegindetail")
                            .navigation(mContext)
                        hideLoadingProgress()
                    }.start()

                }
            }
        } else {
            // 下载
            tv_offline_clear_date.setText("下载")
            // Unlike the branch above, a missing plan here shows no toast.
            tv_offline_clear_date.setOnClickListener {
                if (planData != null) {
                    getOfflineManager()?.clearLocalData()
                    getOfflineManager()?.resetCheckState()
                    getCheckSaveModelDao()?.deleteAll()
                    getCheckSaveGoodsDao()?.deleteAll()
                    writeLog("114s下载前删除成功！")
                    // 下载盘点文件
                    mPresenter?.downloadZip(
                        planData?.getDeptCode()!!,
                        planData?.getPlanBillNum()!!,
                        planData?.getCountLimit()!!.toString()
                    )
                }
            }

            tv_offline_new_add_date.setOnClickListener {
                showToast("请先下载盘点数据")
            }
        }

    }

    private fun downloadZip(url: String) {
        // The loading indicator stays until handler runs after the service calls back.
        showLoadingProgress()
        this.serviceConnection = object : ServiceConnection {
            //当与Service的连接建立后会回调这个方法
            override fun onServiceConnected(componentName: ComponentName?, binder: IBinder) {
                val downloadBinder = binder as DownloadZipService.LocalBinder
                val downloadZipService = downloadBinder.service
                // The handler ignores what and both listener arguments, so every listener call
                // runs the full completion steps.
                downloadZipService.updateProgressListner = { _, _ ->
                    Message().also {
                        it.what = 1
                        handler.sendMessage(it)
                    }
                }
            }

            //当与Service的连接断开后会回调这个方法
            override fun onServiceDisconnected(componentName: ComponentName?) {}

        }
        val intentToDownService = Intent(this, DownloadZipService::class.java)
        // The service reads the URL from the "zipurl" extra.
        intentToDownService.putExtra("zipurl", url)
        this.serviceConnection?.let {
            // BIND_AUTO_CREATE starts the service if it is not already running. The connection is
            // kept so it can be unbound later.
            bindService(intentToDownService, it, Service.BIND_AUTO_CREATE)
        }
    }


    /**
     * Formats the current time as month-day and 24-hour minutes without a year, using the default
     * locale and time zone.
     */
    fun getCurDate(): String? {
        val df = SimpleDateFormat("MM-dd HH:mm")
        return df.format(Date())
    }

    private fun writeLog(text: String) {
        // Every entry carries the checkInfo prefix and ends with a newline.
        LogUtil.write(checkInfo + text + "\n")
    }

    override fun getLayoutId() = R.layout.activity_off_line_of_start_check_begin
    override fun createPresenter(): OffLineCheckPresenter {
        return OffLineCheckPresenter()
    }

    override fun getDefaultPlanData() {

    }

    override fun onPlanListLoaded(data: PlanListModel) {

    }

    override fun onDataLoaded(dataModel: DataModel) {

    }

    /**
     * The presenter delivers the zip URL as the message. A null or empty value means no offline
     * file exists for the plan.
     */
    override fun onMessage(message: String?) {
        if (message != null && !TextUtils.isEmpty(message)) {
            checkPermissionAndDownload(message)
        } else {
            showToast("获取下载地址失败,请检查计划是否生成离线数据")
        }
    }


    override fun onLoadFailed() {
    }


    override fun onUserInfoLoaded(model: UserInfoModel?) {
    }

    override fun onRePlayTasksLoaded(datas: ArrayList<RePlayTaskModel>?) {
    }

    override fun onStatesReceived(states: String) {
        // parseInt throws on a non-numeric state. "2" or higher wipes everything, reports the plan
        // as closed or voided, and leaves for the department list; "0" or "1" changes nothing.
        if (Integer.parseInt(states) > 1) {
            getOfflineManager()?.clearLocalData()
            getOfflineManager()?.resetCheckState()
            getCheckSaveModelDao()?.deleteAll()
            getCheckSaveGoodsDao()?.deleteAll()
            checkSaveList.clear()
            adapter.notifyDataSetChanged()
            getDocumentDao()?.queryBuilder()?.build()?.list()?.let { documentModels ->
                if (documentModels.size > 0) {
                    var doc = documentModels[0]
                    doc?.downLoadTime = ""
                    doc?.downLoadNum = ""
                    doc?.upLoadTime = ""
                    doc?.upLoadNum = ""
                    getDocumentDao()?.insertOrReplace(doc)
                    writeLog("512s初盘数据删除成功；")
                }
            }
            // The counters are reset before leaving, so the next plan starts from empty values.
            startActivity(OffLineDeptListActivity::class.java)
            showToast("计划单已结转或已作废")
            finish()
        }
    }


    override fun onLoadComplete() {
        // Replaces the list with the DAO contents, with the same ArrayList cast as onResume.
        checkSaveList = (getCheckSaveModelDao()?.queryBuilder()?.build()?.list()
            ?: arrayListOf()) as ArrayList<CheckSaveModel>
        adapter.notifyDataSetChanged()
    }


    override fun onCheckStart() {
        onLoadComplete()
    }

    /**
     * Saves the sheet only. The list shown updates on the next onLoadComplete or resume.
     */
    override fun onCheckSaved(checkSaveModel: CheckSaveModel) {
        getCheckSaveModelDao()?.insertOrReplace(checkSaveModel)
    }

    /**
     *   盘点单列表对应的
     */
    inner class OffLinePlanDetailAdapter : RecyclerView.Adapter<OffLinePlanDetailAdapter.CheckDetialHolder>() {
        /**
         * Each row shows one saved sheet from the outer checkSaveList.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckDetialHolder {
            return CheckDetialHolder(
                LayoutInflater.from(mContext).inflate(
                    R.layout.offline_check_begin_list_item,
                    parent, false
                )
            )
        }

        override fun getItemCount() = checkSaveList.size
        override fun onBindViewHolder(holder: CheckDetialHolder, position: Int) {
            val model = checkSaveList[position]
            holder.planNumber.text = "盘点单：" + model.billNumber
            holder.checkNum.text = model.checkGoodsNum
            holder.checkTime.text = model.checkCreateTime
            // Submitted sheets cannot be deleted. The empty listener replaces a delete handler
            // left on a recycled holder.
            if (model.isSubmit) {
                holder.isSubmit.setText("已上传")
                holder.isSubmit.setTextColor(resources.getColor(R.color._FFFFFF))
                holder.isSubmit.setBackgroundColor(resources.getColor(R.color._ffb900))

                holder.deleteBtn.visibility = View.INVISIBLE
                holder.deleteBtn.setOnClickListener {

                }
            } else {
                holder.isSubmit.setText("未上传")
                holder.isSubmit.setTextColor(resources.getColor(R.color._ffb900))
                holder.isSubmit.setBackgroundResource(R.drawable.filter_border_share_ffb900)
                holder.deleteBtn.visibility = View.VISIBLE
                // Unsubmitted sheets can be deleted after confirmation.
                holder.deleteBtn.setOnClickListener {
                    BaseConfirmDialog.newInstance("提示", "是否确认删除当前盘点单？", true, object : ActionCallback {
                        override fun onConfirm() {
                            try {
                                getCheckSaveModelDao()?.deleteByKey(model.id)
                                ToastUtil.show(mContext, "盘点单删除成功!")
                                // The position was captured at bind time. The full
                                // notifyDataSetChanged rebinds every row, so later deletes see
                                // current positions.
                                checkSaveList.removeAt(position)
                                adapter.notifyDataSetChanged()
                            } catch (e: Exception) {
                                // Any exception from the DAO delete leaves the list as it was and
                                // shows a failure toast.
                                ToastUtil.show(mContext, "盘点单删除失败!")
                            }
                        }

                        override fun onCancel() {

                        }
                    }).show(supportFragmentManager, "delete_check")

                }
            }

            // Opening a sheet runs the same resume steps and also passes its id as itemId.
            holder.itemView.setOnClickListener {
                showLoadingProgress()
                Thread {
                    getOfflineManager()?.loadGoodsList(false)
                    getOfflineManager()?.setDeptDownloaded(false)
                    getOfflineManager()?.setGoodsDownloaded(false)
                    getOfflineManager()?.setStockDownloaded(false)
                    getOfflineManager()?.setMaterialDownloaded(false)
                    getOfflineManager()?.setSkuDownloaded(false)
                    getOfflineManager()?.setCategoryDownloaded(false)
                    getOfflineManager()?.setBrandDownloaded(false)
                    getOfflineManager()?.setSupplierDownloaded(false)
                    getOfflineManager()?.setStoreDownloaded(false)
                    getOfflineManager()?.setUserDownloaded(false)
                    Router.getInstance()
                        .build("offlinecheckbegindetail")
                        .withLong("itemId", model.id)
                        .navigation(mContext)
                    hideLoadingProgress()
                }.start()

            }
        }

        /**
         * Looks each row's views up once when the holder is created.
         */
        inner class CheckDetialHolder(view: View) : RecyclerView.ViewHolder(view) {
            var planNumber: TextView = view.findViewById(R.id.tv_begin_check_desc)
            var isSubmit: TextView = view.findViewById(R.id.tv_begin_is_already)
            var checkNum: TextView = view.findViewById(R.id.tv_up_num_detail_num)
            var checkTime: TextView = view.findViewById(R.id.tv_up_date_time)
            var deleteBtn: ImageView = view.findViewById(R.id.tv_goods_detail_delete)
        }
    }

    /**
     * Runs on the main looper, so the UI can be updated directly after the download.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Releases and reloads the manager so the goods list comes from the newly downloaded
            // data.
            getOfflineManager()?.release()
            val products: ArrayList<GoodsDetailsModel>? = getOfflineManager()?.loadGoodsList(false)
            hideLoadingProgress()
            showToast("下载完成")

            getDocumentDao()?.queryBuilder()?.build()?.list()?.let { documentModels ->
                if (documentModels.size > 0) {
                    var doc = documentModels[0]
                    doc?.downLoadTime = getCurDate() ?: ""
                    // The download count is the number of goods, so 120 goods give "120". A null
                    // list gives the text "null".
                    doc?.downLoadNum = products?.size.toString()
                    getDocumentDao()?.insertOrReplace(doc)
                    writeLog("471s下载数据成功,数据长度" + products?.size + '；')

                    // The name-plus-barcode list for the log can be large, so it is built on a
                    // separate thread.
                    Thread {
                        var productName = java.util.ArrayList<String>()
                        if (products != null) {
                            for (product in products) {
                                productName.add(product.goods_name + product.bar_code)
                            }
                        }
                        writeLog("468s盘点数据加载成功:数据" + productName + "；")
                    }.start()
                }
            }

            refreshUploadInfo()
            // Unbinds once the download is done and nulls the field, so onDestroy does not unbind
            // it a second time.
            serviceConnection?.let {
                unbindService(it)
            }
            serviceConnection = null

            // With the database now present, this switches the buttons to start mode.
            updateButtons()
        }
    }
}
