/*
 * Shows a selectable node list with a letter index bar and letter section headers, and returns the
 * chosen nodes to the host activity. Checked nodes live in a map keyed by node id. That map is
 * held per currentSelectId by an activity-scoped view model and shared with the adapter. Whenever
 * checkStatusChangeLD is set to true, the all-checked flag and the count are recomputed.
 * initViewModel must assign the lateinit view models before initView, bindData or
 * initDataBindConfig touch them. submitSelection builds the result, publishes it through
 * AppVelriNorApiHelper and as an Activity result, then finishes the activity.
 */
package com.daldenia.app.choice_tools.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import binding.BR
import callback.ActionCallback
import com.blankj.utilcode.util.LogUtils
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.router.Router
import com.daldenia.app.choice_tools.R
import com.daldenia.app.choice_tools.databinding.DepartmentListLayoutBinding
import com.daldenia.app.choice_tools.main.AppVelriNorApiHelper
import com.daldenia.app.choice_tools.model.ListNodeModel
import com.daldenia.app.choice_tools.model.NodeDataBean
import com.daldenia.app.choice_tools.mvvm.viewmodel.DepartmentListViewModel
import com.daldenia.app.choice_tools.mvvm.viewmodel.ModeSavedDataViewModel
import com.daldenia.app.choice_tools.ui.activity.VelriNorMainActivity
import com.daldenia.app.choice_tools.ui.adapter.DepartmentListAdapter
import com.daldenia.app.choice_tools.ui.dialog.CheckedListsDialog
import com.daldenia.app.choice_tools.ui.view.CustomItemDecoration
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import databind.DataBindConfig
import router.Route
import java.util.Locale

/**
 * 筛选页面的列表页
 */
@Route(path = "list_fragment")
class ListFragment : BaseFragment<DepartmentListLayoutBinding>() {
    /**
     * Read from the "currentSelectId" argument, defaulting to -1, and passed to the request, the
     * adapter and the checked dialog; the value 1 makes getResultList keep parent nodes.
     */
    private var currentSelectId = -1
    private lateinit var mAdapter: DepartmentListAdapter
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var mPageViewModel: DepartmentListViewModel
    private lateinit var mModeSavedDataViewModel: ModeSavedDataViewModel
    /**
     * True hides listLayout and makes submitSelection return only the node handed to it instead of
     * the whole checked map.
     */
    private var singleChoice // 多选还是单选模式
            = false

    /**
     * 将当前列表数据中已选中的数据同步到存储数据中
     */
    private fun syncCheckedData() {
        // Writes every node that extractDataNodes yields for the current list into the checked
        // map; a node already present under the same id is overwritten, not duplicated.
        for (node in mAdapter.extractDataNodes(mAdapter.data)) {
            mPageViewModel.checkedDataMap[node.id] = node
        }
    }

    private fun bindLetterListener() {
        getBinding().fastIndexView.setListener { letter -> scrollToLetter(letter) }
    }

    /**
     * 跳到首字母
     */
    private fun scrollToLetter(letter: String) {
        // Linear scan that stops at the first row whose uppercased letter equals the tapped one,
        // so it lands on the section start. For example, letters a, a, b with "B" tapped scrolls
        // row 2 to the top. Rows with a null letter never match, and an unmatched letter leaves
        // the list where it is.
        for (i in 0 until mAdapter.data.size) {
            val departmentListBean = mAdapter.data[i]
            val startLetter = departmentListBean.letter
            val afterStartLetter = if (startLetter != null) startLetter.uppercase(Locale.getDefault()) else null
            if (afterStartLetter == letter) {
                layoutManager?.scrollToPositionWithOffset(i, 0)
                break
            }
        }
    }

    /**
     * 请求列表数据
     */
    private fun loadData() {
        mPageViewModel.request.performRequest(currentSelectId)
    }

    /**
     * 设置viewModel全选状态
     */
    private fun setCheckedStatus(isAll: Boolean) {
        mPageViewModel.checkedStatus.set(isAll)
    }

    /**
     * 设置当前已选个数[currentListSize]
     */
    private fun setChoiceNumber(currentListSize: Int) {
        mPageViewModel.choiceNumber.set(currentListSize.toString())
    }

    /**
     * 将本地选中的数据整理为返回状态数据
     */
    fun getResultList(): ArrayList<NodeDataBean> {
        // values is a view of the map, so it is copied into a new list before filtering. With a
        // parent P and children c1, c2 checked, id 1 returns three nodes and any other id returns
        // c1 and c2.
        val dataLists: Collection<NodeDataBean> = mPageViewModel.checkedDataMap.values
        val resultList = ArrayList<NodeDataBean>()
        if (currentSelectId == 1) {
            resultList.addAll(dataLists)
        } else {
            for (nodeDataBean in ArrayList<NodeDataBean>(dataLists)) {
                if (!nodeDataBean.isParentNode) {
                    resultList.add(nodeDataBean)
                }
            }
        }
        return resultList
    }

