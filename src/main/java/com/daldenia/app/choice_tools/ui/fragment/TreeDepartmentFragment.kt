/*
 * Shows a department tree in a list where the user picks nodes, either one at a time or many at
 * once with select-all, reset and review actions, and hands the choice back to the hosting
 * activity. The selection lives in a map taken from an activity-scoped ModeSavedDataViewModel
 * under key 1, and the adapter, the page view model and the review dialog all work on that same
 * map. initViewModel assigns the lateinit view models that initView, initDataBindConfig and
 * bindData read, so it has to be called before them. Selection changes arrive through
 * checkStatusChangeLD and are passed on to updateCheckStatus. submit writes the result to
 * AppVelriNorApiHelper and to the activity result, then finishes the activity.
 */
package com.daldenia.app.choice_tools.ui.fragment

import databind.DataBindConfig
import callback.ActionCallback
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.LogUtils
import com.quarinex.basic.base.jetpack.JPBaseFragment
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.common.dialog.BaseConfirmDialog
import com.quarinex.router.Router
import com.daldenia.app.choice_tools.R
import com.daldenia.app.choice_tools.databinding.TreeDepartmentFragmentLayoutBinding
import com.daldenia.app.choice_tools.main.AppVelriNorApiHelper
import com.daldenia.app.choice_tools.model.NodeDataBean
import com.daldenia.app.choice_tools.model.TreeNodeModel
import com.daldenia.app.choice_tools.mvvm.viewmodel.ModeSavedDataViewModel
import com.daldenia.app.choice_tools.mvvm.viewmodel.TreeDepartmentViewModel
import com.daldenia.app.choice_tools.ui.activity.VelriNorMainActivity
import com.daldenia.app.choice_tools.ui.adapter.TreeDepartmentAdapter
import com.daldenia.app.choice_tools.ui.dialog.CheckedListsDialog
import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView
import com.daldenia.component.ui.view.bbsview.BBSRecyclerView
import router.Route
import binding.BR

@Route(path = "tree_department_fragment")
class TreeDepartmentFragment : JPBaseFragment<TreeDepartmentFragmentLayoutBinding>() {

    private val tag = TreeDepartmentFragment::class.java.name
    /**
     * Counts distinct nodes with a non-empty id in the adapter data. It is computed only while it
     * is still 0, and barClickAll overwrites it with the size of the map.
     */
    private var choiceCount = 0
    private lateinit var modeSavedDataViewModel: ModeSavedDataViewModel
    private lateinit var pageViewModel: TreeDepartmentViewModel
    private lateinit var adapter: TreeDepartmentAdapter
    private var isSingleChoice: Boolean = false

    companion object FACTORY {
        /**
         * A null bundle is replaced by an empty one, so the fragment always gets arguments and the
         * read in initView falls back to its default.
         */
        fun createFragment(context: Context, bundle: Bundle? = null): TreeDepartmentFragment {
            val tempBundle = bundle ?: Bundle()
            return (Router.getInstance().build("tree_department_fragment").skip().navigation(context) as TreeDepartmentFragment)
                    .apply { arguments = tempBundle }
        }
    }

    override fun bindData(bundle: Bundle?) {
        super.bindData(bundle)

        // A change reported on the shared, activity-scoped view model redraws the rows and emits a
        // new check-status event.
        setLiveDataObserver(modeSavedDataViewModel.searchResultChangeLD) {
            if (it) refreshSelection()
        }
        setLiveDataObserver(pageViewModel.checkStatusChangeLD) {
            if (it) {
                // The total is counted once and then reused. If the tree has no node with a
                // non-empty id, the count stays 0 and is counted again on the next event.
                if (choiceCount == 0) {
                    val nodes = HashSet<NodeDataBean>()
                    adapter.data.let {
                        for (dataNode in adapter.extractDataNodes(it)) {
                            if (!TextUtils.isEmpty(dataNode.id)) {
                                nodes.add(dataNode)
                            }
                        }
                    }
                    choiceCount = nodes.size
                }

                LogUtils.dTag(tag, "choiceAllNumber:$choiceCount")
                // The total is handed over on every true event, whether it is cached or freshly
                // counted.
                pageViewModel.updateCheckStatus(choiceCount)
            }
        }

        // Starts a load only when the view model holds no rows, so data that is already there is
        // not fetched again. startRefresh reaches loadData through sendRequestData.
        if (pageViewModel.listData.value?.list.isNullOrEmpty()) {
            getBinding().recyclerView.startRefresh()
        }
        pageViewModel.choiceNumber.set("0")
    }

