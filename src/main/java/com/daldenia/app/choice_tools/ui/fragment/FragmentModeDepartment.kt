/*
 * Hosts department selection with tabs and a search box. Two tabs switch between a tree child
 * fragment and a list child fragment inside the child fragment manager, while the search box sends
 * queries through searchViewModel and shows results in searchResultView. initViewModel fills the
 * lateinit view models that initDataBindConfig, bindData and resetSearch read, so it must run
 * before them. ModeSavedDataViewModel is fetched from the activity, so its selection map and
 * change signal are shared with other fragments of that activity. Picking a search result in
 * single-choice mode outputs the result and finishes the activity.
 */
package com.daldenia.app.choice_tools.ui.fragment

import databind.DataBindConfig
import jetpack.ListData

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.LogUtils
import com.quarinex.basic.base.jetpack.JPBaseFragment
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.common.utils.hideKeyboard
import com.quarinex.router.Router
import com.daldenia.app.choice_tools.R
import com.daldenia.app.choice_tools.databinding.VelriNorDepartmentLayoutBinding
import com.daldenia.app.choice_tools.main.AppVelriNorApiHelper
import com.daldenia.app.choice_tools.model.ListNodeModel
import com.daldenia.app.choice_tools.model.NodeDataBean
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorDepartmentViewModel
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorSearchViewModel
import com.daldenia.app.choice_tools.mvvm.viewmodel.ModeSavedDataViewModel
import com.daldenia.app.choice_tools.ui.activity.VelriNorMainActivity

import router.Route
import binding.BR

/**
 * 通用选择 模式：按部门选择。
 * 1.树形结构部门选择；
 * 2.列表部门选择；
 * 3.输入搜索部门选择。
 */
@Route(path = "fragment_mode_department")
class FragmentModeDepartment : JPBaseFragment<VelriNorDepartmentLayoutBinding>() {

    companion object Factory {
        fun create(context: Context, args: Bundle? = null): FragmentModeDepartment {

            val argBundle = args ?: Bundle()

            // A null args becomes an empty Bundle, so arguments is never null after create.
            return (Router.getInstance().build("fragment_mode_department").skip().navigation(context) as FragmentModeDepartment)
                .apply {
                    arguments = argBundle
                }
        }
    }

    val viewCache = mutableMapOf<Int, View>()
    private val tag = FragmentModeDepartment::class.java.name

    /**
     * Holds the clamped index last chosen by showFragmentAt.
     */
    private var currentTabIndex = 0
    /**
     * Holds the child fragment currently shown; it stays null until the first showFragmentAt, so
     * nothing is hidden on the first switch.
     */
    private var currentFragment: Fragment? = null
    /**
     * Index 0 is the tree fragment and index 1 is the list fragment, matching tab one and tab two.
     */
    private val fragmentItems = arrayListOf<Fragment>()
    /**
     * Read from the arguments in initView; when false, submitSelection returns without finishing.
     */
    private var isSingleChoice = false

