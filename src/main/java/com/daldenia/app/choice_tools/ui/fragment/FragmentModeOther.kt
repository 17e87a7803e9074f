/*
 * Runs one tree-type choice screen, picking its child pages from the currentSelectId argument: 2
 * gets a tree and a list, 3 gets two trees and a list, and 4 gets a single tree. Tab clicks come
 * in through TabClickHandler, which is bound into the layout. They mark one tab as selected and
 * call switchFragment, which adds a page to the child fragment manager the first time and
 * afterwards only shows or hides it. Text typed into the search box goes to searchViewModel, and
 * its listData is rendered in searchResultView. A pick from the results either finishes the
 * activity or signals ModeSavedDataViewModel, which is scoped to the activity.
 */
package com.daldenia.app.choice_tools.ui.fragment

import databind.DataBindConfig
import jetpack.ListData
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.LogUtils
import com.quarinex.basic.base.jetpack.JPBaseFragment
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.common.utils.CommonUtils
import com.quarinex.router.Router
import com.daldenia.app.choice_tools.R
import com.daldenia.app.choice_tools.databinding.VelriNorOtherModeLayoutBinding
import com.daldenia.app.choice_tools.main.AppVelriNorApiHelper
import com.daldenia.app.choice_tools.model.ListNodeModel
import com.daldenia.app.choice_tools.model.NodeDataBean
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorOtherModeViewModel
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorSearchViewModel
import com.daldenia.app.choice_tools.mvvm.viewmodel.ModeSavedDataViewModel
import com.daldenia.app.choice_tools.ui.activity.VelriNorMainActivity
import router.Route
import binding.BR

/**
 * data structure tree 类型
 * */
@Route(path = "fragment_mode_other")
class FragmentModeOther : JPBaseFragment<VelriNorOtherModeLayoutBinding>() {
    companion object {
        /**
         * A null bundle becomes an empty Bundle, so initView later falls back to currentSelectId
         * -1 and single choice off.
         */
        fun newInstance(context: Context, bundle: Bundle? = null): FragmentModeOther {
            val mBundle = bundle ?: Bundle()
            val fragment = Router.getInstance().build("fragment_mode_other").skip().navigation(context)
                    as FragmentModeOther
            fragment.arguments = mBundle
            return fragment
        }
    }

    /**
     * An inner class, so it can reach binding and pageViewModel. Each click selects exactly one of
     * the three tab views and passes that tab's index to switchFragment.
     */
    inner class TabClickHandler {
        // tab1
        fun clickTabOne2() {
            LogUtils.dTag(tag, "clickTabOne()")
            setTabSelected(binding.topTabView.tabOneView, true)
            setTabSelected(binding.topTabView.tabTwoView, false)
            setTabSelected(binding.topTabView.tabThreeView, false)
            switchFragment(0)
        }

        // tab2
        fun clickTabTwo2() {
            LogUtils.dTag(tag, "clickTabTwo()")
            setTabSelected(binding.topTabView.tabOneView, false)
            setTabSelected(binding.topTabView.tabTwoView, true)
            setTabSelected(binding.topTabView.tabThreeView, false)
            // Index 1 exists only in modes 2 and 3. In mode 4 switchFragment clamps it back to
            // page 0.
            switchFragment(1)
        }

        // tab 3
        fun clickTabThree2() {
            LogUtils.dTag(tag, "clickTabThree()")
            setTabSelected(binding.topTabView.tabOneView, false)
            setTabSelected(binding.topTabView.tabTwoView, false)
            setTabSelected(binding.topTabView.tabThreeView, true)
            // Only mode 3 has a page at index 2. In mode 2 this tab is hidden, and any call would
            // still be clamped to page 1.
            switchFragment(2)
        }

        fun handleName() {
            // Shows the value initView wrote into name, for example "--->3" in mode 3.
            showToast("handleName: ${pageViewModel.name.value}")
        }
    }

    /** 获取选择器 传入的当前页面请求类型 */
    private var currentSelectId: Int = -1

    /**  是否是单选 */
    private var isSingleChoice: Boolean = false

    /**  自身Viewmodel */
    private lateinit var pageViewModel: VelriNorOtherModeViewModel

    /**  默认搜索的viewmodel */
    private lateinit var searchViewModel: VelriNorSearchViewModel

    /**  已选择数据的Viewmodel */
    private lateinit var modeSavedDataViewModel: ModeSavedDataViewModel

    private val tag: String = FragmentModeOther::class.java.name

    /**  各页面实例列表 */
    private val fragmentItems = ArrayList<Fragment>()


