/*
 * Holds a tree node's id, name and two flags, and flattens them into a Parcel so the node can be
 * passed between Android components. CREATOR rebuilds a node through the Parcel constructor, which
 * reads the fields back in writeToParcel's order.
 */
package com.daldenia.app.choice_tools.model

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable
import tree.TreeItem

data class NodeDataBean(
    var id: String = "",
    var name: String? = "",
    var isParentNode: Boolean = false,//是否是树的父节点
    val isTreeNodeBean :Boolean = true
) : BaseObservable(), Parcelable,TreeItem {

    /**
     * Reads must follow writeToParcel's order: id, name, then the two flags as single bytes, where
     * any non-zero byte means true. A null id read here becomes the text "null" through
     * toString().
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeByte(if (isParentNode) 1 else 0)
        parcel.writeByte(if (isTreeNodeBean) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NodeDataBean> {
        override fun createFromParcel(parcel: Parcel): NodeDataBean {
            return NodeDataBean(parcel)
        }

        override fun newArray(size: Int): Array<NodeDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
