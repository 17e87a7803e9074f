/*
 * Shows departments as a tappable RecyclerView list and reports the tapped StoreInfo to a
 * listener. setModelList supplies the data and triggers a full rebind. Each row is inflated from
 * the shared shelf-item layout, and its click handler passes that row's entry to whatever
 * ItemBackListener setItemBack registered.
 */
package com.telvivio.model_offline_check.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.model.StoreInfo

class SelectDeptListAdapter(var mContext: Context) :
    RecyclerView.Adapter<SelectDeptListAdapter.SelectDeptHolder>() {

    private var itemBackListener: ItemBackListener? = null

    private var modelList: ArrayList<StoreInfo> = ArrayList()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SelectDeptHolder, position: Int) {
        // Code and name are joined by one space, so deptCode 01 and deptName Food show as "01
        // Food".
        holder.shelfName.text = "${modelList[position].deptCode} ${modelList[position].deptName}"
        holder.itemView.setOnClickListener {
            // With no listener registered, the tap does nothing.
            itemBackListener?.onDeptSelected(modelList[position])
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SelectDeptHolder {
        return SelectDeptHolder(
            LayoutInflater.from(mContext).inflate(R.layout.select_inventory_shelf_item, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    class SelectDeptHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shelfName: TextView = itemView.findViewById(R.id.select_inventory_name)
    }

    interface ItemBackListener {
        fun onDeptSelected(model: StoreInfo)
    }

    fun setItemBack(itemBack: ItemBackListener) {
        this.itemBackListener = itemBack
    }

    fun setModelList(modelList: ArrayList<StoreInfo>?) {
        // A null list keeps the current rows, but the view is still refreshed below.
        if (modelList != null) {
            this.modelList = modelList
        }
        notifyDataSetChanged()
    }
}
