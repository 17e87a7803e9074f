/*
 * Shows a strip of task-category tabs, each titled with a count, and below it one child fragment
 * for the chosen category. Tab data comes from an activity-scoped WorkBenchViewModel: each
 * emission of taskCountLiveData rebuilds every tab and picks the selection again, and each tab
 * selection posts taskCountInterfaceRefresh. The chosen tab is tracked by the isSelected flag on
 * its title view, set by updateTabSelection, together with the remembered selectedTabModel and
 * selectedTabPosition. An EventBus message lowers the chosen tab's count and drops the tab once
 * the count reaches zero.
 */
package com.quarinex.workbench.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.quarinex.common.base.BSBaseFragment
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.base.BSBaseView
import com.quarinex.common.model.BaseDataEntity
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.router.Router
import com.quarinex.workbench.R
import com.quarinex.workbench.model.WorkBenchTabCountModel
import com.quarinex.workbench.viewmodel.WorkBenchViewModel
import kotlinx.android.synthetic.main.card_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pager.TabPagerAdapter
import app.workbench.model.PageRouteTable

class WorkBenchTaskDetailFragment : BSBaseFragment<BSBaseView, BSBasePresenterImpl<BSBaseView>>() {
    /**
     * Maps a category id to a router path.
     */
    private val routes: MutableMap<String, String> = PageRouteTable.routeMap()
    private lateinit var tabPagerAdapter: TabPagerAdapter
    private lateinit var viewModel: WorkBenchViewModel
    private var selectedTabModel: WorkBenchTabCountModel? = null
    private var selectedTabPosition = -1
    /**
     * Routes to the category's page and adds it to fl_tab_container under tag wb_0, the tag
     * removeTabFragment looks up, so only one child is tracked. If navigation does not return a
     * Fragment, nothing is added.
     */
    private fun showTabFragment(cate: String) {
        (Router.getInstance().build(
            routes[cate]
        )
            .withString("path", routes[cate])
            .withString("wb_recycler_view_tag", "wb_0").navigation(context) as? Fragment)?.run {
            this@WorkBenchTaskDetailFragment.childFragmentManager.beginTransaction().add(R.id.fl_tab_container, this, "wb_0").commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.card_detail;
    }

    override fun createPresenter(): BSBasePresenterImpl<BSBaseView> {
        return BSBasePresenterImpl()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, so events can arrive while no view exists.
        EventBusHelper.register(this)
        // Activity scope shares the counts with other users of this view model in the same
        // activity.
        viewModel = ViewModelProvider(activity!!).get(WorkBenchViewModel::class.java)
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BaseDataEntity<String>) {
        // tab_layout is reached through the view, so events are ignored before onViewCreated and
        // after onDestroyView.
        if (view == null) return
        if (TextUtils.equals(event.data, "work_bench_tab_count_auto_minus")) {
            var i = -1;
            for (index in 0 until tab_layout.tabCount) {
                var tab = tab_layout.getTabAt(index)
                var view = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
                // The chosen tab is found by its title's isSelected flag rather than tab_layout's
                // selection, because setupTabs adds tabs without selecting them.
                if (view?.isSelected == true) {
                    var model = tab?.tag as? WorkBenchTabCountModel
                    // Counts are strings. An empty count is skipped, and a non-numeric one makes
                    // toInt throw. Example: "3" becomes "2" with title waitDesc(2); "1" becomes 0
                    // and the tab is removed.
                    if (!TextUtils.isEmpty(model?.count)) {
                        val o = (model?.count ?: "0").toInt() - 1;
                        model?.count = "$o"
                        if (o > 0)
                            view.text = model?.waitDesc + "(" + o + ")"
                        else {
                            tab_layout.removeTabAt(index)
                            i = index;
                        }
                    }
                }
            }
            if (i >= 0) {
                // After removal, the next tab sits at index i; if the removed tab was last, tab 0
                // is chosen. Example: removing index 2 of three tabs leaves two, so tab 0 is
                // selected. selectTab fires onTabSelected.
                var in1 = if (i < tab_layout.tabCount) i else 0
                tab_layout.selectTab(tab_layout.getTabAt(in1));
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabPagerAdapter = TabPagerAdapter(activity, childFragmentManager, System.currentTimeMillis())
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Each selection drops the current child and requests new counts; a new child is
                // added only by setupTabs on the next emission.
                updateTabSelection(tab)
                removeTabFragment()
                selectedTabModel = tab?.tag as? WorkBenchTabCountModel
                selectedTabPosition = tab_layout.selectedTabPosition;

                viewModel.taskCountInterfaceRefresh.postValue(true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        viewModel.run {
            taskCountLiveData.observe(viewLifecycleOwner) {
                setupTabs(it)
            }
        }
    }

    private val tabInflater: LayoutInflater by lazy { LayoutInflater.from(activity) }
    private fun setupTabs(data: List<WorkBenchTabCountModel>) {
        // Each emission starts over: old tabs and the child go, and an empty list shows
        // ll_empty_tab with no child.
        tab_layout.removeAllTabs()
        removeTabFragment()
        if (data.isNullOrEmpty()) {
            ll_empty_tab.visibility = View.VISIBLE
            return
        }
        ll_empty_tab.visibility = View.GONE

        var selectIndex = -1
        var defaultSelectIndex = 0

        data.forEachIndexed { index, model ->
            tab_layout.newTab().run {
                tag = model
                customView = tabInflater.inflate(R.layout.work_bench_tab_view, tab_layout, false).apply {
                    findViewById<TextView>(R.id.tv_tab_title).text = model.waitDesc + "(" + model.count + ")"
                }
                // Passing false keeps tab_layout from selecting the tab, so onTabSelected does not
                // fire while the tabs are built.
                tab_layout.addTab(this, false)
            }
            // A remembered category that is still present wins; with duplicates, the last match is
            // kept.
            selectedTabModel?.run {
                if (!TextUtils.isEmpty(categoryId)) {
                    if (TextUtils.equals(model.categoryId, categoryId))
                        selectIndex = index
                }
            }
        }
        // Otherwise the remembered position is used if a category was remembered and the position
        // still fits; else tab 0. Example: remembered position 3 with two tabs gives 0.
        if (selectIndex == -1) {
            selectIndex = if (TextUtils.isEmpty(selectedTabModel?.categoryId) || selectedTabPosition >= data.size) defaultSelectIndex else selectedTabPosition
        }
        // Only the styling and the child follow selectIndex; tab_layout's own selected position is
        // left unchanged.
        updateTabSelection(tab_layout.getTabAt(selectIndex))
        showTabFragment(data[selectIndex].categoryId ?: "")
    }

    private fun removeTabFragment() {
        val findFragmentByTag = childFragmentManager.findFragmentByTag("wb_0")

        findFragmentByTag.takeIf { it != null }?.run {
            this@WorkBenchTaskDetailFragment.childFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }


    /**
     * Bolds and marks every tab whose categoryId matches the given tab's non-empty id and clears
     * the rest; a null tab or an empty id clears all.
     */
    private fun updateTabSelection(tab: TabLayout.Tab?) {
        for (index in 0 until tab_layout.tabCount) {
            val tabAt = tab_layout.getTabAt(index)
            val customView = tabAt?.customView
            val tvTabTitle = customView?.findViewById<TextView>(R.id.tv_tab_title)
            val tabLine = customView?.findViewById<View>(R.id.tab_line)
            val categoryId = (tab?.tag as? WorkBenchTabCountModel)?.categoryId
            if (!TextUtils.isEmpty(categoryId) && TextUtils.equals(categoryId, (tabAt?.tag as? WorkBenchTabCountModel)?.categoryId)) {
                tvTabTitle?.typeface = Typeface.DEFAULT_BOLD;
                tvTabTitle?.isSelected = true;
                tabLine?.isSelected = true;
            } else {
                tvTabTitle?.typeface = Typeface.DEFAULT;
                tvTabTitle?.isSelected = false;
                tabLine?.isSelected = false;
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