    /**
     * This reads the lateinit pageViewModel, so initViewModel must already have run or this
     * throws.
     */
    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(layoutId)
                .addBindingParam(BR.vm, pageViewModel)
                .addBindingParam(BR.click, TabClickHandler())   //点击事件监听
    }


    override fun initViewModel(): JPBaseViewModel {
        // Scoped to the activity, so the selection maps it holds are shared with every fragment of
        // that activity. NewInstanceFactory needs a constructor with no arguments.
        modeSavedDataViewModel = ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(ModeSavedDataViewModel::class.java)
        pageViewModel = getFragmentViewModel(VelriNorOtherModeViewModel::class.java) as VelriNorOtherModeViewModel
        searchViewModel = getFragmentViewModel(VelriNorSearchViewModel::class.java) as VelriNorSearchViewModel
        return pageViewModel
    }

    override fun bindData(bundle: Bundle?) {
        super.bindData(bundle)
        // Every value posted to listData runs onSearchResult. That includes the null-list value
        // posted by resetSearch.
        setLiveDataObserver(searchViewModel.listData) {  //搜索结果
            onSearchResult(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.choice_tools_other_mode_layout
    }

    override fun initData(savedInstanceState: Bundle?, arguments: Bundle?) {
        super.initData(savedInstanceState, arguments)

    }


    override fun initView(view: View?) {
        super.initView(view)
        //获取当前选中Id， 决定创建的子fragment页面
        currentSelectId = arguments?.getInt("currentSelectId", -1) ?: -1
        isSingleChoice = arguments?.getBoolean("mIsSingleChoice", false) ?: false
        // Any editor action runs a search with the current text, and returning true consumes the
        // event.
        binding.searchEditText.setOnEditorActionListener { v, actionId, event ->
            doSearch(v.text.toString())
            true
        }


        pageViewModel.name.value = "--->$currentSelectId"
        LogUtils.dTag(tag, "initView() currentSelectId:$currentSelectId")

        // Shared by the mode 2 pages, the mode 4 tree and the mode 3 list. The mode 3 trees get
        // their own bundles because they also carry isFlagForPeople.
        val bundle = Bundle()
        bundle.putInt("currentSelectId", currentSelectId)
        bundle.putBoolean("mIsSingleChoice", isSingleChoice)

        when (currentSelectId) {
            2 -> {    //门店
                // With no context no pages are added, but the tab bar still becomes visible.
                context?.let {
                    fragmentItems.add(TreeOtherFragment.newInstance(it, bundle))
                    fragmentItems.add(ListFragment.create(it, bundle))
                }
                binding.linearLayout.visibility = View.VISIBLE
                binding.topTabView.tabThreeView.visibility = View.GONE
                binding.setTabText("所有门店")
                pageViewModel.searchHit.value = "请输入门店名称"
            }
            // The page order is: index 0 is the normal tree, 1 is the list, 2 is the employee tree
            // (isFlagForPeople true), matching tabs one to three.
            3 -> {  //人员
                context?.let {
                    fragmentItems.add(TreeOtherFragment.newInstance(it, Bundle().apply {
                        putInt("currentSelectId", currentSelectId)
                        putBoolean("mIsSingleChoice", isSingleChoice)
                        putBoolean("isFlagForPeople", false)    //正常数据
                    }))
                    fragmentItems.add(ListFragment.create(it, bundle))
                    fragmentItems.add(TreeOtherFragment.newInstance(it, Bundle().apply {
                        putInt("currentSelectId", currentSelectId)
                        putBoolean("mIsSingleChoice", isSingleChoice)
                        putBoolean("isFlagForPeople", true) //员工树
                    }))
                }
                binding.linearLayout.visibility = View.VISIBLE
                binding.topTabView.tabThreeView.visibility = View.VISIBLE
                binding.setTabText("所有人员")
                pageViewModel.searchHit.value = "请输入人员名称"

            }
            // With only one page, linearLayout is hidden and page 0 is the only page ever shown.
            4 -> {    //标签
                context?.let { fragmentItems.add(TreeOtherFragment.newInstance(it, bundle)) }
                binding.linearLayout.visibility = View.GONE
                pageViewModel.searchHit.value = "请输入标签名称"
            }
        }

        // binding.click holds the TabClickHandler set in initDataBindConfig. Selecting tab one
        // adds page 0 into the container.
        binding.click?.clickTabOne2() // 默认选中第一个
    }


    override fun onVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.onVisibleToUserChanged(isVisibleToUser)
        //不可见时刷新搜索按钮
        if (!isVisibleToUser) resetSearch()
    }

    /**
     * Posts a ListData with a null list, which onSearchResult handles only by logging after hiding
     * the keyboard and the loading indicator.
     */
    private fun resetSearch() {
        pageViewModel.searchInput.value = ""
        binding.searchResultView.visibility = View.GONE
        searchViewModel.listData.value = ListData(null, true, false)
    }

    private fun doSearch(text: String) {
        // Only an empty string is rejected. Whitespace-only text is still sent as a search.
        if (TextUtils.isEmpty(text)) {
            showToast("搜索框输入不能为空！")
        } else {
            // The search is keyed by the current mode. The loading indicator shown here is hidden
            // in onSearchResult.
            searchViewModel.request.search(currentSelectId, text)
            showLoadingProgress()
        }
    }


    /**
     * The selected flag picks which bottom drawable underlines the tab.
     */
    private fun setTabSelected(view: TextView, selected: Boolean) {
        view.isSelected = selected
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                0,
                if (view.isSelected) R.drawable.shape_tab_bottom_bg else R.drawable.shape_tab_bottom_bg_def
        )
    }

    // 当前选中的childFragment
    private var currentFragment: Fragment? = null

    // 当前选中的tab
    private var currentPosition: Int = 0

    /**
     * Locks on this fragment instance, so two switches never run at once.
     */
    @Synchronized
    private fun switchFragment(position: Int) {
        val size = fragmentItems.size
        LogUtils.dTag(tag, "switchFragment()position:$position size:$size")
        // Happens when no pages were built, for example when currentSelectId is -1 or the context
        // was null.
        if (size < 1) return
        // 位置越界判断
        val pos = position.coerceAtMost(size - 1)

        // Example: in mode 2 the size is 2, so position 2 is clamped to pos 1 and the list page is
        // shown.
        val nextFragment: Fragment = fragmentItems[pos]
        //未发生变化，不切换

        if (currentFragment != nextFragment) {
            // commitAllowingStateLoss does not throw after the state has been saved, but such a
            // transaction can be lost on restore.
            val fragmentManager = childFragmentManager
            // 隐藏上次fragment
            currentFragment?.let { fragmentManager.beginTransaction().hide(it).commitAllowingStateLoss() }
            //更新
            currentFragment = nextFragment
            currentPosition = pos

            // A page that was never added is added into fl_fragment_layout. Later switches only
            // show or hide it, so each page keeps its state.
            if (nextFragment.isAdded) {
                fragmentManager.beginTransaction().show(nextFragment).commitAllowingStateLoss()
            } else {    //未创建实例时需要add
                //切换
                fragmentManager.beginTransaction().add(R.id.fl_fragment_layout, nextFragment)
                        .commitAllowingStateLoss()
            }
        }
    }


    private fun onSearchResult(result: ListData<ListNodeModel>?) {
        CommonUtils.hideKeyboard(binding.searchEditText)
        hideLoadingProgress()
        // The keyboard and loading indicator are cleared first, so they go away even when the
        // fragment is hidden and the result is dropped.
        if (isFragmentHidden) return
        LogUtils.dTag(tag, "mAppViewModelSearch.listData：$result")
        when {
            // A null result or null list means the results were closed, as posted by resetSearch.
            // Nothing is shown.
            result?.list == null -> {
                LogUtils.dTag(tag, "搜索结果页面关闭，清空数据！")
            }
            // The list is known to be non-null here, so this branch means an empty result.
            result.list.isNullOrEmpty() -> {
                showToast("搜索结果为空！")
            }
            else -> {
                // Gets the saved map for this mode, created if missing, so result rows reflect and
                // update the shared selection.
                binding.searchResultView.visibility = View.VISIBLE
                binding.searchResultView.apply {
                    setData(
                            searchViewModel,
                            modeSavedDataViewModel.getOrCreateDataMap(currentSelectId), isSingleChoice
                    ) { isSubmit, bean ->
                        resetSearch()
                        // Only an explicit true submits. A null or false value instead tells
                        // listeners through searchResultChangeLD that the selection changed.
                        if (isSubmit == true)
                            finishWithSelection(bean)
                        else
                            modeSavedDataViewModel.searchResultChangeLD.value = true
                    }
                }
            }
        }
    }

    /**
     * Does nothing in multiple choice. In single choice it marks the host activity as finished by
     * submit, then returns the picked node.
     */
    private fun finishWithSelection(data: ListNodeModel? = null) {
        if (!isSingleChoice) return
        // The host activity is expected to be VelriNorMainActivity.
        if (activity != null) {
            (activity as VelriNorMainActivity).isSubmitFinish = true
        }

        // When data is null a toast is shown, but an empty list is still output and the activity
        // still finishes.
        val mFinallySelectedListNodeModel = ArrayList<NodeDataBean>()
        if (data == null) {
            showToast("数据异常请重新选择")
        } else {
            mFinallySelectedListNodeModel.add(data.dataNode)
        }

        //返回给页面数据
        AppVelriNorApiHelper.instance.outputResult(
                false, mFinallySelectedListNodeModel
        )
        // The deprecated app.velrinor.VelriNorApi reads the choice as an Activity result.
        activity?.setResult(android.app.Activity.RESULT_OK, android.content.Intent().putParcelableArrayListExtra("data", mFinallySelectedListNodeModel))
        // Finishes after both outputs, outputResult and the "data" extra in the activity result,
        // have been set from the same list.
        activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
