/*
 * Shows a tree of nodes in a recycler view and lets the user pick nodes in single-choice or
 * multi-choice mode, then returns the picks to the host activity. Checked nodes live in a map
 * taken from an activity-scoped view model and keyed by currentSelectId, and the adapter writes to
 * that same map. Setting checkStatusChangeLD to true makes the observer in bindData recompute the
 * select-all flag and the chosen count. initView and initDataBindConfig read the lateinit view
 * models, so initViewModel must have run before them.
 */
package com.daldenia.app.choice_tools.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import binding.BR
import callback.ActionCallback
import com.blankj.utilcode.util.LogUtils
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.router.Router
import com.daldenia.app.choice_tools.R
import com.daldenia.app.choice_tools.databinding.OtherTreeLayoutBinding
import com.daldenia.app.choice_tools.main.AppVelriNorApiHelper
import com.daldenia.app.choice_tools.model.NodeDataBean
import com.daldenia.app.choice_tools.model.TreeNodeModel
import com.daldenia.app.choice_tools.mvvm.viewmodel.ModeSavedDataViewModel
import com.daldenia.app.choice_tools.mvvm.viewmodel.OtherTreeViewModel
import com.daldenia.app.choice_tools.ui.activity.VelriNorMainActivity
import com.daldenia.app.choice_tools.ui.adapter.TreeOtherAdapter
import com.daldenia.app.choice_tools.ui.dialog.CheckedListsDialog
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import databind.DataBindConfig
import router.Route

@Route(path = "tree_other_fragment")
class TreeOtherFragment : BaseFragment<OtherTreeLayoutBinding>() {
    private lateinit var pageViewModel: OtherTreeViewModel

    private lateinit var adapter: TreeOtherAdapter

    private var pageIndex = 0

    /**
     * Keys the shared checked map, and the value 1 makes getResultList include parent nodes; -1 is
     * used when the argument is missing.
     */
    private var currentSelectId = -1

    /**
     * In single-choice mode the bottom container is hidden and a tapped item is submitted directly
     * through the adapter callback.
     */
    private var isSingleChoice = false

    /**
     * 人员标识，随数据请求一起传递
     */
    private var flagForPeople = false

    /**
     * Scoped to the activity, so its maps outlive this fragment and are shared by every fragment
     * that asks for the same id.
     */
    private lateinit var modeSavedDataViewModel: ModeSavedDataViewModel

    inner class ClickProxy {
        //全选
        fun barClickAll() {
            // temp is true only when the stored status is exactly false, so any other state takes
            // the clear branch.
            val temp = pageViewModel.checkedStatus.get() == false
            LogUtils.dTag(TAG, "barClickAll: temp：$temp")
            if (temp) {
                // Copies every leaf node from the adapter's current data into the checked map,
                // overwriting entries that have the same id.
                collectCheckedNodes()
                adapter.notifyDataSetChanged()
                setAllCheckedStatus(true)
                // The count comes from getResultList, so parent nodes are excluded unless
                // currentSelectId is 1.
                setChoiceNumber(getResultList().size)
            } else {
                clearAllChecked()
            }
        }

        //已选(显示已选中的dialog)
        fun barClickChoice() {
            LogUtils.dTag(TAG, "barClickChoice: ")
            CheckedListsDialog.ArgsBuilder()
                .putListArgs(currentSelectId, getResultList(), flagForPeople)
                .setCallback(object : CheckedListsDialog.IDialogCallback {
                    override fun onDialogCallback(list: ArrayList<NodeDataBean>) {
                        LogUtils.dTag(TAG, "barClickChoice:onDialogCallback:list:" + list.size + " ")
                        // The dialog returns the items the user removed, and each is dropped from
                        // the map by id; lazyLoad then redraws the list and triggers the count and
                        // select-all refresh.
                        list.forEach { bean ->
                            pageViewModel.checkedDataMap.remove(bean.id)
                        }
                        lazyLoad()
                    }
                }).build().show(childFragmentManager, "CheckedListsDialog")
        }

        //清空
        fun clearAllChecked() {
            // This map is the instance shared with the adapter and the activity view model, so the
            // selection for this id is cleared for them as well.
            pageViewModel.checkedDataMap.clear()
            adapter.notifyDataSetChanged()
            setAllCheckedStatus(false)
            setChoiceNumber(0)
        }

        //提交选中
        fun barClickSubmit() {
            LogUtils.dTag(TAG, "barClickSubmit: ")
            BaseConfirmDialog.newInstance("是否提交已选中数据？", true,
                object : ActionCallback {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        // Runs without a model, so in multi-choice mode the result comes from
                        // getResultList.
                        submitResult()
                    }
                })
                .show(childFragmentManager, "ConfirmDialog")
        }

