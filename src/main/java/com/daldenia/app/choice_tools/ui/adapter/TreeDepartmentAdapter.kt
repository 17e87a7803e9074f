/*
 * Renders a department tree as a flat list. Expanding a node splices its direct children in after
 * it, and collapsing removes the contiguous run of deeper rows that follows it. Each row is
 * indented by depth and has two click targets: the root toggles selection in the shared
 * checkedDataMap (in single mode it reports the node through the callback instead), and itemLayout
 * expands or collapses. After a selection change the row is refreshed first, then
 * checkStatusChangeLD is set synchronously. extractDataNodes walks the listed nodes and all their
 * descendants.
 */
package com.daldenia.app.choice_tools.ui.adapter

import android.widget.CheckBox
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.quarinex.common.utils.setOnClick
import com.daldenia.app.choice_tools.databinding.VelriNorItemCheckLayoutBinding
import com.daldenia.app.choice_tools.databinding.FooterItemLayoutBinding
import com.daldenia.app.choice_tools.model.NodeDataBean
import com.daldenia.app.choice_tools.model.TreeNodeModel
import android.content.Context

class TreeDepartmentAdapter(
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
    mCallback: (TreeNodeModel) -> Unit
) : TreeBaseAdapter(context) {
    /**
     * 回调
     */
    private val onItemSelected: (TreeNodeModel) -> Unit

    private val logTag: String = TreeDepartmentAdapter::class.java.getName()

    init {
        onItemSelected = mCallback
    }

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        if (binding is VelriNorItemCheckLayoutBinding) {
            val itemBean = getData().get(position)
            binding.itemBean = itemBean
            binding.itemPosition = position
            binding.isSingle = singleChoice
            itemBean.checkedStatus = itemBean.isChecked(checkedDataMap)

            //根据层级设置item的左侧padding
            val padding = (itemBean.depth) * this.padding + this.paddingDef
            // Example: depth 2 with padding 20 and paddingDef 10 gives a left padding of 50; the
            // right side always uses paddingDef.
            binding.root.setPadding(padding, 0, this.paddingDef, 0)

            binding.root.setOnClick {
                onCheckClick(
                    binding.checkBox,
                    itemBean,
                    position
                )
            }

            binding.itemLayout.setOnClick { onOpenAndCloseClick(itemBean, position) }
        } else if (binding is FooterItemLayoutBinding) {
            val footerLayoutBinding = binding
            footerLayoutBinding.itemBean = getData().get(position)
        }
    }

    /**
     * 点击展开/收缩处理
     *
     * @param itemBean
     * @param position
     */
    private fun onOpenAndCloseClick(itemBean: TreeNodeModel, position: Int) {
        LogUtils.dTag(logTag, "clickExpand:isExpanded:" + itemBean.isExpanded)
        if (itemBean.isExpanded) {
            //折叠
            onClose(itemBean, position)
        } else {
            //展开
            onOpen(itemBean, position)
        }
    }

    /**
     * 选中点击处理
     *
     * @param checkBox
     * @param itemBean
     * @param dataPosition
     */
    private fun onCheckClick(checkBox: CheckBox, itemBean: TreeNodeModel, dataPosition: Int) {
        LogUtils.dTag(logTag, "clickItem:mIsSingleChoice:" + singleChoice)
        if (singleChoice) {
            onItemSelected(itemBean)
            return
        }

        LogUtils.dTag(logTag, "clickItem:checkBox.isChecked:" + checkBox.isChecked + " dataPosition:" + dataPosition)

        // The checkbox reflects the state from before the click, so checked means deselect; a node
        // with a null code is stored under an empty-string key.
        if (checkBox.isChecked) {
            checkedDataMap.remove(itemBean.code)
        } else {
            checkedDataMap.put(itemBean.code ?: "", itemBean.dataNode)
        }
        LogUtils.dTag(logTag, "clickItem:checkedDataMap:" + checkedDataMap)

        // 先刷新数据，再通知其他页面选中状态已变化
        notifyItemChanged(dataPosition)

        // setValue notifies observers immediately and must run on the main thread, which holds for
        // this click handler.
        checkStatusChangeLD.setValue(true)
    }


    /**
     * 关闭所有子节点,递归处理
     *
     * @param entry
     */
    private fun collapseChildren(entry: TreeNodeModel) {
        if (!entry.hasChildList()) {
            //没有子节点直接返回
            return
        }
        //有子节点就开始遍历子节点
        for (child in entry.child!!) {
            // Descendants are marked collapsed because onOpen reinserts only direct children, so a
            // child left expanded would later claim hidden children were showing.
            child.isExpanded = false
            collapseChildren(child)
        }
    }

    /**
     * 获取所有子节点，递归处理
     *
     * @param list
     * @param entry
     */
    private fun collectDataNodes(list: java.util.ArrayList<NodeDataBean>, entry: TreeNodeModel) {
        // Called only after hasChildList() returned true for entry, which the non-null assertion
        // relies on; collects depth-first, each child before its own subtree.
        for (child in entry.child!!) {
            list.add(child.dataNode)
            if (!child.hasChildList()) {
                //没有子节点直接跳过
                continue
            }
            collectDataNodes(list, child)
        }
    }

    /**
     * 收缩节点
     *
     * @param entry
     * @param position
     */
    private fun onClose(entry: TreeNodeModel, position: Int) {
        LogUtils.dTag(logTag, "onClose:")
        if (!entry.hasChildList()) {
            //没有子节点直接返回
            return
        }

        //找到当前关闭的节点的子节点，把其删除
        var removeEndPosition = getData().size - 1
        // removeEndPosition defaults to the last index, so if no later row is as shallow as the
        // closed node, every row after it is removed; the scan runs only when such rows exist.
        if (getData().size > position + 1) {
            for (i in getData().indices) {
                if (i < position + 1) continue
                val entry1 = getData().get(i)
                // The first later row at the same or a shallower depth ends the subtree. Example:
                // rows A(0), B(1), C(2), D(0); closing A at 0 stops at D, so removeEndPosition is
                // 2.
                if (entry1.depth <= getData().get(position)
                        .depth
                ) {
                    removeEndPosition = i - 1
                    break
                }
            }
            //关闭所有子节点的子节点
            collapseChildren(getData().get(position))
            //把当前节点下的所有节点全部移除
            if (removeEndPosition > position) {
                // Clearing the subList view removes rows position+1 through removeEndPosition from
                // the backing list in place; in the example that is B and C, reported as a range
                // of 2 starting at 1.
                getData().subList(position + 1, removeEndPosition + 1).clear()
                entry.isExpanded = false
                notifyItemRangeRemoved(position + 1, removeEndPosition - position)
                notifyItemChanged(position)
            }
        }

        // 整体刷新列表
        notifyDataSetChanged()
    }

    /**
     * 展开节点
     *
     * @param entry
     * @param position
     */
    private fun onOpen(entry: TreeNodeModel, position: Int) {
        LogUtils.dTag(logTag, "onOpen:")
        if (!entry.hasChildList()) {
            //没有子节点直接返回
            return
        }

        // Only direct children are inserted right after the node, so grandchildren stay hidden
        // until their own parent is opened.
        getData().addAll(position + 1, entry.child!!)
        entry.isExpanded = true
        notifyItemRangeInserted(position + 1, entry.child!!.size)
        notifyItemChanged(position)

        // 整体刷新列表
        notifyDataSetChanged()
    }

    /**
     * 转换成fullData
     */
    fun extractDataNodes(list: MutableList<TreeNodeModel>): java.util.ArrayList<NodeDataBean> {
        val fullDataList: java.util.ArrayList<NodeDataBean> = java.util.ArrayList<NodeDataBean>()
        // Each listed non-footer node contributes its own data bean followed by all its
        // descendants, whether or not they are currently expanded.
        for (treeNodeModel in list) {
            if (treeNodeModel.isFooter) {
                continue
            }
            fullDataList.add(treeNodeModel.dataNode)
            if (treeNodeModel.hasChildList()) {
                collectDataNodes(fullDataList, treeNodeModel)
            }
        }

        return fullDataList
    }
}
