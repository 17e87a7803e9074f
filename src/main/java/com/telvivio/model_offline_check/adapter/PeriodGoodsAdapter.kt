/*
 * Lists goods-and-batch entries so the user can pick one. setModelList swaps in the list, and
 * onBindViewHolder fills the goods fields and the batch fields of each entry when they are
 * present. A tap passes the whole tapped entry to selectBack.
 */
package com.telvivio.model_offline_check.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.model.PeriodBarCodeGoodsDetails

class PeriodGoodsAdapter(var mContext: Context) :
    RecyclerView.Adapter<PeriodGoodsAdapter.SelectShelfHolder>() {

    /**
     * Must be assigned before any row is tapped, because reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectBack: PeriodSelectListener
    private var periodList: ArrayList<PeriodBarCodeGoodsDetails> = ArrayList()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SelectShelfHolder, position: Int) {
        val period = periodList[position].goodsPeriod
        val itemGoodsDetails = periodList[position].myGoodsDetails
        // When myGoodsDetails is null the name and detail views are not written. The detail line
        // reads spec/unit|barcode; for example, "500g", "bag" and "690123" give "500g/bag|690123".
        itemGoodsDetails?.let {
            holder.goodsName.text = itemGoodsDetails.goods_name
            holder.goodsDetils.text =
                itemGoodsDetails.goods_spec + "/" + itemGoodsDetails.base_unit + "|" + itemGoodsDetails.bar_code
        }

        period?.let {
            // Unlike the batch dialog, this prefers a non-empty expiry date. The production date
            // is shown only when the expiry date is empty, even if the production date is empty
            // too.
            if (!TextUtils.isEmpty(period.expirate_date)){
                holder.goodsDom.text = "到期日期:" + period.expirate_date
            }else{
                holder.goodsDom.text = "生产日期:" + period.product_date
            }
            holder.goodsBatch.text = "批号:" + period.batch_num
            holder.goodsPeriodCode.text = "效期条码:" + period.validity_bar_code
        }

        // The tapped entry is read from periodList at click time, using the position captured at
        // bind time.
        holder.itemView.setOnClickListener {
            selectBack.onPeriodSelected(periodList[position])
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SelectShelfHolder {
        return SelectShelfHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.period_goods_adapter_item,
                viewGroup,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return periodList.size
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    fun setModelList(modelList: ArrayList<PeriodBarCodeGoodsDetails>) {
        this.periodList = modelList
        notifyDataSetChanged()
    }

    class SelectShelfHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val goodsName: TextView
        val goodsDetils: TextView
        val goodsDom: TextView
        val goodsBatch: TextView
        val goodsPeriodCode: TextView

        init {
            goodsName =
                itemView.findViewById(R.id.period_goods_name)
            goodsDetils =
                itemView.findViewById(R.id.period_goods_detils)
            goodsDom =
                itemView.findViewById(R.id.period_goods_dom)
            goodsBatch =
                itemView.findViewById(R.id.period_goods_batch)
            goodsPeriodCode =
                itemView.findViewById(R.id.period_goods_period_code)
        }
    }

    interface PeriodSelectListener {
        fun onPeriodSelected(shelfBean: PeriodBarCodeGoodsDetails)
    }
}
