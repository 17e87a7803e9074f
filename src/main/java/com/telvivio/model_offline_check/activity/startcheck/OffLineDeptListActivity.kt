/*
 * Lets the operator pick a department before starting an offline check, after syncing the locally
 * stored operator record with the user info the presenter loads. onCreate wires the title bar, the
 * list and the search box and asks the presenter for user info. onUserInfoLoaded compares the
 * first stored DocumentDataModel row with the loaded user: it wipes all local check data when the
 * operator or the app version changed, or jumps straight to the check list screen when the same
 * operator still has stored data. selectDept writes the chosen department into that same row and
 * opens the start-check screen for a result, which closes this screen when it returns 1001.
 */
package com.telvivio.model_offline_check.activity.startcheck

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
import util.DateUtil
import offlinedata.AppConfigStore
import database.DatabaseManager
import offlinecheck.LogUtil
import java.util.Date
import kotlinx.android.synthetic.main.activity_select_inventory_shelf.*
import router.Route
import prefs.PreferenceUtil

@Route(path = "choosedept")
class OffLineDeptListActivity : BSBaseActivity<OffLineCheckView, OffLineCheckPresenter>(), OffLineCheckView {

    /**
     * Receives either the full deptList or the filteredDeptList instance, depending on the last
     * search.
     */
    private var deptListAdapter: SelectDeptListAdapter? = null
    private var deptList: ArrayList<StoreInfo>? = arrayListOf()
    private var alertDialog: AlertDialog? = null
    private var offlineCheckManager: AppConfigStore? = null
    /**
     * Reused buffer for search results; it is cleared at the start of every non-empty search.
     */
    private var filteredDeptList: ArrayList<StoreInfo>? = arrayListOf()
    /**
     * Timestamp fixed when the activity is constructed; onUserInfoLoaded may append the stored
     * operator's name and mobile, and writeLog prefixes every entry with it.
     */
    private var logHeader = "时间：${DateUtil.formatDate(Date().time)}\n"

    override fun getLayoutId(): Int = R.layout.activity_select_inventory_shelf
    override fun createPresenter(): OffLineCheckPresenter = OffLineCheckPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppConfigStore.checkUrl = "${AppConfigStore.baseUrl}/startcheck"
        // The answer arrives in onUserInfoLoaded, which decides whether this screen stays open at
        // all.
        mPresenter?.queryUserInfo()
        offlineCheckManager = AppConfigStore.getInstance()
        StatusBarUtil.setTitleBarBackground(this, title_bar, R.drawable.bzui_titlebar_background, 255, true)
        TitleBarUtil.setTitle(title_bar, this, "部门选择")
        deptListAdapter = SelectDeptListAdapter(this)
        select_inventory_recycler.layoutManager = LinearLayoutManager(this)
        select_inventory_recycler.adapter = deptListAdapter
        search_edit.hint = "请搜索部门编码或名称"
        img_shelf_scan.visibility = View.GONE
        search_edit.requestFocus()
        deptListAdapter?.setItemBack(object : SelectDeptListAdapter.ItemBackListener {
            override fun onDeptSelected(storeInfo: StoreInfo) {
                selectDept(storeInfo)
            }
        })

