/*
 * Lets the user pick a department to re-check. onCreate points AppConfigStore's check URL at the
 * replay path and asks the presenter for user info. onUserInfoLoaded compares the stored
 * DocumentDataModel's user with the loaded one: a different user or a new app version wipes local
 * check data, and the same user with saved SQL data jumps straight to the replay detail screen.
 * Otherwise the departments are listed and filtered by search text. Picking one (or having only
 * one) stores it on the document record and opens the start-check screen for a result.
 */
package com.telvivio.model_offline_check.activity.replaycheck

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.util.AppUtils
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.router.Router
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.adapter.SelectDeptListAdapter
import com.telvivio.model_offline_check.dao.DocumentDataModelDao
import com.telvivio.model_offline_check.daomodel.CheckSaveModel
import com.telvivio.model_offline_check.daomodel.DocumentDataModel
import com.telvivio.model_offline_check.daomodel.RePlayTaskModel
import com.telvivio.model_offline_check.model.DataModel
import com.telvivio.model_offline_check.model.PlanListModel
import com.telvivio.model_offline_check.model.StoreInfo
import com.telvivio.model_offline_check.model.UserInfoModel
import com.telvivio.model_offline_check.presenter.OffLineCheckPresenter
import com.telvivio.model_offline_check.presenter.OffLineCheckView
import kotlinx.android.synthetic.main.activity_select_inventory_shelf.*
import util.DateUtil
import offlinedata.AppConfigStore
import database.DatabaseManager
import offlinecheck.LogUtil
import java.util.Date
import router.Route
import prefs.PreferenceUtil

@Route(path = "replaychoosedept")
class RePlayDeptListActivity : BSBaseActivity<OffLineCheckView, OffLineCheckPresenter>(), OffLineCheckView {
    override fun createPresenter(): OffLineCheckPresenter {
        return OffLineCheckPresenter()
    }

    /**
     * Filled from the loaded user info and shown whole when the search box is empty; filterList is
     * a reused buffer for search matches, cleared before each search.
     */
    private var deptList: ArrayList<StoreInfo>? = arrayListOf()
    private var filterList: ArrayList<StoreInfo>? = arrayListOf()
    private var deptListAdapter: SelectDeptListAdapter? = null
    /**
     * Set in onCreate and used by both reset paths, so user info must not be handled before
     * onCreate has run.
     */
    private var checkManager: AppConfigStore? = null


    private var alertDialog: AlertDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_select_inventory_shelf
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one passed in saveDeptAndStartCheck; a result of 1001 from that
        // screen closes this one too, so back does not return to the department list.
        if (requestCode == 1 && resultCode == 1001) {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //重查校验
        AppConfigStore.checkUrl = AppConfigStore.baseUrl + "/repalycheck"
        // The answer comes back in onUserInfoLoaded, which fills the list; until then the adapter
        // shows nothing.
        mPresenter?.queryUserInfo()
        checkManager = AppConfigStore.getInstance()
        StatusBarUtil.setStatusBar(this, title_bar, R.drawable.bzui_titlebar_background, 255, true)
        TitleBarUtil.initTitleBar(title_bar, this, "部门选择")
        deptListAdapter = SelectDeptListAdapter(this)
        select_inventory_recycler.layoutManager = LinearLayoutManager(this)
        select_inventory_recycler.adapter = deptListAdapter
        search_edit.hint = "请搜索部门编码或名称"
        img_shelf_scan.visibility = View.GONE
        search_edit.requestFocus()
        deptListAdapter?.setItemBack(object : SelectDeptListAdapter.ItemBackListener {
            override fun onDeptSelected(storeInfo: StoreInfo) {
                saveDeptAndStartCheck(storeInfo)
            }
        })
        // Returning true for both the down and up events of Enter keeps the edit box from acting
        // on the key itself, while filtering only on ACTION_UP runs one search per press.
        search_edit.setOnKeyListener { _, keyCode, event ->//回车键//开始搜索
            if (keyCode == KeyEvent.KEYCODE_ENTER) {    //修改回车键功能
                if (event.action == KeyEvent.ACTION_UP)
                    filterDepts()
                true
            } else {
                false
            }
        }

        tv_search.setOnClickListener {
            filterDepts()
        }
    }

