/*
 * Shows goods search results, each as a name plus a spec/unit|barcode line, and reports the tapped
 * goods through selectBack; setModelList replaces the shown list and redraws it.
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
import com.telvivio.model_offline_check.daomodel.GoodsDetailsModel

class SearchGoodsAdapter(var mContext: Context) :
    RecyclerView.Adapter<SearchGoodsAdapter.SelectShelfHolder>() {

    /**
     * This is lateinit, so it must be set before the first tap or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectBack: SearchSelectListener
    /**
     * Held as a read-only List, so the adapter only replaces it through setModelList and never
     * changes its contents.
     */
    private var goodsList: List<GoodsDetailsModel> = ArrayList()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SelectShelfHolder, position: Int) {
        holder.goodsName.text = goodsList[position].goods_name
        // Joins three fields; for example, spec "1L", unit "bottle" and barcode "123" give
        // "1L/bottle|123".
        holder.goodsDetils.text = goodsList[position].goods_spec + "/" + goodsList[position].base_unit + "|" + goodsList[position].bar_code
        holder.itemView.setOnClickListener {
            selectBack.onGoodsSelected(goodsList[position])
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SelectShelfHolder {
        return SelectShelfHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.search_goods_adapter_item,
                viewGroup,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return goodsList.size
    }

    fun setModelList(modelList: List<GoodsDetailsModel>) {
        this.goodsList = modelList
        notifyDataSetChanged()
    }

    /**
     * Looks up the two text views once, when the row layout is inflated.
     */
    class SelectShelfHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val goodsName: TextView
        val goodsDetils: TextView

        init {
            goodsName =
                itemView.findViewById(R.id.search_goods_name)
            goodsDetils =
                itemView.findViewById(R.id.search_goods_detils)
        }
    }


    interface SearchSelectListener {
        fun onGoodsSelected(goodsSearchModel: GoodsDetailsModel)
    }

}
