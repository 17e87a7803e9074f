/*
 * Shows a tree as a flat, indented list and lets the user pick nodes from it. Expanding a row
 * inserts its direct children into `data` right after it. Collapsing removes every following row
 * that is deeper than it and marks all its descendants collapsed. In multiple-choice mode a click
 * adds or removes entries in the shared checkedDataMap, keyed by a parent's code or a leaf's id,
 * and each bind recomputes a parent's entry from its descendant leaves. In single-choice mode a
 * click goes to mCallback instead. Changes end in notifyDataSetChanged because the click listeners
 * hold the position they were bound with.
 */
package com.daldenia.app.choice_tools.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.CheckBox
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.quarinex.common.utils.setOnClick
import com.daldenia.app.choice_tools.databinding.VelriNorItemCheckLayoutBinding
import com.daldenia.app.choice_tools.databinding.FooterItemLayoutBinding
import com.daldenia.app.choice_tools.model.NodeDataBean
import com.daldenia.app.choice_tools.model.TreeNodeModel

class TreeOtherAdapter(
    context: Context?,
    private val checkedDataMap: LinkedHashMap<String, NodeDataBean>,
    checkStatusChangeLD: MutableLiveData<Boolean>,
    private val isSingleChoice: Boolean,
    private val currentSelectId: Int,
    private val mCallback: (TreeNodeModel) -> Unit,
) : TreeBaseAdapter(context) {

    private val logTag = TreeOtherAdapter::class.java.name

    /**
     * Set to true after every multiple-choice change so observers can react to the new contents of
     * checkedDataMap.
     */
    private val checkStatusLiveData = checkStatusChangeLD

    private fun onClickExpand(m: TreeNodeModel, position: Int) {
        LogUtils.dTag(logTag, "clickExpand:isExpanded:" + m.isExpanded)
        // The row's stored isExpanded flag, not the list contents, decides whether the click
        // collapses or expands.
        if (m.isExpanded) {
            onClose(m, position)
        } else {
            onOpen(m, position)
        }
    }


    private fun onClickItem(checkBox: CheckBox, m: TreeNodeModel, position: Int) {
        LogUtils.dTag(logTag, "clickItem:mIsSingleChoice:" + isSingleChoice + " currentSelectId:" + currentSelectId)
        if (isSingleChoice) {
            // Ids 2, 3 and 4 accept only nodes whose leaf is 1, id 1 accepts any node, and any
            // other id ignores the click.
            when (currentSelectId) {
                2, 3, 4 -> {
                    //单选时仅仅支持选择末级节点数据，不能选择父节点
                    if (m.leaf != null && m.leaf == 1) {
                        mCallback.invoke(m)
                    }
                }
                1 -> {
                    //单选，部门组织架构
                    mCallback.invoke(m)
                }
            }
        } else {
            LogUtils.dTag(logTag, "clickItem:isParentNode:" + m.isParentNode() + " checkBox.isChecked:" + checkBox.isChecked + " dataPosition:" + position)
            if (m.isParentNode()) {
                //父节点
                if (m.hasChildList() && !m.isParentNoLeafNode()) {
                    // A parent with children whose isParentNoLeafNode is false toggles itself by
                    // code and all its descendant leaves by id. Any other parent returns without
                    // touching the map or notifying.
                    val list = getLeafDataNodes(arrayListOf(m), false)
                    // The box still shows the state from before this click, so checked means
                    // remove and unchecked means add.
                    if (checkBox.isChecked) {
                        m.code?.let { checkedDataMap.remove(it) }
                        list?.forEach { bean ->
                            checkedDataMap.remove(bean.id)
                        }
                    } else {
                        // A null code is stored under the empty-string key.
                        checkedDataMap[m.code ?: ""] = m.dataNode
                        list?.forEach { bean ->
                            checkedDataMap[bean.id] = bean
                        }
                    }
                } else {
                    return
                }
            } else {
                //子节点,直接根据code来填充数据
                if (checkBox.isChecked) {
                    m.code?.let { checkedDataMap.remove(it) }
                } else {
                    checkedDataMap[m.code ?: ""] = m.dataNode
                }
            }
            LogUtils.dTag(logTag, "clickItem:checkedDataMap:" + checkedDataMap)
            // The full refresh also rebinds ancestor rows, and their bind pass recomputes their
            // checked state through updateParentChecked.
            notifyItemChanged(position)
            //通知刷新父节点的状态
            notifyDataSetChanged()

            checkStatusLiveData.value = true
        }
    }

    /**
     * Returns false when the map is empty or the tree has no leaves. Otherwise it returns true
     * only when every non-empty leaf id is in checkedDataMap, so leaves with empty ids are
     * ignored. Leaves reachable both as rows and through an expanded parent are checked twice,
     * which does not change the result.
     */
    fun isALLChecked(): Boolean {
        if (checkedDataMap.size < 1) return false
        val list = getLeafDataNodes(data, false)
        if (list.size < 1) return false
        list.forEach {
            if (!TextUtils.isEmpty(it.id)) {
                if (!checkedDataMap!!.containsKey(it.id)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * @param queryParent 是否查询父节点，true：会把父级节点也查询出来
     * */
    fun getLeafDataNodes(list: List<TreeNodeModel>, queryParent: Boolean = true): ArrayList<NodeDataBean> {
        // Footer rows are skipped. Parents are added only when queryParent is true, and their
        // whole child tree is walked by the private overload. All other nodes are added as they
        // are.
        val result = arrayListOf<NodeDataBean>()
        list?.let {
            for (item in it) {
                if (item.isFooter) {
                    continue//过滤掉尾部条目数据
                }
                if (item.isParentNode()) {
                    //父节点
                    if (queryParent) {
                        result.add(item.dataNode)
                    }
                    getLeafDataNodes(result, item, queryParent)
                } else {
                    result.add(item.dataNode)
                }
            }
        }
        return result
    }

    private fun onOpen(treeModel: TreeNodeModel, position: Int) {
        LogUtils.dTag(logTag, "onOpen:")
        if (treeModel.hasChildList()) {
            // Only direct children are inserted, one level per click; deeper levels appear when
            // those rows are expanded in turn.
            val sublistStart: Int = position + 1
            val childs = treeModel.child!!
            data.addAll(sublistStart, childs)
            treeModel.isExpanded = true
            notifyItemRangeInserted(sublistStart, childs.size)
            notifyItemChanged(position)
            notifyDataSetChanged()
        }
    }

    private fun onClose(treeNodeModel: TreeNodeModel, position: Int) {
        LogUtils.dTag(logTag, "onClose:")
        if (treeNodeModel.hasChildList()) {
            // The subtree ends just before the first later row whose depth is not greater than
            // this one's, or at the last row if there is none. Example: position 2 at depth 0,
            // deeper rows 3 and 4, and row 5 at depth 0 give subListEnd 4. Rows 3 to 4 are removed
            // and the count passed is 4 - 2 = 2.
            var subListEnd = data.size - 1
            val sublistStart: Int = position + 1
            if (data.size > sublistStart) {
                for (i in sublistStart until data.size) {
                    if (data[i].depth <= data[position].depth) {
                        subListEnd = i - 1
                        break
                    }
                }
                val rootNode = data[position]
                // All descendants are marked collapsed because their rows go with this one, so a
                // later expand does not show them as open.
                collapseChildren(rootNode)
                // When no rows of the subtree follow, nothing is removed and isExpanded keeps its
                // value.
                if (subListEnd > position) {
                    data.subList(sublistStart, subListEnd + 1).clear()
                    treeNodeModel.isExpanded = false
                    notifyItemRangeRemoved(sublistStart, subListEnd - position)
                    notifyItemChanged(position)
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * 向下级联折叠
     */
    private fun collapseChildren(node: TreeNodeModel) {
        // Recurses through the whole child tree, not just the rows shown in data.
        if (node.hasChildList()) {
            val childreList = node.child!!
            for (i in childreList.indices) {
                childreList[i].isExpanded = false
                collapseChildren(childreList[i])
            }
        }
    }

    /**
     * Applies the same rules as the public overload to one node's children, appending into the
     * shared result list; a node without a child list adds nothing.
     */
    private fun getLeafDataNodes(result: ArrayList<NodeDataBean>, bean: TreeNodeModel, queryParent: Boolean) {
        val childs = bean.child ?: return
        for (item in childs) {
            if (item.isParentNode()) {
                //父节点
                if (queryParent) {
                    result.add(item.dataNode)
                }
                getLeafDataNodes(result, item, queryParent)
            } else {
                result.add(item.dataNode)
            }
        }
    }

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        if (binding is VelriNorItemCheckLayoutBinding) {
            val itemInfo = data[position]
            binding.itemBean = itemInfo
            binding.itemPosition = position
            binding.isSingle = isSingleChoice

            // Each depth level indents the row by one more padding, so depth 2 gets paddingDef + 2
            // * padding on the left.
            binding.root.setPadding(paddingDef + padding * itemInfo.depth, 0, paddingDef, 0)

            // The whole row selects and the inner itemLayout expands; both listeners capture this
            // bind's position.
            binding.root.setOnClick {
                onClickItem(binding.checkBox, itemInfo, position)
            }

            binding.itemLayout.setOnClick {
                onClickExpand(itemInfo, position)
            }

            // Runs on every bind and writes to the shared map, so a parent's entry follows its
            // leaves; the checked status is read only after that.
            updateParentChecked(checkedDataMap, itemInfo)
            //更新选中状态
            itemInfo.checkedStatus = itemInfo.isChecked(checkedDataMap)

        } else if (binding is FooterItemLayoutBinding) {
            val itemBean = data[position]
            binding.itemBean = itemBean
        }
    }

    //更新节点状态，如果所有子节点完全选中，则父节点是选中，否则为不选中
    private fun updateParentChecked(checkedDataMap: LinkedHashMap<String, NodeDataBean>, itemBean: TreeNodeModel) {
        // Only leaves count: the parent's code is added when every descendant leaf id is in the
        // map and removed otherwise. A parent whose subtree has no leaves returns early and keeps
        // whatever entry it had.
        if (itemBean.hasChildList()) {
            val childNodes = itemBean.child!!
            //需要统计父节点所有的子节点
            val leafChilds = getLeafDataNodes(childNodes, false)
            var isContains = true
            //遍历所有子节点是否,完全被包含
            leafChilds?.let { list ->
                if (list.isEmpty()) return
                for (item in list) {
                    if (!checkedDataMap.containsKey(item.id)) {
                        isContains = false
                        break
                    }
                }
            }
            if (!isContains) {
                checkedDataMap.remove(itemBean.code)
            } else {
                checkedDataMap[itemBean.code ?: ""] = itemBean.dataNode
            }
        }
    }

}