    /**
     * Case-sensitive substring match on code or name, e.g. "01" matches code "A0102". An empty box
     * restores the full list; no match shows a toast and leaves the previous list on screen.
     */
    private fun filterDepts() {
        val searchText = search_edit.text.toString()
        if (TextUtils.isEmpty(searchText)) {
            deptListAdapter?.setModelList(deptList)
        } else {
            filterList?.clear()
            deptList?.let { list ->
                for (model: StoreInfo in list) {
                    // a missing code or name matches no search text
                    if (((model.deptCode?.indexOf(searchText) ?: -1) != -1) || ((model.deptName?.indexOf(searchText) ?: -1) != -1)) {
                        filterList?.add(model)
                    }
                }
            }
            // filterList is set at declaration and never reassigned, which the !! relies on.
            if (filterList?.size!! > 0) {
                deptListAdapter?.setModelList(filterList)
            } else {
                showToast("未查询到相关部门")
            }
        }
    }

    private fun getDocumentDao(): DocumentDataModelDao? {
        return DatabaseManager.getInstance().documentDao
    }

    /**
     * A null deptList makes this a no-op, leaving an empty screen.
     */
    override fun onUserInfoLoaded(model: UserInfoModel?) {
        if (model?.deptList != null) {
            val documentDataModels: List<DocumentDataModel>?
            documentDataModels = getDocumentDao()?.queryBuilder()?.build()?.list()

            // Only the first row is read or written, so the table is treated as holding one
            // record.
            if (documentDataModels != null && documentDataModels.size > 0) {
                documentDataModels[0].let { documentDataModel ->
                    logHeader += "操作人" + documentDataModel.userInfo?.name + documentDataModel.userInfo?.mobile + '\n'
                    // A missing stored user code compares as an empty string, so it counts as a
                    // different user unless the loaded code is also empty.
                    if (TextUtils.equals(documentDataModel.userInfo.code
                                    ?: "", model.code)) {
                        resetDataIfVersionChanged(documentDataModels, model)
                        checkManager?.let {
                            val db = it.database
                            // The config store's database is closed before its SQL data length is
                            // checked and whether or not the replay screen is opened.
                            db?.close()
                            val sqlDataLength = it.sqlDataLingth
                            if (sqlDataLength != null && sqlDataLength > 0) {//有sql数据，跳转对应详情
                                // Saved SQL data means a re-check is in progress, so the list is
                                // skipped and this activity finishes.
                                Router.getInstance().build("replayofflinescheck").navigation(mContext)
                                finish()
                                return
                            }
                        }
                    } else {
                        // Different user: remove the start-check directory, reset the check URL
                        // and config data, and empty the task and saved-check tables; a failure
                        // there is only logged, and the record is still blanked and given the new
                        // user.
                        checkManager?.deleteDir(AppConfigStore.baseUrl + "/startcheck" + AppConfigStore.urlSuffix)
                        checkManager?.setCheckUrl(AppConfigStore.baseUrl + "/repalycheck" + AppConfigStore.urlSuffix)
                        val taskModelDao = DatabaseManager.getInstance().taskModelDao
                        val checkSaveModelDao = DatabaseManager.getInstance().checkSaveModelDao
                        val checkSaveGoodsDao = DatabaseManager.getInstance().checkSaveGoodsDao
                        try {
                            checkManager?.clearData()
                            checkManager?.resetSql()
                            taskModelDao?.deleteAll()
                            checkSaveModelDao?.deleteAll()
                            checkSaveGoodsDao?.deleteAll()
                            logMessage("169r全部数据删除成功；")
                        } catch (e: Exception) {
                            logMessage("171r全部数据删除失败；")
                        }
                        documentDataModel.downLoadTime = ""
                        documentDataModel.downLoadNum = ""
                        documentDataModel.upLoadNum = ""
                        documentDataModel.upLoadTime = ""
                        documentDataModel.reDownLoadTime = ""
                        documentDataModel.reDownLoadNum = ""
                        documentDataModel.reUpLoadNum = ""
                        documentDataModel.reUpLoadTime = ""
                        documentDataModel.replaySaveTime = ""
                        documentDataModel.userInfo = model
                        getDocumentDao()?.insertOrReplace(documentDataModel)
                    }
                }
            } else {
                // First run with no record: create one holding only the user so later lookups find
                // a row.
                val documentDataModel = DocumentDataModel()
                documentDataModel.userInfo = model
                getDocumentDao()?.insertOrReplace(documentDataModel)
            }
            // On the same-user path this is the second call; the first already stored the new
            // version code, so here the codes match and nothing is wiped.
            resetDataIfVersionChanged(documentDataModels, model)
            deptList = model.deptList
            if (deptList == null || deptList?.size == 0) {
                showToast("未查询到部门数据")
                finish()
                return
            }
            // A single department is chosen automatically and the list is never shown.
            if (deptList?.size == 1) {
                saveDeptAndStartCheck(deptList!![0])
            } else {
                deptListAdapter?.setModelList(deptList)
            }
        }
    }

