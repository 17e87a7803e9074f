/*
 * Shows sale orders passed in through the "vs_return_list" extra as an expandable list of groups
 * and their child items, lets the user tick children, and returns the ticked ones to the caller.
 * onCreate builds the adapter first and then hands the incoming list to the presenter. The view
 * callback showSaleList puts grouped data into that adapter. On confirm the activity walks every
 * group's children, and when at least one is ticked it returns them as an OK result under
 * "select_return_list" before closing.
 */
package com.quarinex.pos.activity.voms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.utils.TitleBarUtil
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.titlebar.TitleBarLayout
import com.quarinex.pos.R
import com.quarinex.pos.adapter.PosVSReturnSelectAdapter
import com.quarinex.pos.model.PosVsReturnSelectSaleAssemble
import com.quarinex.pos.model.PosVsReturnSelectSaleModel
import com.quarinex.pos.presenter.PosVSReturnSelectSalePresenter
import com.quarinex.pos.presenter.PosVSReturnSelectSaleView
import java.util.ArrayList
import router.Route

@Route(path = "posvirtualserviceselectreturnsale")
class PosVSReturnSelectActivity:BSBaseActivity<PosVSReturnSelectSaleView, PosVSReturnSelectSalePresenter>(),PosVSReturnSelectSaleView {

    private lateinit var adapter: PosVSReturnSelectAdapter

    override fun createPresenter(): PosVSReturnSelectSalePresenter = PosVSReturnSelectSalePresenter()

    override fun getLayoutId(): Int = R.layout.pos_vs_return_select_sale_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before the presenter is given data, because showSaleList writes to the
        // lateinit adapter and would throw if it were not yet set.
        initView()
        StatusBarUtil.setStatusBarBackground(this,findViewById<TitleBarLayout>(R.id.tbl_title),R.drawable.bzui_titlebar_background,255,true)
        TitleBarUtil.setTitleBar(findViewById<TitleBarLayout>(R.id.tbl_title),this,"选择订单",null,true)
        val bundle = intent?.extras
        bundle?.let {
            // Without extras, or without this list in them, the presenter is never called and the
            // list stays empty.
            val list = it.getParcelableArrayList<PosVsReturnSelectSaleModel>("vs_return_list")
            list?.let {
                presenter?.loadSaleOrders(it)
            }
        }
    }

    private fun initView() {
        adapter = PosVSReturnSelectAdapter(findViewById<ExpandableListView>(R.id.expand_list_view))
        adapter.notifyDataSetChanged()
        findViewById<ExpandableListView>(R.id.expand_list_view).run {
            setAdapter(this@PosVSReturnSelectActivity.adapter)
        }
        findViewById<TextView>(R.id.tv_sure).run {
            setOnClickListener { confirmSelection(it) }
        }
        findViewById<ExpandableListView>(R.id.expand_list_view).run {
            setOnGroupClickListener { parent, v, groupPosition, id ->
                onGroupClick(parent, v, groupPosition, id)
            }
        }
    }

    override fun showSaleList(dataList: MutableList<PosVsReturnSelectSaleAssemble>?) {
        dataList?.let {
            // A null or empty result is ignored, so whatever the adapter already holds stays on
            // screen.
            if(it.isNotEmpty()){
                adapter.list = it
            }
        }
    }

    private fun confirmSelection(view: View) {
        val returnList = mutableListOf<PosVsReturnSelectSaleModel>()
        val list = adapter.list
        for (i in list){
            for ( k in i.datas){
                if(k.isChildSelect){
                    returnList.add(k)
                }
            }
        }
        // With nothing ticked the tap does nothing: no result is set and the screen stays open.
        if(returnList.isNotEmpty()){
            val data = Intent().apply {
                // The cast holds because mutableListOf creates a java.util.ArrayList.
                putParcelableArrayListExtra("select_return_list", returnList as ArrayList<out Parcelable>)
            }
            setResult(Activity.RESULT_OK,data)
            finishActivity()
        }
    }

    // Consume group clicks so the groups are not collapsed
    private fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {

        return true
    }
}
