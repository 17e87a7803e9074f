/*
 * Lists shelves for selection and hands the tapped ShelfModel back through SelectBackListener. The
 * caller passes a list to setModelList, which rebinds every row. A listener must be registered
 * with setSelectBack first, because each row click calls it directly.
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
import com.telvivio.model_offline_check.daomodel.ShelfModel

class SelectInventoryShelfAdapter(var mContext: Context) :
    RecyclerView.Adapter<SelectInventoryShelfAdapter.SelectShelfHolder>() {

    /**
     * Because this is lateinit, tapping a row before setSelectBack runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectBack: SelectBackListener

    private var modelList: ArrayList<ShelfModel> = ArrayList()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SelectShelfHolder, position: Int) {
        // There is no separator between the fields, so shelf_code A1 and shelf_desc Front show as
        // "A1Front".
        holder.shelfName.text = modelList[position].shelf_code + modelList[position].shelf_desc
        holder.itemView.setOnClickListener {
            selectBack.onShelfSelected(modelList[position])
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SelectShelfHolder {
        return SelectShelfHolder(
            LayoutInflater.from(mContext).inflate(R.layout.select_inventory_shelf_item, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    class SelectShelfHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shelfName: TextView = itemView.findViewById(R.id.select_inventory_name)
    }

    interface SelectBackListener {
        fun onShelfSelected(shelfModel: ShelfModel)
    }

    fun setModelList(modelList: ArrayList<ShelfModel>) {
        // The adapter keeps the caller's list itself, not a copy, so later changes to it appear
        // only after another notify.
        this.modelList = modelList
        notifyDataSetChanged()
    }

    fun setSelectBack(selectBack: SelectBackListener) {
        this.selectBack = selectBack
    }
}