        fun showName() {
            showToast("handleName: " + pageViewModel.name.value)
        }
    }

    //收集选中的item
    private fun collectCheckedNodes() {
        // Writing into this map is enough for the adapter to show the change, because the adapter
        // holds the same map.
        val data = pageViewModel.checkedDataMap
        val leaf = adapter.getLeafDataNodes(adapter.data, false)
        leaf.forEach { bean -> data[bean.id] = bean }
    }

    //重新请求数据
    private fun reloadData() {
        pageIndex = 0
        // The response reaches the page through the listData observer registered in bindData.
        pageViewModel.request.performRequest(currentSelectId, flagForPeople)
    }

    //设置全选框状态
    private fun setAllCheckedStatus(checked: Boolean) {
        LogUtils.dTag(TAG, "setAllCheckedStatus:$checked")
        pageViewModel.checkedStatus.set(checked)
    }

    //设置已选(选中数量)
    private fun setChoiceNumber(number: Int) {
        pageViewModel.choiceNumber.set(number.toString())
    }

    /**
     * Redraws the rows and signals checkStatusChangeLD, whose observer syncs the select-all box
     * and the chosen count.
     */
    override fun lazyLoad() {
        adapter.notifyDataSetChanged()
        pageViewModel.checkStatusChangeLD.value = true
    }

    public fun submitResult(model: TreeNodeModel? = null) {
        // The cast assumes the host activity is VelriNorMainActivity.
        if (activity != null)
            (activity as VelriNorMainActivity).isSubmitFinish = true
        // In single-choice mode only the tapped model's node is returned; multi-choice mode uses
        // the checked map.
        val result: ArrayList<NodeDataBean> = if (isSingleChoice) {
            val arrayList = ArrayList<NodeDataBean>()
            if (model == null) {
                showToast("数据异常请重新选择")
            } else {
                arrayList.add(model.dataNode)
            }
            arrayList
        } else {
            getResultList()
        }
        // temp records whether the select-all flag is currently set.
        val temp = pageViewModel.checkedStatus.get() == true
        if (!isSingleChoice) {
            if (result.size < 1) {
                showToast("请至少选择一个数据")
                return
            } else {
                // When select-all is set, the list is emptied before output; for example, five
                // checked leaves with select-all on produce an empty result.
                if (temp) result.clear()
            }
        }
        AppVelriNorApiHelper.instance.outputResult(false, result)
        // The deprecated app.velrinor.VelriNorApi reads the choice as an Activity result.
        activity?.setResult(android.app.Activity.RESULT_OK, android.content.Intent().putParcelableArrayListExtra("data", result))
        activity?.finish()
    }

    /**
     * 获取当前选中的结果集
     * currentSelectId 为 1 时返回全部选中项，否则只返回非父节点 */
    fun getResultList(): ArrayList<NodeDataBean> {
        // The map is keyed by node id, so at most one entry per id can reach the result.
        val data = pageViewModel.checkedDataMap.values
        val result = ArrayList<NodeDataBean>()
        var tempList = data.toList()
        // Example: a map holding parent A and leaves B and C gives three items when the id is 1
        // and two (B and C) otherwise.
        if (1 == currentSelectId) {
            result.addAll(tempList)
        } else {
            tempList.forEach { item ->
                if (!item.isParentNode) {
                    result.add(item)
                }
            }
        }
        return result
    }

    override fun bindData(savedInstanceState: Bundle?) {
        super.bindData(savedInstanceState)
        // A change in the search results only redraws from the existing map and does not send a
        // new request.
        setLiveDataObserver(modeSavedDataViewModel.searchResultChangeLD) {
            if (it == true) {
                //处理搜索结果的数据的数据过滤结果
                lazyLoad()
            }
        }
        setLiveDataObserver(pageViewModel.checkStatusChangeLD) {
            if (it == true) {
                //设置全选按钮  和选中框 的状态
                val flag = adapter.isALLChecked()
                setAllCheckedStatus(flag)
                LogUtils.dTag(TAG, "isALLChecked:$flag")
                val number = getResultList().size
                setChoiceNumber(number)
            }
        }
        val ld = pageViewModel.listData
        val hasData = ld?.value?.list
        // The first load is started only when no list is cached yet, so a view model that already
        // holds data does not refetch.
        if (hasData == null || hasData.isEmpty())
            binding.recyclerView.startRefresh() //直接调用加载数据
        setLiveDataObserver(pageViewModel.listData) {
            LogUtils.dTag(TAG, "列表数据设置给页面")
            // The redraw runs 500 ms after the list arrives rather than immediately.
            binding.recyclerView.postDelayed(Runnable { lazyLoad() }, 500)
        }
        // The count starts at 0 and is corrected by the first checkStatusChangeLD signal.
        setChoiceNumber(0)
    }

    override fun getLayoutId() = R.layout.other_tree_layout


    override fun initData(savedInstanceState: Bundle?, arguments: Bundle?) {
        super.initData(savedInstanceState, arguments)
    }

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(layoutId)
            .addBindingParam(BR.vm, pageViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        val viewBinding = binding
        val bundle = arguments
        currentSelectId = bundle?.getInt("currentSelectId", -1) ?: -1
        isSingleChoice = arguments?.getBoolean("mIsSingleChoice", false)
            ?: false
        viewBinding.containerLayout.visibility = if (isSingleChoice) View.GONE else View.VISIBLE
        // The map must be assigned before the adapter is built below, because the adapter receives
        // this reference.
        pageViewModel.checkedDataMap = modeSavedDataViewModel.getOrCreateDataMap(currentSelectId)
        flagForPeople =
            arguments?.getBoolean("isFlagForPeople", false)
                ?: false
        (viewBinding.recyclerView as BBSRecyclerView<TreeNodeModel>)
            .setBBSAdapter(
                TreeOtherAdapter(
                    mContext, pageViewModel.checkedDataMap,
                    pageViewModel.checkStatusChangeLD, isSingleChoice, currentSelectId
                ) {
                    // The adapter calls this with the tapped model, which single-choice submission
                    // depends on.
                    submitResult(it)
                }.also { adapter = it }
            )
            .setLoadMoreEnabled(false)
            .setRefreshEnabled(false)
            .setStartPage(1)
            .setOnLoadListener(object  : AbsBBSRecyclerView.OnLoadListener{
                override fun sendRequestData(isShowLoading: Boolean, pageNum: Int) {
                    // The page number is ignored, and each load re-requests the whole tree for the
                    // current id.
                    reloadData()
                }

                override fun sendRequestLoadMoreData(curPage: Int) {
                }
            })
            .build()
    }

    override fun initViewModel(): JPBaseViewModel {
        // NewInstanceFactory builds the view model with its no-argument constructor, and the
        // activity scope lets fragments share it.
        modeSavedDataViewModel = ViewModelProvider(
            requireActivity(), ViewModelProvider.NewInstanceFactory()
        ).get(ModeSavedDataViewModel::class.java)
        pageViewModel = getFragmentViewModel(OtherTreeViewModel::class.java) as OtherTreeViewModel
        return pageViewModel
    }

    companion object {
        fun newInstance(context: Context, arguments: Bundle? = null): TreeOtherFragment {
            val bundle = arguments ?: Bundle()
            return (Router.getInstance()
                .build("tree_other_fragment")
                .skip().navigation(context) as TreeOtherFragment)
                .apply {
                    this.arguments = bundle
                }
        }

    }
}