    /**
     * Redraws every row, then raises checkStatusChangeLD so the observer in bindData recomputes
     * the all-checked flag and the count from the current map.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun lazyLoad() {
        mAdapter.notifyDataSetChanged()
        mPageViewModel.checkStatusChangeLD.value = true
    }

    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)
        setLiveDataObserver(mModeSavedDataViewModel.searchResultChangeLD) { result ->
            if (result) {
                // 搜索后的列表
                lazyLoad()
            }
        }
        // 订阅选中改变
        setLiveDataObserver(mPageViewModel.checkStatusChangeLD) { aBoolean ->
            if (aBoolean) {
                // The observer reacts only to true values.
                val isAll = mAdapter.isALLChecked()
                setCheckedStatus(isAll)
                LogUtils.dTag(
                    TAG,
                    "isALLChecked:$isAll"
                )
                //更新数量
                setChoiceNumber(getResultList().size)
            }
        }

        // 订阅列表数据变化
        if (mPageViewModel.listData.value == null
            || mPageViewModel.listData.value!!.list == null
            || mPageViewModel.listData.value!!.list!!.isEmpty()
        ) {
            // A refresh starts only when the page view model holds no items, so a list retained
            // across view recreation is not fetched again.
            getBinding().recyclerView.startRefresh()
        }
        setLiveDataObserver(mPageViewModel.listData) { it ->
            val listData = it.list
            // Letters are uppercased, deduplicated in order of first appearance, and footers and
            // null or empty letters are skipped. Rows a, A, b, null give [A, B].
            val letterList = ArrayList<String>()
            listData?.let {
                listData.forEach{ np ->
                    if(np.isFooter) return@forEach
                    var letter = np.letter
                    letter = if (letter != null) letter.uppercase(Locale.getDefault()) else ""
                    if (!TextUtils.isEmpty(letter) && !letterList.contains(
                            letter
                        )
                    ) {
                        letterList.add(letter)
                    }
                }

                getBinding().fastIndexView.setLetters(letterList)
            }
            LogUtils.dTag(
                TAG,
                "列表数据设置给页面"
            )
            // Row states and the count are refreshed 500 ms after the list arrives, not
            // synchronously.
            getBinding().recyclerView.postDelayed({ lazyLoad() }, 500)
        }
        // The count shows 0 until the first status change.
        setChoiceNumber(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.department_list_layout
    }

    companion object Factory {
        fun create(context: Context, bundle: Bundle? = null) : ListFragment{
            // A null bundle becomes an empty one, so the fragment's arguments are never null. The
            // cast assumes the "list_fragment" route builds a ListFragment.
            val b = bundle ?:Bundle()
            return (Router.getInstance().build("list_fragment").skip().navigation(context) as ListFragment)
                .apply {
                this.arguments = b
                }
        }
    }

    override fun initData(savedInstanceState: Bundle?, arguments: Bundle?) {
        super.initData(savedInstanceState, arguments)
    }

    override fun initDataBindConfig(): DataBindConfig {
        // Exposes the page view model as vm and a fresh ClickProxy as click to the layout's
        // bindings.
        return DataBindConfig(layoutId)
            .addBindingParam(BR.vm, mPageViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun initView(inflaterView: View?) {
        super.initView(inflaterView)
        val binding = getBinding()
        // 设置数据
        currentSelectId = this.arguments?.getInt("currentSelectId", -1) ?: -1
        singleChoice =
            this.arguments?.getBoolean("mIsSingleChoice", false) ?: false
        if (singleChoice) {
            //单选模式
            binding.listLayout.visibility = View.GONE
        } else {
            binding.listLayout.visibility = View.VISIBLE
        }
        // The same map instance is handed to the adapter below, so checks the adapter records are
        // seen here. Fragments with the same id in one activity share their selections.
        mPageViewModel.checkedDataMap = mModeSavedDataViewModel.getOrCreateDataMap(currentSelectId) //拿出对应map
        val recyclerView = binding.recyclerView as BBSRecyclerView<ListNodeModel>
        mAdapter = DepartmentListAdapter(
            mContext, mPageViewModel.checkedDataMap, mPageViewModel.checkStatusChangeLD, singleChoice, currentSelectId,  this::submitSelection)
        layoutManager = LinearLayoutManager(context)
        recyclerView.setLayoutManager(layoutManager) //垂直布局的recyclerview
            .setBBSAdapter(mAdapter)
            .addItemDecoration(
                CustomItemDecoration(
                    recyclerView.context,
                    object : CustomItemDecoration.SectionCallback {
                        // The title is uppercased, but the group id below uses the letter as
                        // stored. A null letter maps to an empty string in both.
                        override fun getSectionTitle(position: Int): String {
                            val startLetter = mAdapter.data[position].letter
                            return if (startLetter != null) startLetter.uppercase(Locale.getDefault()) else ""
                        }

                        override fun getGroupId(position: Int): String {
                            val startLetter = mAdapter.data[position].letter
                            return startLetter ?: ""
                        }
                    })
            )
            .setAutoLoadEnabled(false)
            .setShowDivider(false)
            .setPageSize(1)
            .setOnLoadListener(object : AbsBBSRecyclerView.OnLoadListener {
                // The page number is ignored and the whole list is reloaded. Auto-load is off and
                // load-more does nothing, so this is the only load path.
                override fun sendRequestData(isFirstPage: Boolean, page: Int) {
                    loadData()
                }

                override fun sendRequestLoadMoreData(page: Int) {}
            }) //数据返回--自定义回调
            .build()
        bindLetterListener()
    }

    /**
     * The saved-data view model is scoped to the activity and shared by all fragments in it, while
     * the page view model belongs to this fragment.
     */
    override fun initViewModel(): JPBaseViewModel {
        //-----------------共享ModeSavedDataViewModel初始化----------------//
        mModeSavedDataViewModel = ViewModelProvider(
            requireActivity(),  //共享同一activity
            ViewModelProvider.NewInstanceFactory()
        ).get(ModeSavedDataViewModel::class.java)
        //------------------pageViewModel初始化-----------------//
        mPageViewModel = getFragmentViewModel(DepartmentListViewModel::class.java)

        return mPageViewModel
    }

