/*
 * Shows a selectable list of plans, for either a count plan or a replay plan depending on the
 * `selectType` extra, and records the chosen plan in the local document store. Every query builds
 * a JSON body whose department code is read from the first locally stored document record, then
 * hands it to the presenter. Plan rows are delivered back through `showPlanList`. A tap on a row
 * goes to the presenter's `verifySystemTime` first, and `onPlanSelected` then writes the plan into
 * that same record, opens the next screen and closes this one. The `views` cache, `adapter` and
 * `selectType` are shared by all handlers.
 */
package com.telvivio.model_offline_check.activity.startcheck

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.function.LoginManager
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.router.Router
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.adapter.OffLinePlanSelectAdapter
import com.telvivio.model_offline_check.dao.DocumentDataModelDao
import com.telvivio.model_offline_check.daomodel.CheckSaveModel
import com.telvivio.model_offline_check.daomodel.RePlayTaskModel
import com.telvivio.model_offline_check.model.DataModel
import com.telvivio.model_offline_check.model.PlanListModel
import com.telvivio.model_offline_check.model.UserInfoModel
import com.telvivio.model_offline_check.presenter.OffLineCheckPresenter
import com.telvivio.model_offline_check.presenter.OffLineCheckView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import util.DateUtil
import database.DatabaseManager
import router.Route

@Route(path = "offlinestartcheck")
class OffLineOfStartCheckPlanActivity : BSBaseActivity<OffLineCheckView, OffLineCheckPresenter>(), OffLineCheckView {

    /**
     * Assigned in onCreate before setupListeners runs; if it were still null there, `setItemBack`
     * would be skipped and row taps would do nothing.
     */
    private var adapter: OffLinePlanSelectAdapter? = null
    /** 0：开启盘点计划  1：开启复盘计划  */
    private var selectType = ""

    /**
     * Keyed by view id; cached views stay referenced until clearFindViewByIdCache is called.
     */
    val views: MutableMap<Int, View> = mutableMapOf()

    // Looks a view up by id once and keeps it in the cache
    fun findCacheViewById(id: Int): View? {
        var result = views.get(id)
        // A null lookup is not cached, so a missing id is searched again on every call; callers
        // cast the result with `as`, which throws on null.
        if (result == null) {
            findViewById<View>(id)?.let {
                views.put(id, it)
                result = it
            }
        }
        return result
    }

    /**
     * Must be called if the content view is replaced, otherwise stale views keep being returned.
     */
    fun clearFindViewByIdCache() {
        views.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_off_line_of_start_check_plan
    }

    override fun createPresenter(): OffLineCheckPresenter {
        return OffLineCheckPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarBackground(this, findCacheViewById(R.id.title_bar) as TitleBarLayout, R.drawable.bzui_titlebar_background, 255, true)
        TitleBarUtil.setupTitleBar(findCacheViewById(R.id.title_bar) as TitleBarLayout, this, "选择盘点计划")

        // A missing extra or null intent falls back to "0"; any value other than "0" takes the
        // replay branch in queryPlanList and onPlanSelected.
        selectType = intent?.getStringExtra("selectType") ?: "0"

        adapter = OffLinePlanSelectAdapter(this)
        (findCacheViewById(R.id.offline_plan) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findCacheViewById(R.id.offline_plan) as RecyclerView).adapter = adapter
        // Must follow the adapter assignment above, because the item callback is registered on the
        // adapter.
        setupListeners()
        this.getDefaultPlanData()

    }

