/*
 * Shows a flat, non-paging list of department nodes with checkboxes, for picking one node (single
 * mode) or several. In multi mode a row click adds or removes the node in the shared
 * checkedDataMap, keyed by node code. It then refreshes that row and posts to checkStatusChangeLD
 * so observers re-read the selection. Footer rows use their own layout and are skipped when
 * extracting data or checking whether everything is selected.
 */
package com.daldenia.app.choice_tools.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.CheckBox
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.quarinex.basic.base.jetpack.adapter.JPRecyclerViewLoadMoreAdapter
import com.quarinex.common.utils.setOnClick
import com.daldenia.app.choice_tools.R
import com.daldenia.app.choice_tools.databinding.FooterItemLayoutListBinding
import com.daldenia.app.choice_tools.databinding.ListItemCheckLayoutBinding
import com.daldenia.app.choice_tools.model.ListNodeModel
import com.daldenia.app.choice_tools.model.NodeDataBean

class DepartmentListAdapter(
    context: Context?,
    /**
     * 选中的数据
     */
    private val checkedDataMap: LinkedHashMap<String, NodeDataBean>,
    private val checkStatusChangeLD: MutableLiveData<Boolean>,
    /**
     * 是否单选
     */
    private val singleChoice: Boolean,
    private val itemLimit: Int,
    mCallback: (ListNodeModel) -> Unit
) : JPRecyclerViewLoadMoreAdapter<ListNodeModel>(context) {
    /**
     * 回调
     */
    private val onItemSelected: (ListNodeModel) -> Unit

    /**
     * View type that getRealItemViewType returns for footer rows and getItemLayoutId maps back to
     * the footer layout; other types fall through to the base adapter.
     */
    private val footerViewType = 99
    private val logTag: String = DepartmentListAdapter::class.java.getName()

    init {
        onItemSelected = mCallback
    }

    override fun needLoadMore(): Boolean {
        return false
    }

    override fun showFooterViewOfHint(): Boolean {
        return false
    }

    /**
     * The argument is a view type, not a position: 0 maps to the checkbox row layout and
     * footerViewType to the footer layout.
     */
    override fun getItemLayoutId(i: Int): Int {
        if (i == 0) {
            return R.layout.list_item_check_layout
        } else if (i == footerViewType) {
            return R.layout.footer_item_layout_list
        }
        return super.getItemLayoutId(i)
    }

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        if (binding is ListItemCheckLayoutBinding) {
            val itemBean = getData().get(position)
            binding.itemBean = itemBean
            binding.itemPosition = position
            binding.isSingle = singleChoice
            // Recomputed from the shared map on every bind, so a recycled row shows the current
            // selection, including changes made elsewhere.
            itemBean.checkedStatus = itemBean.isChecked(checkedDataMap)

            binding.root.setOnClick {
                onCheckClick(
                    binding.checkBox,
                    itemBean,
                    position
                )
            }
        } else if (binding is FooterItemLayoutListBinding) {
            val footerLayoutBinding = binding
            footerLayoutBinding.itemBean = getData().get(position)
        }
    }

    override fun getRealItemViewType(i: Int): Int {
        if (getData().get(i).isFooter) {
            return footerViewType
        }
        return super.getRealItemViewType(i)
    }


    /**
     * 选中点击处理
     *
     * @param checkBox
     * @param itemBean
     * @param dataPosition
     */
    private fun onCheckClick(checkBox: CheckBox, itemBean: ListNodeModel, dataPosition: Int) {
        LogUtils.dTag(logTag, "clickItem:mIsSingleChoice:" + singleChoice)
        // Single choice hands the row straight to the callback and leaves the map and the LiveData
        // untouched.
        if (singleChoice) {
            onItemSelected(itemBean)
            return
        }

        LogUtils.dTag(logTag, "clickItem:checkBox.isChecked:" + checkBox.isChecked + " dataPosition:" + dataPosition)

        // The checkbox still shows the state from before this click, so checked means the user is
        // deselecting and the entry is removed; a null code is stored under an empty-string key.
        if (checkBox.isChecked) {
            checkedDataMap.remove(itemBean.code)
        } else {
            checkedDataMap.put(itemBean.code ?: "", itemBean.dataNode)
        }
        LogUtils.dTag(logTag, "clickItem:checkedDataMap:" + checkedDataMap)

        // 先刷新数据，再通知其他页面选中状态已变化
        notifyItemChanged(dataPosition)

        // postValue delivers to observers on the main thread later, so they read the map after
        // this method has returned.
        checkStatusChangeLD.postValue(true)
    }


    /**
     * 转换成fullData
     */
    fun extractDataNodes(list: MutableList<ListNodeModel>): ArrayList<NodeDataBean> {
        var fullDataList: ArrayList<NodeDataBean> = ArrayList<NodeDataBean>()
        for (nodeModel in list) {
            if (nodeModel.isFooter) {
                continue
            }
            fullDataList.add(nodeModel.dataNode)
        }
        return fullDataList
    }

    /**
     * Returns false for an empty selection or an empty list; otherwise true only when every
     * non-footer node either has no id or has its id as a key in checkedDataMap.
     */
    fun isALLChecked(): Boolean {
        if (checkedDataMap.size < 1) {
            return false
        }
        val fullList: java.util.ArrayList<NodeDataBean> = extractDataNodes(getData())
        if (fullList.size < 1) {
            return false
        }
        for (bean in fullList) {
            if (TextUtils.isEmpty(bean.id) || checkedDataMap.containsKey(bean.id)) continue
            return false
        }
        return true
    }
}