    /**
     * 提交选择
     * @param selecteChild 选中的子节点
     */
    fun submitSelection(selecteChild:ListNodeModel? = null){
        // The cast requires the host to be VelriNorMainActivity. The flag is set before the
        // result is checked, so it stays set even when the submission is refused.
        if (activity != null) {
            (activity as VelriNorMainActivity).isSubmitFinish = true
        }
        val result = if (singleChoice) {
            ArrayList<NodeDataBean>().apply {
                if(selecteChild == null) {
                    showToast("数据异常请重新选择")
                }else {
                    this.add(selecteChild.dataNode)
                }
            }
        } else {
            getResultList()
        }
        // 是否是全选输出
        val isAllOutput = mPageViewModel.checkedStatus.get() == true
        if (!singleChoice) {
            // The size check runs before clearing. An empty selection is refused, but a full
            // selection passes and is then sent as an empty list. For example, three of three
            // checked outputs zero nodes.
            if (result.size < 1) {
                showToast("请至少选择一个数据")
                return
            }
            if (isAllOutput) {
                result.clear()
            }
        }
        AppVelriNorApiHelper.instance.outputResult(false, result)
        // The deprecated app.velrinor.VelriNorApi reads the choice as an Activity result.
        activity?.setResult(android.app.Activity.RESULT_OK, android.content.Intent().putParcelableArrayListExtra("data", result))
        activity?.finish()
    }

    inner class ClickProxy {
        /**
         * 全选
         */
        fun onClickAll() {
            // True only when the status is exactly false. A null status takes the clearing branch.
            val temp = mPageViewModel.checkedStatus.get() == false
            LogUtils.dTag(TAG, "barClickAll: temp：$temp")
            if (temp) {
                //检查各条数据状态
                syncCheckedData()
                //更新列表
                mAdapter.notifyDataSetChanged()
                // The flag is set only after the current rows are copied into the map, so the
                // count reflects them.
                setCheckedStatus(true)
                //更新数量
                setChoiceNumber(getResultList().size)
            } else {
                clearChecked()
            }
        }

        /**
         * 已选对话框
         */
        fun onClickChoice() {
            LogUtils.dTag(TAG, "barClickChoice: ")
            // The dialog receives the current result list. It returns the nodes to uncheck, which
            // are removed by id before everything is recomputed.
            CheckedListsDialog.ArgsBuilder()
                .putListArgs(currentSelectId, getResultList())
                .setCallback(object : CheckedListsDialog.IDialogCallback {
                    override fun onDialogCallback(list: ArrayList<NodeDataBean>) {
                        LogUtils.dTag(
                            TAG,
                            "barClickChoice:onDialogCallback:list:" + list.size + " "
                        )
                        for (nodeDataBean in list) {
                            mPageViewModel.checkedDataMap.remove(nodeDataBean.id)
                        }
                        //更新数据状态,还要更新列表
                        lazyLoad()
                    }
                })
                .build()
                .show(childFragmentManager, "CheckedListsDialog")
        }

        /**
         * 清除所有已选
         */
        fun clearChecked() {
            // Clearing the shared map also drops these selections for this id in the activity view
            // model.
            mPageViewModel.checkedDataMap.clear()
            //更新列表
            mAdapter.notifyDataSetChanged()
            setCheckedStatus(false)
            //更新数量
            setChoiceNumber(0)
        }

        /**
         * 确认提交按钮
         */
        fun onClickSubmit() {
            LogUtils.dTag(TAG, "barClickSubmit: ")
            // Only confirming submits. Cancel does nothing, and the call passes no child node.
            BaseConfirmDialog.newInstance("是否提交已选中数据？", true, object : ActionCallback {
                override fun onCancel() {}
                override fun onConfirm() {
                    submitSelection()
                }
            })
                .show(childFragmentManager, "ConfirmDialog")
        }

        /**
         * 搜索页
         */
        fun onClickName() {
            // Shows the page view model's current name value in a toast.
            showToast("handleName: " + mPageViewModel.name.value)
        }
    }
}
