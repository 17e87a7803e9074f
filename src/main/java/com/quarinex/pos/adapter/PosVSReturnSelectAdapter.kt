/*
 * Feeds the ExpandableListView it is given at construction. It installs that view's child click
 * listener itself and expands every group whenever a new list is assigned. Each child's return
 * flag lives on the data object and is flipped in place on tap, so the chosen packages are read
 * back from list. Group rows are plain padded TextViews made in code; child rows use the return
 * sale item layout.
 */
package com.quarinex.pos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView
import com.quarinex.pos.R
import com.quarinex.pos.model.PosVsReturnSelectSaleAssemble

/**
 * The returnable service orders of a member, one group per order with its packages as children;
 * a tap on a child toggles whether it is returned. Groups are kept expanded.
 */
class PosVSReturnSelectAdapter(private val listView: ExpandableListView) : BaseExpandableListAdapter() {

    /**
     * Only assignment notifies and expands groups. Changes made inside the current list are not
     * shown until notifyDataSetChanged is called.
     */
    var list: MutableList<PosVsReturnSelectSaleAssemble> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
            // Every group index of the new list is expanded, so its children show without a tap on
            // the group.
            for (i in value.indices) {
                listView.expandGroup(i)
            }
        }

    init {
        // The child is looked up through the current list at tap time, so a list assigned after
        // construction is still used.
        listView.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val child = list[groupPosition].datas[childPosition]
            child.isChildSelect = !child.isChildSelect
            notifyDataSetChanged()
            // Returning true reports the click as handled to the ExpandableListView.
            true
        }
    }

    override fun getGroupCount() = list.size

    override fun getChildrenCount(groupPosition: Int) = list[groupPosition].datas.size

    override fun getGroup(groupPosition: Int): Any = list[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = list[groupPosition].datas[childPosition]

    /**
     * Ids are plain positions and hasStableIds is false, so an id says nothing about identity
     * across list changes.
     */
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun hasStableIds() = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // The old view is reused only if it is a TextView. setPadding takes raw pixels, not dp.
        val view = convertView as? TextView ?: TextView(parent.context).apply { setPadding(24, 16, 24, 16) }
        view.text = "订单号：${list[groupPosition].orderCode}"
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.pos_vs_return_sale_item, parent, false)
        val child = list[groupPosition].datas[childPosition]
        view.findViewById<TextView>(R.id.tv_title).text = child.pkgName
        // A null returnable count or price shows as an empty value after its label rather than
        // "null".
        view.findViewById<TextView>(R.id.tv_number).text = "可退数量：${child.returnableNum ?: ""}"
        view.findViewById<TextView>(R.id.tv_amount).text = "可退金额：${child.returnablePrice ?: ""}"
        // Selection shows as the row view's selected state and is refreshed on each bind after a
        // toggle.
        view.isSelected = child.isChildSelect
        return view
    }
}