    /**
     * Compares the version code saved in preferences with the installed one; a mismatch clears the
     * same data as a user change, but keeps the directory and only blanks the record if one
     * exists.
     */
    private fun resetDataIfVersionChanged(documentDataModels: List<DocumentDataModel>?, model: UserInfoModel) {
        val versionCode = PreferenceUtil.getInt("versionCode")
        val newVersionCode = AppUtils.getVersionCode(mContext)
        if (versionCode != newVersionCode) {
            checkManager?.setCheckUrl(AppConfigStore.baseUrl + "/repalycheck" + AppConfigStore.urlSuffix)
            val taskModelDao = DatabaseManager.getInstance().taskModelDao
            val checkSaveModelDao = DatabaseManager.getInstance().checkSaveModelDao
            val checkSaveGoodsDao = DatabaseManager.getInstance().checkSaveGoodsDao
            try {
                checkManager?.clearData()
                checkManager?.resetSql()
                taskModelDao?.deleteAll()
                checkSaveModelDao?.deleteAll()
                checkSaveGoodsDao?.deleteAll()
                logMessage("205r全部数据删除成功；")
            } catch (e: Exception) {
                logMessage("207r全部数据删除失败；")
            }
            if (documentDataModels != null && documentDataModels.size > 0) {
                val documentDataModel = documentDataModels[0]
                documentDataModel.reDownLoadTime = ""
                documentDataModel.reDownLoadNum = ""
                documentDataModel.reUpLoadNum = ""
                documentDataModel.reUpLoadTime = ""
                documentDataModel.replaySaveTime = ""
                documentDataModel.downLoadTime = ""
                documentDataModel.downLoadNum = ""
                documentDataModel.upLoadNum = ""
                documentDataModel.upLoadTime = ""
                documentDataModel.userInfo = model
                getDocumentDao()?.insertOrReplace(documentDataModel)
            }
            // Storing the new code makes the wipe happen once per version change.
            PreferenceUtil.putInt("versionCode", newVersionCode)
        } else {
            // With equal codes this rewrites the same value unless the stored one is -1.
            if (versionCode != -1) {
                PreferenceUtil.putInt("versionCode", newVersionCode)
            }
        }
    }

    /**
     * The time is fixed when the activity is created; onUserInfoLoaded appends operator name and
     * mobile, so every later log line carries both.
     */
    private var logHeader = "时间：" + DateUtil.formatTime(Date().time) + "\n"
    /**
     * 保存选择的部门详情
     */
    fun saveDeptAndStartCheck(storeInfo: StoreInfo) {
        // Plain let, not ?.let, so the block also runs when the query gives null and then creates
        // a new record.
        getDocumentDao()?.queryBuilder()?.build()?.list().let { documentDataModels ->
            if (documentDataModels != null && documentDataModels.size > 0) {
                documentDataModels[0].let { documentDataModel ->
                    documentDataModel.replayDeptDetail = storeInfo
                    getDocumentDao()?.insertOrReplace(documentDataModel)
                }
            } else {
                val documentDataModel = DocumentDataModel()
                documentDataModel.replayDeptDetail = storeInfo
                getDocumentDao()?.insertOrReplace(documentDataModel)
            }
            // Request code 1 ties this launch to the check in onActivityResult.
            Router.getInstance().build("offlinestartcheck").withString("selectType", "1").navigation(this, 1)
        }
    }

    /**
     * Each entry is the shared header plus one message line.
     */
    private fun logMessage(message: String) {
        LogUtil.writeLog(logHeader + message + "\n")
    }


    /**
     * Of the view callbacks, only onUserInfoLoaded is implemented here; the others do nothing.
     */
    override fun showLoading() {

    }

    override fun onDataLoaded(dataModel: DataModel) {

    }

    override fun onPlanListLoaded(data: PlanListModel) {

    }

    override fun onDataEmpty() {

    }

    override fun onError(message: String?) {

    }

    override fun getDefaultPlanData() {

    }

    override fun onCheckSaved(model: CheckSaveModel) {

    }

    override fun hideLoading() {

    }

    override fun onReplayTasksLoaded(models: ArrayList<RePlayTaskModel>?) {

    }

    override fun onStatesUpdated(states: String) {

    }
}