    override fun getLayoutId(): Int {
        return R.layout.tree_department_fragment_layout
    }

    override fun initData(bundle: Bundle?, bundle1: Bundle?) {
        super.initData(bundle, bundle1)
    }

    override fun initDataBindConfig(): DataBindConfig {
        return DataBindConfig(layoutId)
                .addBindingParam(BR.vm, pageViewModel)
                .addBindingParam(BR.click, ClickProxy())
    }

    override fun initView(view: View?) {
        super.initView(view)
        getBinding().apply {
            // In single-choice mode the root layout is hidden.
            isSingleChoice = arguments?.getBoolean("mIsSingleChoice", false) ?: false
            rootLayout.visibility = if (isSingleChoice) View.GONE else View.VISIBLE

            // The adapter gets the shared map and the live data, so checking a row writes to the
            // same map this fragment reads. Its callback passes the tapped node straight to
            // submit.
            adapter = TreeDepartmentAdapter(mContext, pageViewModel.checkedDataMap, pageViewModel.checkStatusChangeLD, isSingleChoice) {
                submit(it)
            }
            (recyclerView as BBSRecyclerView<TreeNodeModel>).setBBSAdapter(adapter)
                    .setRefreshEnabled(false)
                    .setLoadMoreEnabled(false)
                    .setStartPage(1)
                    .setOnLoadListener(object : AbsBBSRecyclerView.OnLoadListener {
                        override fun sendRequestData(refresh: Boolean, page: Int) {
                            loadData()
                        }

                        override fun sendRequestLoadMoreData(page: Int) {
                        }
                    })
                    .build()
        }
    }

    override fun initViewModel(): JPBaseViewModel {
        // Scoped to the activity, so every fragment in that activity shares one instance and its
        // saved selection.
        modeSavedDataViewModel = ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(ModeSavedDataViewModel::class.java)
        pageViewModel = getFragmentViewModel(TreeDepartmentViewModel::class.java)
        // Key 1 is also the key the review dialog is opened with in barClickChoice.
        pageViewModel.checkedDataMap = modeSavedDataViewModel.getOrCreateDataMap(1)
        return pageViewModel
    }

