/*
 * Shows a searchable list of storage locations (RePlayTaskModel items) passed in the
 * "reTaskStoreList" extra, and returns the picked one to the caller. It reuses the shelf-selection
 * layout, changing only the title and search hint. filterStores narrows the list by locationCode
 * or locationName. The search box is filled by typing, or by a scan whose reply arrives as an
 * LSScanToH5Event on the main thread. Selecting a row puts it in the launching intent under
 * "storeData", sets result code 2 and finishes.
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
import com.telvivio.model_offline_check.adapter.SelectInventoryStoreAdapter
import com.telvivio.model_offline_check.daomodel.RePlayTaskModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Route

@Route(path = "choosereplaystore")
class ChooseRePlayStoreActivity : BSBaseActivity<BSBaseView, BSBasePresenterImpl<BSBaseView>>() {

    private var adapter: SelectInventoryStoreAdapter? = null
    /**
     * Memoizes findViewById by id. Only views that are found get stored, so an id missing from the
     * layout is looked up again each time.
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
     * Replaced wholesale by initData from the intent. filterStores never alters it and builds a
     * new filteredStoreList per non-empty search.
     */
    private var storeList: ArrayList<RePlayTaskModel> = ArrayList()
    private var filteredStoreList: ArrayList<RePlayTaskModel> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(
            this,
            findViewCached(R.id.title_bar) as TitleBarLayout,
            R.drawable.bzui_titlebar_background,
            255,
            true
        )
        TitleBarUtil.setTitle(findViewCached(R.id.title_bar) as TitleBarLayout, this, "储位选择")
        (findViewCached(R.id.search_edit) as EditText).setHint("请输入储位编码或名称")
        adapter = SelectInventoryStoreAdapter(this)
        (findViewCached(R.id.select_inventory_recycler) as RecyclerView).layoutManager =
            LinearLayoutManager(this)
        (findViewCached(R.id.select_inventory_recycler) as RecyclerView).adapter = adapter
        bindListeners()
        // initData may already call finish() on an empty list. Registration below still happens
        // and is undone in onDestroy.
        initData()
        // The location-code scan answers through LSScanToH5Event (onEventMainThread below).
        EventBusHelper.register(this)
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
                    filterStores()
                }
                return@setOnKeyListener true
            }
            false
        }
        (findViewCached(R.id.tv_search) as TextView).setOnClickListener {
            filterStores()
        }
        adapter?.setSelectBack(object : SelectInventoryStoreAdapter.StoreSelectBackListener {
            override fun onStoreSelected(item: RePlayTaskModel) {
                intent.putExtra("storeData", item)
                // Result code 2 differs from the shelf picker's 1, so a caller can tell the two
                // results apart by code alone.
                setResult(2, intent)
                finish()
            }
        })
        (findViewCached(R.id.img_shelf_scan) as ImageView).setOnClickListener {
            // Sends the same "shelfCode" callback name as the shelf picker. onEventMainThread
            // accepts replies by that name.
            Router.getInstance().build("lsscan").withString("type", "3")
                .withString("callbackName", "shelfCode").navigation(mContext)
        }
    }

    private fun filterStores() {
        val s = (findViewCached(R.id.search_edit) as EditText).text.toString()
        if (TextUtils.isEmpty(s)) {
            adapter?.setModelList(storeList)
            return
        } else {
            filteredStoreList = ArrayList()
            for (shelfModel in storeList) {
                // Case-sensitive substring match. Searching "B0" keeps locationCode "B01" and
                // locationName "Zone B0", but not "b01". Empty text shows the full list again.
                if (shelfModel.locationCode.indexOf(s) != -1 || shelfModel.locationName.indexOf(s) != -1) {
                    filteredStoreList.add(shelfModel)
                }
            }
            adapter?.setModelList(filteredStoreList)
        }
    }

    private fun initData() {
        // A missing extra yields an empty list, which leads to the toast-and-finish branch with no
        // result set.
        storeList = intent.getParcelableArrayListExtra("reTaskStoreList") ?: ArrayList()
        if (storeList.size > 0) {
            adapter?.setModelList(storeList)
        } else {
            showToast("未查询到可用储位")
            finish()
        }
    }


    override fun createPresenter(): BSBasePresenterImpl<BSBaseView> {
        return BSBasePresenterImpl()
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // 在主线程中处理事件
    fun onEventMainThread(event: LSScanToH5Event?) {
        if (TextUtils.equals("shelfCode", event!!.h5CallBack)) {
            // A null result returns silently, while an empty one shows a toast. Only a real value
            // fills the search box and refilters.
            if (event.getScanResult() == null)
                return
            if (TextUtils.isEmpty(event.getScanResult())) {
                showToast("扫码结果失败")
                return
            }
            (findViewCached(R.id.search_edit) as EditText).setText(event.getScanResult())
            filterStores()
        }

    }
}
