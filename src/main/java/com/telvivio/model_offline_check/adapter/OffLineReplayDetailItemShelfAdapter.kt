/*
 * Lists the shelf location and counted amount of each BatchGoodsDTO, hiding entries that lack
 * shelf data. setModelList swaps in a new list and redraws everything, and DateItemHolder caches
 * the two TextViews that onBindViewHolder fills.
 */
package com.telvivio.model_offline_check.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.model.BatchGoodsDTO

class OffLineReplayDetailItemShelfAdapter(mContext: Context) : RecyclerView.Adapter<OffLineReplayDetailItemShelfAdapter.DateItemHolder>() {

    var mContext: Context = mContext
    private var modelList: ArrayList<BatchGoodsDTO> = ArrayList()

    override fun onBindViewHolder(holder: DateItemHolder, i: Int) {
        val dto: BatchGoodsDTO = modelList[i]
        // A row is hidden if either shelfStr or goodsShelf is empty, yet only shelfStr is
        // displayed. Hidden entries still count in getItemCount and keep their positions.
        if(TextUtils.isEmpty(dto.shelfStr) || TextUtils.isEmpty(dto.goodsShelf)){
            holder.itemView.visibility=View.GONE
        }else{
            // Visibility is set back explicitly because a holder hidden for one item may be
            // recycled for a shelf item. Hidden holders keep stale text, which is fine only while
            // they stay GONE.
            holder.itemView.visibility=View.VISIBLE
            holder.goodsShelf.text=dto.shelfStr
            holder.goodsCheckNum.text=dto.amount
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): DateItemHolder {
        return DateItemHolder(LayoutInflater.from(mContext).inflate(R.layout.offline_goods_details_shelf_item, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    fun setModelList(modelList: ArrayList<BatchGoodsDTO>) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }

    class DateItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val goodsShelf: TextView = itemView.findViewById(R.id.tv_goods_detail_shelf)
        val goodsCheckNum: TextView = itemView.findViewById(R.id.tv_goods_detail_check_num)
    }
}