    override fun onVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.onVisibleToUserChanged(isVisibleToUser)
        if (isVisibleToUser) {
            refreshSelection()
        }
    }

    private fun refreshSelection() {
        adapter.notifyDataSetChanged()
        pageViewModel.checkStatusChangeLD.value = true
    }

    private fun loadData() {
        pageViewModel.request.performRequest()
    }

    /**从页面获取当前选择的数据*/
    fun getResultList(): ArrayList<NodeDataBean> {
        // Returns a new list, so submit can clear it without emptying the selection map.
        return ArrayList<NodeDataBean>().apply {
            addAll(pageViewModel.checkedDataMap.values.toList())
        }
    }

    inner class ClickProxy {

        fun handleName(){
            showToast("handleName: ${pageViewModel.name.value}")
        }

        /**选中或重选数据*/
        fun barClickAll() {
            // The status is compared with false. A null status therefore counts as checked, and
            // the tap resets the selection.
            val temp: Boolean = pageViewModel.checkedStatus.get() == false
            LogUtils.dTag(tag, "barClickAll: temp：$temp")
            if (temp) {
                //选中数据start
                adapter.apply {
                    // Every extracted node is keyed by its id, including nodes with an empty id.
                    // For example, 10 nodes where 2 have empty ids give a map size of 9, while
                    // bindData would count 8.
                    for (dataNode in this.extractDataNodes(this.data)) {
                        pageViewModel.checkedDataMap[dataNode.id] = dataNode
                    }
                }

                adapter.notifyDataSetChanged()
                pageViewModel.checkedStatus.set(true)
                choiceCount = pageViewModel.checkedDataMap.size
                pageViewModel.choiceNumber.set(choiceCount.toString())
            } else {
                barClickRest()
            }
        }

        /**查看已选数据*/
        fun barClickChoice() {
            LogUtils.dTag(tag, "barClickChoice: ")

            CheckedListsDialog.ArgsBuilder()
                    .putListArgs(1, getResultList())
                    .setCallback(object : CheckedListsDialog.IDialogCallback {
                        override fun onDialogCallback(list: ArrayList<NodeDataBean>) {
                            LogUtils.dTag(tag, "barClickChoice:onDialogCallback:list:${list.size} ")
                            // Removes from the shared map, by id, each node the dialog returns,
                            // then redraws the rows and emits a new status event.
                            list.forEach { pageViewModel.checkedDataMap.remove(it.id) }
                            refreshSelection()
                        }
                    })
                    .build()
                    .show(childFragmentManager, "CheckedListsDialog")
        }

        /**重置数据*/
        fun barClickRest() {
            LogUtils.dTag(tag, "barClickRest: ")
            // Clearing the shared map also clears the selection seen by anything else holding this
            // map.
            pageViewModel.checkedDataMap.clear()
            adapter.notifyDataSetChanged()
            pageViewModel.checkedStatus.set(false)
            pageViewModel.choiceNumber.set("0")
        }

        /**确定按钮*/
        fun barClickSubmit() {
            LogUtils.dTag(tag, "barClickSubmit: ")
            BaseConfirmDialog.newInstance("是否提交已选中数据？", true, ConfirmCallback(this@TreeDepartmentFragment))
                    .show(childFragmentManager, "ConfirmDialog")
        }

        /**
         * onConfirm calls submit without a node, which is the multi-choice path. onCancel does
         * nothing.
         */
        inner class ConfirmCallback(treeDepartmentFragment: TreeDepartmentFragment) : ActionCallback {

            private var fragment: TreeDepartmentFragment = treeDepartmentFragment

            override fun onConfirm() {
                fragment.submit()
            }

            override fun onCancel() {
            }

        }
    }

    fun submit(treeModel: TreeNodeModel? = null) {
        // The flag on the host activity is set before any check, so it is set even when submit
        // returns early.
        if (activity != null) {
            (activity as VelriNorMainActivity).isSubmitFinish = true
        }
        val selectedList: ArrayList<NodeDataBean>
        if (isSingleChoice) {//单选
            selectedList = ArrayList()
            if (treeModel == null) {
                showToast("数据异常请重新选择")
            } else {
                selectedList.add(treeModel.dataNode)
            }
        } else {//多选
            selectedList = getResultList()
        }
        // Select-all is read from checkedStatus, not from comparing the count with the tree size.
        val isAll = pageViewModel.checkedStatus.get() == true
        if (!isSingleChoice) {
            // The empty check runs before the list is cleared. For example, after select-all over
            // 12 nodes, the list passes this check and is then cleared, so an empty list is sent
            // instead of the 12 nodes.
            if (selectedList.size < 1) {
                showToast("请至少选择一个数据")
                return
            }
            if (isAll) selectedList.clear()
        }
        // The same list goes both to the helper and, below, into the activity result under "data".
        AppVelriNorApiHelper.instance.outputResult(false, selectedList)
        // The deprecated app.velrinor.VelriNorApi reads the choice as an Activity result.
        activity?.setResult(android.app.Activity.RESULT_OK, android.content.Intent().putParcelableArrayListExtra("data", selectedList))
        // The activity finishes only after setResult, so the result is set before the caller gets
        // control back.
        activity?.finish()
    }

}
