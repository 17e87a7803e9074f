/*
 * Shows one row per BatchGoodsDTO with its batch number, amount, validity barcode and a single
 * labelled date. Rows are drawn from modelList, which stays empty until setModelList replaces it
 * and triggers a full redraw. onCreateViewHolder inflates the row layout through mContext, and
 * DateItemHolder looks up the five TextViews once, so onBindViewHolder only sets their text.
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

class OffLineReplayDetailItemAdapter(mContext: Context) : RecyclerView.Adapter<OffLineReplayDetailItemAdapter.DateItemHolder>() {

    var mContext: Context = mContext
    /**
     * Starts empty, so getItemCount returns 0 and no rows are drawn until setModelList is called.
     */
    private var modelList: ArrayList<BatchGoodsDTO> = ArrayList()

    override fun onBindViewHolder(holder: DateItemHolder, i: Int) {
        val dto: BatchGoodsDTO = modelList[i]
        holder.goodsBatch.text=dto.batchNum
        holder.goodsCheck.text=dto.amount
        holder.goodsVBar.text=dto.validityBarCode
        // Production date takes priority: if both dates are set, only productDate is shown. If
        // neither is set, the production label is kept and the value is blanked. Every branch
        // writes both views, so a recycled holder never keeps the previous row's date.
        if(!TextUtils.isEmpty(dto.productDate)){
            holder.goodsDomDesc.text="生产日期："
            holder.goodsDom.text=dto.productDate
        }else if(!TextUtils.isEmpty(dto.expirateDate)){
            holder.goodsDomDesc.text="到期日期："
            holder.goodsDom.text=dto.expirateDate
        }else{
            holder.goodsDomDesc.text="生产日期："
            holder.goodsDom.text=""
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): DateItemHolder {
        return DateItemHolder(LayoutInflater.from(mContext).inflate(R.layout.offline_goods_details_date_item, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    fun setModelList(modelList: ArrayList<BatchGoodsDTO>) {
        this.modelList = modelList;
        // Rebinds every visible row, since no per-item change is computed.
        notifyDataSetChanged();
    }

    class DateItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val goodsBatch: TextView = itemView.findViewById(R.id.tv_goods_detail_date_batch)
        val goodsCheck: TextView = itemView.findViewById(R.id.tv_goods_detail_date_check)
        val goodsVBar: TextView = itemView.findViewById(R.id.tv_goods_detail_date_validity_barcode)
        val goodsDom: TextView = itemView.findViewById(R.id.tv_goods_detail_date_dom)
        val goodsDomDesc: TextView = itemView.findViewById(R.id.tv_goods_detail_date_dom_desc)
    }
}
