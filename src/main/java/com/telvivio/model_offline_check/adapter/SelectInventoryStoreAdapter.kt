/*
 * Lists locations taken from RePlayTaskModel records and reports the tapped record through
 * StoreSelectBackListener. Data arrives through setModelList, which replaces the list and redraws
 * all rows. setSelectBack must run before the user can tap a row, because each click handler calls
 * the listener without a null check.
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
import com.telvivio.model_offline_check.daomodel.RePlayTaskModel

class SelectInventoryStoreAdapter(var mContext: Context) :
    RecyclerView.Adapter<SelectInventoryStoreAdapter.SelectShelfHolder>() {

    /**
     * If this is left unset, the first row click throws UninitializedPropertyAccessException.
     */
    private lateinit var selectBack: StoreSelectBackListener
    private var modelList: ArrayList<RePlayTaskModel> = ArrayList()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SelectShelfHolder, position: Int) {
        // Location code and name are joined directly, so L01 and Depot become "L01Depot".
        holder.shelfName.text = modelList[position].locationCode + modelList[position].locationName
        holder.itemView.setOnClickListener {
            selectBack.onStoreSelected(modelList[position])
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SelectShelfHolder {
        return SelectShelfHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.select_inventory_shelf_item, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    class SelectShelfHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shelfName: TextView = itemView.findViewById(R.id.select_inventory_name)
    }

    interface StoreSelectBackListener {
        fun onStoreSelected(model: RePlayTaskModel)
    }

    fun setModelList(modelList: ArrayList<RePlayTaskModel>) {
        this.modelList = modelList
        // notifyDataSetChanged rebinds every row, since no per-item change is tracked.
        notifyDataSetChanged()
    }

    fun setSelectBack(selectBack: StoreSelectBackListener) {
        this.selectBack = selectBack
    }
}