    //通用选择模式
    private lateinit var modeSavedDataViewModel: ModeSavedDataViewModel
    private lateinit var pageViewModel: VelriNorDepartmentViewModel
    private lateinit var searchViewModel: VelriNorSearchViewModel

    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)

        //初始化观察LiveData
        setLiveDataObserver(searchViewModel.listData) { onSearchResultChanged(it) }

    }

    override fun getLayoutId() = R.layout.choice_tools_department_layout

    override fun initData(data: Bundle?, args: Bundle?) {
        super.initData(data, args)

    }

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(layoutId)
            .addBindingParam(BR.vm, pageViewModel)
            .addBindingParam(BR.click, TabClickHandler())
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        // Missing arguments or a missing key both give false.
        isSingleChoice = arguments?.getBoolean("mIsSingleChoice", false) ?: false

        binding.searchInput.setOnEditorActionListener { textView, actionId, keyEvent ->
            onSearchEditorAction(textView, actionId, keyEvent)
        }

        // With no context no children are added, and showFragmentAt then returns early.
        context?.also {
            val bundle = Bundle()
            bundle.putInt("currentSelectId", 1)//1,部门选择。
            bundle.putBoolean("mIsSingleChoice", isSingleChoice)
            // Both children receive the same Bundle instance.
            fragmentItems.add(TreeDepartmentFragment.createFragment(it, bundle))
            fragmentItems.add(ListFragment.create(it, bundle))
        }

        // This runs after fragmentItems is filled, so the first tab click finds index 0.
        initTabs()
    }

    private fun resetSearch() {
        //清空搜索框和搜索结果
        pageViewModel.searchInput.value = ""
        binding.searchResultView.visibility = View.GONE
        // A ListData with a null list makes the observer stop right after hiding the keyboard and
        // progress, so no result is shown.
        searchViewModel.listData.value = ListData(null, true, false)
    }

    private fun initTabs() {
        // If no handler is bound yet, the safe call does nothing and no child is shown.
        binding.click?.onClickTabOne()
    }

    override fun initViewModel(): JPBaseViewModel {
        //找到共享数据实例
        modeSavedDataViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelProvider.NewInstanceFactory()
        ).get(ModeSavedDataViewModel::class.java)

        // The page view model is returned as this fragment's main view model and is bound as vm.
        pageViewModel = getFragmentViewModel(VelriNorDepartmentViewModel::class.java)
        searchViewModel = getFragmentViewModel(VelriNorSearchViewModel::class.java)
        return pageViewModel
    }

    override fun onVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.onVisibleToUserChanged(isVisibleToUser)
        if (!isVisibleToUser) {
            // Hiding the page clears the query and results, so returning to it shows no stale
            // search.
            resetSearch()
        }
    }

    inner class TabClickHandler {

        fun onClickTabOne() {
            LogUtils.dTag(tag, "clickTabOne()")
            updateTabState(binding.topTabBinding.tabOneView, true)
            updateTabState(binding.topTabBinding.tabTwoView, false)
            showFragmentAt(0)
        }

        fun onClickTabTwo() {
            LogUtils.dTag(tag, "clickTabTwo()")
            updateTabState(binding.topTabBinding.tabOneView, false)
            updateTabState(binding.topTabBinding.tabTwoView, true)
            showFragmentAt(1)
        }

        fun onClickTabThree() {
            LogUtils.dTag(tag, "clickTabThree()")
        }

        /**
         * Shows the current value of pageViewModel.name in a toast.
         */
        fun showHandleName() {
            showToast("handleName: ${pageViewModel.name.value}")
        }
    }

    private fun updateTabState(view: TextView, select: Boolean) {
        // isSelected is set first because the drawable choice below reads it.
        view.isSelected = select
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, 0, if (view.isSelected) {
                R.drawable.shape_tab_bottom_bg
            } else R.drawable.shape_tab_bottom_bg_def
        )
    }

    @Synchronized
    private fun showFragmentAt(index: Int) {
        //切换显示指定位置的界面，已添加的界面只做显示/隐藏
        if (fragmentItems.size < 1) {
            return
        }

        // An index past the end is clamped, so index 5 with two children shows index 1.
        val findIndex = index.coerceAtMost(fragmentItems.size - 1)
        val find = fragmentItems[findIndex]
        // Choosing the fragment already shown commits nothing.
        if (currentFragment != find) {
            val manager = childFragmentManager
            currentFragment?.also {
                // commitAllowingStateLoss lets the switch commit even after state is saved, at the
                // cost of that change possibly not being restored.
                manager.beginTransaction().hide(it).commitAllowingStateLoss()
            }
            this.currentFragment = find
            currentTabIndex = findIndex
            if (find.isAdded) {
                manager.beginTransaction()
                    .show(find)
                    .commitAllowingStateLoss()
            } else {
                // A fragment that is not added is added into fl_fragment_layout.
                manager.beginTransaction()
                    .add(R.id.fl_fragment_layout, find)
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Every editor action, whatever its action id or key event, starts a search and is reported as
     * handled.
     */
    private fun onSearchEditorAction(t: TextView, i: Int, k: KeyEvent?): Boolean {
        performSearch(t.text.toString())
        return true
    }

    private fun performSearch(str: String) {
        // Only the empty string is rejected, so a query of spaces is still sent.
        if (TextUtils.isEmpty(str)) {
            showToast("搜索框输入不能为空！")
            return
        }
        //进行 查询动作，等待，LiveData数据观察，消失键盘和等待进度框显示。
        searchViewModel.request.search(1, str)
        showLoadingProgress()
    }

    private fun onSearchResultChanged(it: ListData<ListNodeModel>?) {
        // The keyboard and progress are cleared before any early return, so a reset or a hidden
        // page still dismisses them.
        binding.searchInput.hideKeyboard()
        hideLoadingProgress()

        if (isFragmentHidden()) {
            return
        }

        LogUtils.dTag(tag, "mAppViewModelSearch.listData：$it")
        // A null list comes from resetSearch, not from a real search.
        if (it?.list == null) {
            LogUtils.dTag(tag, "搜索结果页面关闭，清空数据！")
            return
        }
        if (it.list?.isEmpty() == true) {
            showToast("搜索结果为空！")
            return
        }

        //显示搜索结果。
        binding.searchResultView.visibility = View.VISIBLE

        val itemCallback = fun(isSelect: Boolean?, node: ListNodeModel?) {
            // The search is cleared before acting, so the result view is already gone when the
            // selection is handled.
            resetSearch() // 清空搜索Title和界面。数据。

            if (isSelect == true) {
                submitSelection(node)
            } else {
                // A false or null isSelect only signals through the shared view model that the
                // search selection changed.
                modeSavedDataViewModel.searchResultChangeLD.value = true
            }
        }
        binding.searchResultView.setData(
            searchViewModel,
            modeSavedDataViewModel.getOrCreateDataMap(1),// 1部门模式
            isSingleChoice,
            itemCallback
        )

    }

    //最后的提交状态变量submitFinish为true.
    private fun submitSelection(node: ListNodeModel? = null) {
        if (!isSingleChoice) {
            return//多选没有
        }
        (activity as VelriNorMainActivity?)?.isSubmitFinish = true
        val list = arrayListOf<NodeDataBean>()

        if (node == null) {
            // A null node still outputs an empty list and finishes the activity after the toast.
            showToast("数据异常请重新选择")
        } else {
            list.add(node.dataNode)
        }

        //输出结果并关闭界面。
        AppVelriNorApiHelper.instance.outputResult(false, list)
        // The deprecated app.velrinor.VelriNorApi reads the choice as an Activity result.
        activity?.setResult(android.app.Activity.RESULT_OK, android.content.Intent().putParcelableArrayListExtra("data", list))
        activity?.finish()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Cached views belong to the current view hierarchy, which is why onDestroyView empties
        // the cache.
        return viewCache[id] ?: view?.findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the cached views of the destroyed view so they are not returned for a new view.
        clearViewCache()
    }

}
