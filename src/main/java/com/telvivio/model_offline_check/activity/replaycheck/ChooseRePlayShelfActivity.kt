/*
 * Shows a searchable list of shelves and hands the one the user picks back to the caller. initData
 * keeps only those stored shelves whose codes appear in the "shelfs" intent extra, and
 * filterShelves narrows that list by the search box text. The search box is filled by typing, or
 * by a scan launched through the router whose reply comes back as an LSScanToH5Event on the main
 * thread. Picking a row puts it in the launching intent under "shelfData", sets result code 1 and
 * closes the screen.
 */
package com.telvivio.model_offline_check.activity.replaycheck

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.base.BSBaseView
import com.quarinex.common.function.event.LSScanToH5Event
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.router.Router
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.adapter.SelectInventoryShelfAdapter
import com.telvivio.model_offline_check.daomodel.ShelfModel
import offlinedata.AppConfigStore
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Route

@Route(path = "choosereplayshelf")
class ChooseRePlayShelfActivity : BSBaseActivity<BSBaseView, BSBasePresenterImpl<BSBaseView>>() {

    private var adapter: SelectInventoryShelfAdapter? = null
    /**
     * Memoizes findViewById by id. Only views that are found get stored, so a missing id is looked
     * up again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private fun findViewCached(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_inventory_shelf
    }
    /**
     * Holds every shelf allowed by the intent. filterShelves builds a fresh filteredShelfList on
     * each non-empty search, so this full list is never altered by searching.
     */
    private var shelfList: ArrayList<ShelfModel> = ArrayList()
    private var filteredShelfList: ArrayList<ShelfModel> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so scan replies reach onEventMainThread
        // only while the screen exists.
        EventBusHelper.register(this)
        StatusBarUtil.setStatusBar(this, findViewCached(R.id.title_bar) as TitleBarLayout, R.drawable.bzui_titlebar_background, 255, true)
        TitleBarUtil.setTitle(findViewCached(R.id.title_bar) as TitleBarLayout, this, "货架选择")
        adapter = SelectInventoryShelfAdapter(this)
        (findViewCached(R.id.select_inventory_recycler) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findViewCached(R.id.select_inventory_recycler) as RecyclerView).adapter = adapter
        bindListeners()
        // Runs after the listeners are bound. It may call finish() at once when no shelf matches.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    private fun bindListeners() {
        (findViewCached(R.id.search_edit) as EditText).setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter is consumed on both key-down and key-up, but filtering runs only on
                // key-up, so one press filters once.
                if (event.action == KeyEvent.ACTION_UP) {
                   filterShelves()
                }
                return@setOnKeyListener true
            }
            false
        }
        (findViewCached(R.id.tv_search) as TextView).setOnClickListener {
            filterShelves()
        }
        adapter?.setSelectBack(object : SelectInventoryShelfAdapter.SelectBackListener {
            override fun onShelfSelected(item: ShelfModel) {
                // Reuses the launching intent as the result data, so its original extras travel
                // back with the chosen shelf.
                intent.putExtra("shelfData", item)
                setResult(1, intent)
                finish()
            }

        })
        (findViewCached(R.id.img_shelf_scan) as ImageView).setOnClickListener {
            // Opens the scanner with callbackName "shelfCode". That name is what onEventMainThread
            // checks to accept the reply.
            Router.getInstance().build("lsscan").withString("type","3").withString("callbackName","shelfCode").navigation(mContext)
        }
    }

    private fun filterShelves() {
        val s = (findViewCached(R.id.search_edit) as EditText).text.toString()
        if (TextUtils.isEmpty(s)) {
            adapter?.setModelList(shelfList)
            return
        } else {
            filteredShelfList = ArrayList()
            for (shelfModel in shelfList) {
                // Case-sensitive substring match on code or description. Searching "A1" keeps code
                // "A12" and description "Row A1", but not code "a12". Empty text restores the full
                // list instead.
                if (shelfModel.shelf_code.indexOf(s) != -1 || shelfModel.shelf_desc.indexOf(s) != -1) {
                    filteredShelfList.add(shelfModel)
                }
            }
            adapter?.setModelList(filteredShelfList)
        }
    }

    private fun initData() {
        val build = intent.getStringArrayListExtra("shelfs") ?: ArrayList()
        val existShelf = AppConfigStore.getInstance().getShelfList(false)
        // Keeps the intent's order. For "shelfs" = [S3, S1] and stored shelves S1, S2, S3, the
        // list becomes S3, S1. A code listed twice is added twice.
        for (s in build) {
            for (shelfModel in existShelf) {
                if(TextUtils.equals(s,shelfModel.shelf_code)){
                    shelfList.add(shelfModel)
                }
            }
        }
        if (shelfList.size > 0) {
            adapter?.setModelList(shelfList)
        } else {
            // No result is set before finish(), so the caller gets whatever default result the
            // platform supplies.
            showToast("未查询到可用货架")
            finish()
        }
        (findViewCached(R.id.search_edit) as EditText).requestFocus();
    }


    override fun createPresenter(): BSBasePresenterImpl<BSBaseView> {
        return BSBasePresenterImpl()
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // 在主线程中处理事件
    fun onEventMainThread(event: LSScanToH5Event?) {
        if(TextUtils.equals("shelfCode",event!!.h5CallBack)){
            // A null result returns silently, while an empty one shows a toast. Only a real value
            // fills the search box and refilters.
            if (event.getScanResult() == null)
                return
            if (TextUtils.isEmpty(event.getScanResult())) {
                showToast("扫码结果失败")
                return
            }
            (findViewCached(R.id.search_edit) as EditText).setText(event.getScanResult())
            filterShelves()
        }

    }
}