    override fun getDefaultPlanData() {
        // Unfiltered query; only the department code, derived inside queryPlanList, narrows the
        // result.
        this.queryPlanList("", arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), "", "", "", "", "", "", "")
    }

    private fun queryPlanList(planBillNum: String, deptCodeList: ArrayList<String>, countLimit: ArrayList<String>, countType: ArrayList<String>, countState: ArrayList<String>, startTime: String, endTime: String, sort: String, order: String, pageIndex: String, pageSize: String, buildManCode: String) {
        // Loads every stored document record, but only the first one is consulted.
        val entities = this.documentDao?.queryBuilder()?.build()?.list()

        // Used when no record exists or the record has no department detail or code.
        var deptCode = "门店"
        if (entities != null && entities!!.size > 0) {
            // For example, selectType "0" reads deptDetail, while "1" reads replayDeptDetail.
            if (TextUtils.equals("0", selectType)) {
                val documentDataModel = entities?.get(0)
                deptCode = documentDataModel?.getDeptDetail()?.getDeptCode() ?: "门店"
            } else {
                val documentDataModel = entities?.get(0)
                deptCode = documentDataModel?.getReplayDeptDetail()?.getDeptCode() ?: "门店"
            }
        }

        val `object` = JSONObject()
        `object`.put("planBillNum", planBillNum)
        // An empty code sends an empty list rather than a list holding an empty string: "" gives
        // [], "A01" gives ["A01"].
        `object`.put("deptCodeList", if (TextUtils.isEmpty(deptCode)) emptyList<String>() else listOf(deptCode))
        `object`.put("countLimit", countLimit)
        `object`.put("countType", countType)
        `object`.put("countState", countState)
        `object`.put("startTime", startTime)
        `object`.put("endTime", endTime)
        `object`.put("sort", sort)
        `object`.put("order", order)
        `object`.put("pageIndex", pageIndex)
        `object`.put("pageSize", pageSize)
        `object`.put("buildManCode", buildManCode)
        `object`.put("_platform_num", LoginManager.getInstance().lsLoginInfoModel.getPlatformNum())

        // The response is shown through the view callbacks below, such as showPlanList and
        // finishRefresh.
        mPresenter?.queryPlanList(`object`)
    }

    private fun setupListeners() {
        (findCacheViewById(R.id.srl_layout) as SmartRefreshLayout).setOnRefreshListener {
            // Pull-to-refresh runs the default query and ignores any text in the search box.
            getDefaultPlanData()
        }

        (findCacheViewById(R.id.tv_search) as TextView) .setOnClickListener {
            // The search box text becomes `planBillNum`; every other filter keeps its default.
            queryPlanList((findCacheViewById(R.id.search_edit) as EditText) .text.toString(), arrayListOf<String>(), arrayListOf<String>(), arrayListOf<String>(), arrayListOf<String>(), "", "", "", "", "", "", "")
        }

        (findCacheViewById(R.id.search_edit) as EditText) .setOnKeyListener({ v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter is consumed on both key down and key up, but the query runs only on
                // ACTION_UP, so one press sends one request.
                when (event.action) {
                    KeyEvent.ACTION_UP ->
                        queryPlanList((findCacheViewById(R.id.search_edit) as EditText) .text.toString(), arrayListOf<String>(), arrayListOf<String>(), arrayListOf<String>(), arrayListOf<String>(), "", "", "", "", "", "", "")

                }
                true
            } else {
                false
            }
        })

        adapter?.setItemBack(object : OffLinePlanSelectAdapter.OnPlanSelectListener {
            override fun onPlanSelected(dataModel: DataModel) {
                // The current time, formatted by DateUtil, goes to the presenter together with the
                // tapped plan; onPlanSelected is the view callback that completes the selection.
                mPresenter?.verifySystemTime(DateUtil.getDateString(System.currentTimeMillis()), dataModel)
            }
        })

        (findCacheViewById(R.id.srl_layout) as SmartRefreshLayout).setEnableLoadMore(false)
        (findCacheViewById(R.id.srl_layout) as SmartRefreshLayout).setEnableAutoLoadMore(false)    }

    /**
     * These callbacks from the view interface need no action on this screen.
     */
    override fun onUserInfoLoaded(model: UserInfoModel?) {
    }

    override fun finishRefresh() {
        (findCacheViewById(R.id.srl_layout) as SmartRefreshLayout).finishRefresh()
    }

    override fun showPlanList(data: PlanListModel) {
        // Replaces the adapter's rows with the returned list.
        adapter?.setModelList(data.list)
    }

    /**
     * If no document record exists, nothing is saved, but navigation and finish still happen.
     */
    override fun onPlanSelected(dataModel: DataModel) {
        val entityList = this.documentDao?.queryBuilder()?.build()?.list()
        if (entityList != null && entityList!!.size > 0) {
            val documentDataModel = entityList!![0]
            if (TextUtils.equals("0", selectType)) {
                documentDataModel.planDetail = dataModel
            } else {
                documentDataModel.replayPlanDetail = dataModel
            }
            // Overwrites the record in place, so later reads of `planDetail` or `replayPlanDetail`
            // (for example by OffLineDialogSelectAdapter) see the new plan.
            this.documentDao?.insertOrReplace(documentDataModel)
        }


        // The route follows the same selectType split as the save above.
        if (TextUtils.equals("0", selectType)) {
            Router.getInstance().build("offlinescheck").navigation(mContext)
        } else {
            Router.getInstance().build("replayofflinescheck").navigation(mContext)
        }
        // Result code 1001 tells the calling screen a plan was chosen; finish removes this picker
        // from the back stack.
        setResult(1001)
        finish()
    }


    override fun onStateChanged(states: String) {
    }

    override fun onErrorMessage(msg: String?) {
    }

    override fun onLoadComplete() {
    }

    override fun onCheckSaved(model: CheckSaveModel) {
    }

    /**
     * Fetched from the singleton on every access and may be null, so all uses go through safe
     * calls.
     */
    private val documentDao: DocumentDataModelDao?
        get() = DatabaseManager.getInstance().documentDao

    override fun onReplayTasksLoaded(replayTasks: ArrayList<RePlayTaskModel>?) {

    }

    override fun onEmptyResult() {
    }

}