        // Enter is consumed on both down and up but filters only on up, so each press runs one
        // search.
        search_edit.setOnKeyListener { _, key, event ->
            if (key == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    filterDeptList()
                }
                true
            } else {
                false
            }
        }
        tv_search.setOnClickListener { filterDeptList() }
    }

    override fun onUserInfoLoaded(userInfo: UserInfoModel?) {
        // When the loaded user has no department list, nothing is stored or reset and the list
        // stays empty.
        if (userInfo?.deptList != null) {
            val dao: DocumentDataModelDao? = getDocumentDao()
            // Only the first row is ever read or written, so the table is treated as holding a
            // single operator record.
            val users: MutableList<DocumentDataModel>? = dao?.queryBuilder()?.build()?.list()
            if (users != null && users.size > 0) {
                val oldUser = users[0]
                val oldCode = oldUser.userInfo.code ?: ""
                logHeader += "操作人${oldUser.userInfo?.name}${oldUser.userInfo?.mobile}" + '\n'
                // A null stored code becomes "" so the comparison still works; a loaded user with
                // a null code then matches only that "".
                if (TextUtils.equals(oldCode, userInfo.code)) {
                    checkVersionAndReset(users, userInfo)
                    if (offlineCheckManager != null) {
                        offlineCheckManager?.setDatabase()?.close()
                        // A positive value sends the same operator straight to the offline check
                        // list, skipping department choice; this screen finishes and returns
                        // before the department list is used.
                        if (offlineCheckManager?.getSqlDataLingth() != null) {
                            if (offlineCheckManager?.getSqlDataLingth()!! > 0) {
                                Router.getInstance().build("offlinescheck").navigation(mContext)
                                finish()
                                return
                            }
                        }
                    }
                } else {
                    // another operator logged in: wipe the local check data
                    offlineCheckManager?.deleteDir("${AppConfigStore.baseUrl}/repalycheck${AppConfigStore.urlSuffix}")
                    val taskDao = DatabaseManager.getInstance().getTaskModelDao()
                    val saveDao = DatabaseManager.getInstance().getCheckSaveModelDao()
                    val saveGoodsDao = DatabaseManager.getInstance().getCheckSaveGoodsDao()
                    try {
                        offlineCheckManager?.clearCheckData()
                        offlineCheckManager?.clearSqlData()
                        taskDao?.deleteAll()
                        saveDao?.deleteAll()
                        saveGoodsDao?.deleteAll()
                        writeLog("170s全部数据删除成功；")
                    } catch (e: Exception) {
                        writeLog("172s全部数据删除失败；")
                    }
                    // Resets the stored transfer counters and times and moves the row to the new
                    // operator, so no figures from the previous operator carry over.
                    oldUser.reDownLoadTime = ""
                    oldUser.reDownLoadNum = ""
                    oldUser.reUpLoadNum = ""
                    oldUser.reUpLoadTime = ""
                    oldUser.replaySaveTime = ""
                    oldUser.downLoadTime = ""
                    oldUser.downLoadNum = ""
                    oldUser.upLoadNum = ""
                    oldUser.upLoadTime = ""
                    oldUser.userInfo = userInfo
                    getDocumentDao()?.insertOrReplace(oldUser)
                }
            } else {
                // First run with no stored record: only the user info is saved, and the department
                // is added later by selectDept.
                val documentDataModel = DocumentDataModel()
                documentDataModel.userInfo = userInfo
                getDocumentDao()?.insertOrReplace(documentDataModel)
            }
            // Runs on every path that reaches here, including the same-operator path that already
            // called it; by then the stored version matches, so no second wipe happens.
            checkVersionAndReset(users, userInfo)
            deptList = userInfo.deptList!!
            // An empty list shows a toast and closes the screen; exactly one department is chosen
            // without showing the list.
            if (deptList?.size == 0) {
                showToast("未查询到部门数据")
                finish()
                return
            }
            if (deptList?.size == 1) {
                selectDept(deptList!![0])
            } else {
                deptListAdapter?.setModelList(deptList)
            }
        }
    }

    // wipes the local check data when the app version changed since the last run
    private fun checkVersionAndReset(users: List<DocumentDataModel>?, userInfo: UserInfoModel) {
        // Compares the installed version code with the one saved in preferences; any difference
        // triggers the full wipe and then stores the new code.
        val versionCode = AppUtils.getVersionCode(mContext)
        val oldVersionCode = PreferenceUtil.getInt("versionCode")
        if (oldVersionCode != versionCode) {
            offlineCheckManager?.deleteDir("${AppConfigStore.baseUrl}/repalycheck${AppConfigStore.urlSuffix}")
            val taskDao = DatabaseManager.getInstance().getTaskModelDao()
            val saveDao = DatabaseManager.getInstance().getCheckSaveModelDao()
            val saveGoodsDao = DatabaseManager.getInstance().getCheckSaveGoodsDao()
            try {
                offlineCheckManager?.clearCheckData()
                offlineCheckManager?.clearSqlData()
                taskDao?.deleteAll()
                saveDao?.deleteAll()
                saveGoodsDao?.deleteAll()
                writeLog("208s全部数据删除成功；")
            } catch (e: Exception) {
                writeLog("210s全部数据删除失败；")
            }
            // The first stored row, if any, gets the same reset as on an operator change and is
            // bound to the loaded user.
            users?.let {
                if (it.size > 0) {
                    val oldUser = it[0]
                    oldUser.reDownLoadTime = ""
                    oldUser.reDownLoadNum = ""
                    oldUser.reUpLoadNum = ""
                    oldUser.reUpLoadTime = ""
                    oldUser.replaySaveTime = ""
                    oldUser.downLoadTime = ""
                    oldUser.downLoadNum = ""
                    oldUser.upLoadNum = ""
                    oldUser.upLoadTime = ""
                    oldUser.userInfo = userInfo
                    getDocumentDao()?.insertOrReplace(oldUser)
                }
            }
            PreferenceUtil.putInt("versionCode", versionCode)
        } else if (oldVersionCode != -1) {
            PreferenceUtil.putInt("versionCode", versionCode)
        }
    }

    override fun onPlanListLoaded(data: PlanListModel) {}

    override fun onDataLoaded(dataModel: DataModel) {}

    override fun onLoadFailed() {}

    override fun getDefaultPlanData() {}

    override fun onCheckSaved(model: CheckSaveModel) {}

    /**
     * Request code 1 matches the navigation in selectDept; result 1001 from that screen closes
     * this one too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == 1001) {
            finish()
        }
    }

    /**
     * Also called directly when the user has a single department, so the screen can open
     * start-check without any tap.
     */
    fun selectDept(storeInfo: StoreInfo) {
        val dao: DocumentDataModelDao? = getDocumentDao()
        val users: MutableList<DocumentDataModel>? = dao?.queryBuilder()?.build()?.list()
        if (users != null && users.size > 0) {
            users[0].deptDetail = storeInfo
            getDocumentDao()?.insertOrReplace(users[0])
        } else {
            val documentDataModel = DocumentDataModel()
            documentDataModel.deptDetail = storeInfo
            getDocumentDao()?.insertOrReplace(documentDataModel)
        }
        // The "0" selectType and request code 1 are what onActivityResult later checks against.
        Router.getInstance().build("offlinestartcheck").withString("selectType", "0").navigation(this, 1)
    }

    /**
     * An empty search restores the full list; otherwise the list keeps departments whose code or
     * name contains the text, matched case-sensitively. For example, "01" matches code "A010". A
     * null code or name counts as no match.
     */
    private fun filterDeptList() {
        val searchText = search_edit.text.toString()
        if (TextUtils.isEmpty(searchText)) {
            deptListAdapter?.setModelList(deptList)
        } else {
            filteredDeptList?.clear()
            deptList?.let {
                for (storeInfo in it) {
                    if (((storeInfo.deptCode?.indexOf(searchText) ?: -1) != -1) || ((storeInfo.deptName?.indexOf(searchText) ?: -1) != -1)) {
                        filteredDeptList?.add(storeInfo)
                    }
                }
            }
            // With no matches, a toast is shown and the adapter keeps whatever list it showed
            // before.
            if (filteredDeptList?.size!! > 0) {
                deptListAdapter?.setModelList(filteredDeptList)
            } else {
                showToast("未查询到相关部门")
            }
        }
    }

    private fun getDocumentDao(): DocumentDataModelDao? =
        DatabaseManager.getInstance().getDocumentDao()

    /**
     * Each entry is the header, the message and a trailing newline.
     */
    private fun writeLog(ex: String) {
        LogUtil.log("$logHeader$ex" + '\n')
    }
    /**
     * These presenter callbacks, like those above, are not used by this screen.
     */
    override fun onCheckStart() {}
    override fun onStatesReceived(states: String) {}
    override fun onLoadComplete() {}
    override fun onRePlayTasksLoaded(tasks: java.util.ArrayList<RePlayTaskModel>?) {}
    override fun onMessage(message: String?) {}
}
