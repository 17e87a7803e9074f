/*
 * Shows each child of a combination as a row with its name and count, and nests a list of that
 * child's batches inside it, drawn by the single picker's bindBatchRow. The counts picked are
 * written straight into the child's DetailListBean objects, so whatever holds those beans reads
 * the picks from them.
 */
package com.quarinex.pos.ui.salebatch.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.adapter.adapters.AbsAdapter
import com.quarinex.component.view.xlinearlayout.XLinearLayout
import com.quarinex.component.view.xlinearlayout.XLinearLayoutAdapter
import com.quarinex.pos.R
import com.quarinex.pos.model.QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean
import com.quarinex.pos.model.SingleValidityPeriodResponse2.ResultBean.DetailListBean

/**
 * The children of a combination item: name and count, and under a lot-controlled child its
 * validity batches (detailBeans) with the count to sell from each, as on the single picker.
 */
class PosCombinationValidityPeriodOldAdapter : AbsAdapter<VecBindPoBean>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.pos_item_combination_validity_period, parent, false)
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val child = getItem(position)
        val row = holder.itemView
        row.findViewById<TextView>(R.id.tv_sub_goods_name).text = "子商品：" + child.skuTitleX
        row.findViewById<TextView>(R.id.tv_sub_goods_count).text = "x" + child.count
        // The layout's batch_list_layout must be an XLinearLayout; the cast to its DetailListBean
        // form is unchecked, so a different view type fails here.
        @Suppress("UNCHECKED_CAST")
        val batches = row.findViewById<View>(R.id.batch_list_layout) as XLinearLayout<DetailListBean>
        // A fresh nested adapter is set on every bind; a child whose detailBeans is null gets an
        // empty list and shows no batches.
        batches.setAdapter(object : XLinearLayoutAdapter<DetailListBean>(row.context, R.layout.pos_item_single_validity_period, child.detailBeans ?: ArrayList()) {
            override fun getItemView(i: Int, convertView: View, parent: ViewGroup, isLast: Boolean): View {
                convertView.findViewById<View>(R.id.tv_title).visibility = View.GONE
                // No value-click handler is passed, so here a count changes only by check mark,
                // minus or plus, never by typing.
                PosSingleValidityPeriodAdapter.bindBatchRow(convertView, getItem(i), { notifyDataSetChanged() }, null)
                return convertView
            }
        })
    }
}
