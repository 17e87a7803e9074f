/*
 * Lets the user pick a shelf. It loads the shelf list from AppConfigStore and, when a
 * "categoryCode" extra is given, keeps only shelves in that category, then shows them through
 * SelectInventoryShelfAdapter. The Enter key, the search button and scan results received over the
 * event bus all narrow the shown list with filterShelves. Tapping a row puts the chosen ShelfModel
 * into the intent as "shelfData", returns result code 1 and finishes. The event bus registration
 * made in onCreate is undone in onDestroy, which also releases the store.
 */
package com.telvivio.model_offline_check.activity.startcheck

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import androidx.recyclerview.widget.LinearLayoutManager

import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.base.BSBaseView
import com.quarinex.common.function.event.LSScanToH5Event
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.router.Router
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.adapter.SelectInventoryShelfAdapter
import com.telvivio.model_offline_check.daomodel.ShelfModel

import kotlinx.android.synthetic.main.activity_select_inventory_shelf.*

import offlinedata.AppConfigStore

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import router.Route

@Route(path = "chooseinventoryshelf")
class ChooseInventoryShelfActivity : BSBaseActivity<BSBaseView, BSBasePresenterImpl<BSBaseView>>() {

    /**
     * This is the base list after category narrowing. Every search filters this list, not the rows
     * currently shown, so clearing the search restores every shelf.
     */
    private var shelves: ArrayList<ShelfModel> = arrayListOf()
    private var filteredShelves: ArrayList<ShelfModel> = arrayListOf()
    private var adapter: SelectInventoryShelfAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_select_inventory_shelf
    override fun createPresenter(): BSBasePresenterImpl<BSBaseView> = BSBasePresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
        StatusBarUtil.setStatusBar(this, title_bar, R.drawable.bzui_titlebar_background, 0xff, true)
        TitleBarUtil.setupTitleBar(title_bar, this, "货架选择")

        // The adapter must exist before bindListeners runs, because setSelectBack is called on it
        // through a safe call and would otherwise be skipped.
        adapter = SelectInventoryShelfAdapter(this)
        select_inventory_recycler.layoutManager = LinearLayoutManager(this)
        select_inventory_recycler.adapter = adapter

        bindListeners()

        val list = AppConfigStore.getInstance().getShelfList(false)

        val categoryCode = intent.getStringExtra("categoryCode")

        // With no shelves, the screen shows a toast and closes. The focus request below still
        // runs.
        if (list.size < 1) {
            showToast("未查询到可用货架")
            finish()
        } else {
            shelves = arrayListOf()
            // A null or empty categoryCode keeps every shelf. Otherwise only exact matches stay,
            // so "A1" keeps just the shelves whose category_code is "A1".
            if (!TextUtils.isEmpty(categoryCode)) {
                for (shelf in list) {
                    if (TextUtils.equals(shelf.category_code, categoryCode)) {
                        shelves.add(shelf)
                    }
                }
            } else {
                for (shelf in list) {
                    shelves.add(shelf)
                }
            }

            adapter?.setModelList(shelves)
        }
        search_edit.requestFocus()
    }

    private fun bindListeners() {
        // Enter is consumed on both key down and key up, but filtering runs only on key up, so one
        // press filters once.
        search_edit.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    filterShelves()
                }
                true
            } else {
                false
            }
        }
        tv_search.setOnClickListener {
            filterShelves()
        }
        adapter?.setSelectBack(object : SelectInventoryShelfAdapter.SelectBackListener {
            override fun onShelfSelected(model: ShelfModel) {
                intent.putExtra("shelfData", model)
                setResult(1, intent)
                finish()
            }
        })

        // The scan request is tagged with the callback name "shelfCode", and onEventMainThread
        // acts only on events that carry this same tag.
        img_shelf_scan.setOnClickListener {
            Router.getInstance().build("lsscan")
                .withString("type", "3")
                .withString("callbackName", "shelfCode")
                .navigation(mContext)
        }
    }

    /**
     * The match is a case-sensitive substring test on code or description, so the key "03" matches
     * the code "B-03-1".
     */
    private fun filterShelves() {
        val key = search_edit.text.toString()
        if (TextUtils.isEmpty(key)) {
            adapter?.setModelList(shelves)
            return
        }
        filteredShelves = arrayListOf()
        for (m in shelves) {
            if (m.shelf_code.indexOf(key)!= -1
                || m.shelf_desc.indexOf(key) != -1) {
                filteredShelves.add(m)
            }
        }
        adapter?.setModelList(filteredShelves)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        AppConfigStore.getInstance().release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LSScanToH5Event?) {
        event!!
        if (TextUtils.equals("shelfCode", event.h5CallBack)) {
            // A null scan result is ignored silently. An empty one shows a toast.
            if (event.scanResult == null) {
               return
            }
            if (TextUtils.isEmpty(event.scanResult)) {
                showToast("扫码结果失败")
                return
            }
            // The scanned code is placed in the search box before filtering, because filterShelves
            // reads its key from that box.
            search_edit.setText(event.scanResult)
            filterShelves()
        }
    }

}
