/*
 * Models one node of a selectable tree for data-binding views, holding its code, parent code,
 * type, leaf flag, count, children and view state such as depth, expansion and footer. The display
 * strings are computed on each read from name, num and type. Setting checkedStatus notifies bound
 * views through notifyPropertyChanged.
 */
package com.daldenia.app.choice_tools.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import tree.TreeItem
import binding.BR

data class TreeNodeModel constructor(
    var code: String? = null,
    var name: String? = null,
    var pCode: String? =null,
    var type: Int?= null,
    var leaf: Int? = null,//区分父级0，非0就是叶子节点
    var level: Int? = null,//等级
    var num: Int? = null,//数量
    var data: Any? = null,
    var dataNode: NodeDataBean = NodeDataBean(),//树型结构
    var child: MutableList<TreeNodeModel>? = null,
    var depth: Int = 0,// 层级深度
    var isExpanded: Boolean = false,
    var isFooter: Boolean = false //是否需要显示底部
) : BaseObservable(), TreeItem{
    companion object {
        @JvmStatic
        fun getNodeDataBean(id: String, name: String): NodeDataBean {
            return NodeDataBean(id, name, isTreeNodeBean = true)
        }
    }

    /**
     * 勾选状态
     */
    @get:Bindable
    var checkedStatus = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.checkedStatus)
        }

    val title : String get(){
        // Only leaf 1 shows the bare name. Any other value, null included, appends the count, so
        // name A with num 3 gives A(3) and a null num gives A(null).
        return if(leaf!=null && leaf==1) "${name}" else "${name}(${num})"
    }

    val footerTitle : String get(){
        // Only footer nodes get text. For example, num 5 with type 1 gives 共5家门店, and an unknown
        // type leaves the unit empty.
        return if(isFooter) "共${num}${typeName}" else ""
    }

    val typeName : String get(){
        return when (type) {
            0 -> "个部门"
            1 -> "家门店"
            2 -> "个人员"
            3 -> "个标签"
            else ->""
        }
    }
    /**
     * 判断子节点是否空
     */
    fun hasChildList() = !child.isNullOrEmpty()
    /**
     * 检查数据是否已选择
     */
    fun isChecked(checkedDataMap : LinkedHashMap<String, NodeDataBean>) = checkedDataMap.containsKey(code)

    /**
     * 是否是父级且无 叶子节点
     */
    fun isParentNoLeafNode()  = num==null ||  num == 0

    fun isParentNode(): Boolean {
        // Writes the result into dataNode as well, so dataNode's flag is only current after this
        // call. Leaf 0 is a parent, and null or any other value is not.
        dataNode.isParentNode = (leaf == 0)
        return  dataNode.isParentNode
    }
}
