/*
 * Row model for a selectable node in the choice lists, carrying the node data plus display fields.
 * checkedStatus pushes changes to bound views, and typeName turns type into a counting suffix. The
 * footer text joins num with that suffix, but only on footer rows.
 */
package com.daldenia.app.choice_tools.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import binding.BR
import itemmodel.ItemModel

data class ListNodeModel(
        var code:String? = null, //当前节点code唯一

        var name:String? = null,//节点的名称

        var letter:String? = null,//名称首字母

        var ext1:String? = "",

        var dataNode:NodeDataBean = NodeDataBean(),

        var type:Int? = null,//类型 0 = 部门 1 = 门店 2 = 个人员 3 = 个标签

        var num:Int? = null,//底部人数的记录，跟随type进行变化

        var isFooter:Boolean = false//是否显示底部分割线

) : BaseObservable(), ItemModel{

    //选择状态 回显用的
    @get:Bindable
    var checkedStatus: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.checkedStatus)
        }

    /**
     * 类型名称
     */
    val typeName: String
        get() = when (type) {
            0 -> "个部门"
            1 -> "家门店"
            2 -> "个人员"
            3 -> "个标签"
            else -> ""
        }

    /**
     * 底部名称
     */
    fun getFooterTitle(): String {
        // For example, isFooter true with num 5 and type 1 gives 共5家门店; non-footer rows get an
        // empty string.
        return if (isFooter) "共${num}${typeName}" else ""
    }

    /**
     * 是否在已选择编辑表内
     */
    fun isChecked(checkedDataMap: LinkedHashMap<String, NodeDataBean>): Boolean {
        // Selection is decided by code alone, used as the key of the checked map.
        return checkedDataMap.containsKey(code)
    }

    companion object {
        @JvmStatic
        fun getNodeDataBean(id:String,name:String): NodeDataBean {
            return createNodeDataBean(id,name)
        }

        @JvmStatic
        fun createNodeDataBean(id:String,name:String): NodeDataBean {
            return NodeDataBean(id, name, false,false)
        }
    }

}
