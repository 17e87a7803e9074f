/*
 * Shows the batch entries of one goods item in a RecyclerView, using one inflated item layout per
 * CheckSaveGoodsBatchModel. onCreateViewHolder builds a DateItemHolder that finds its views once,
 * and onBindViewHolder shows or hides each label/value pair depending on whether its model field
 * is empty. Batch number and validity barcode each have their own pair. Product date and expiry
 * date share one pair, and the product date wins. The check-count pair is always hidden, and the
 * adapter handles no clicks.
 */
package com.telvivio.model_offline_check.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.adapter.adapters.AbsAdapter
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.daomodel.CheckSaveGoodsBatchModel

public class OffLineGoodesDetailsDateAdapter(var mContext: Context) :
    AbsAdapter<CheckSaveGoodsBatchModel>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only builds DateItemHolder.
        val mHolder = holder as DateItemHolder
        val checkSaveGoodsBatchModel = getItem(position)
        // Both branches set visibility because a recycled holder keeps whatever state its previous
        // row left.
        if (TextUtils.isEmpty(checkSaveGoodsBatchModel.batchNum)) {
            mHolder.goodsBatchNum.visibility = View.GONE
            mHolder.goodsBatchNumDesc.visibility = View.GONE
        } else {
            mHolder.goodsBatchNum.visibility = View.VISIBLE
            mHolder.goodsBatchNumDesc.visibility = View.VISIBLE
            mHolder.goodsBatchNum.text = checkSaveGoodsBatchModel.batchNum
        }
        // Hidden on every bind, whatever the model holds, so these two views never appear.
        mHolder.goodsCheckNum.visibility = View.GONE
        mHolder.goodsCheckNumDesc.visibility = View.GONE
        // If both dates are set, only the product date is shown, with the production-date label.
        // If only the expiry date is set, the same pair is relabelled for expiry. The label text
        // is rewritten on each bind because a recycled holder may carry the other label.
        if (!TextUtils.isEmpty(checkSaveGoodsBatchModel.productDate)) {
            mHolder.goodsDomDesc.visibility = View.VISIBLE
            mHolder.goodsDom.visibility = View.VISIBLE
            mHolder.goodsDomDesc.text = "生产日期："
            mHolder.goodsDom.text = checkSaveGoodsBatchModel.productDate
        } else if (!TextUtils.isEmpty(checkSaveGoodsBatchModel.expirateDate)) {
            mHolder.goodsDomDesc.visibility = View.VISIBLE
            mHolder.goodsDom.visibility = View.VISIBLE
            mHolder.goodsDomDesc.text = "到期日期："
            mHolder.goodsDom.text = checkSaveGoodsBatchModel.expirateDate
        } else {
            mHolder.goodsDomDesc.visibility = View.GONE
            mHolder.goodsDom.visibility = View.GONE
        }

        // The validity barcode pair follows the same empty-means-hidden rule as the batch number.
        if (TextUtils.isEmpty(checkSaveGoodsBatchModel.validityBarCode)) {
            mHolder.goodsDateBarCode.visibility = View.GONE
            mHolder.goodsDateBarCodeDesc.visibility = View.GONE
        } else {
            mHolder.goodsDateBarCode.visibility = View.VISIBLE
            mHolder.goodsDateBarCodeDesc.visibility = View.VISIBLE
            mHolder.goodsDateBarCode.text = checkSaveGoodsBatchModel.validityBarCode
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateItemHolder {
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.offline_goods_details_date_item,
            parent,
            false
        )
        return DateItemHolder(view)
    }


    /**
     * Each label view is paired with its value view, and onBindViewHolder always toggles the two
     * together.
     */
    class DateItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val goodsBatchNumDesc: TextView = itemView.findViewById(R.id.tv_goods_detail_date_batch_desc)
        val goodsBatchNum: TextView = itemView.findViewById(R.id.tv_goods_detail_date_batch)
        val goodsCheckNumDesc: TextView =
            itemView.findViewById(R.id.tv_goods_detail_date_check_desc)
        val goodsCheckNum: TextView = itemView.findViewById(R.id.tv_goods_detail_date_check)
        val goodsDomDesc: TextView = itemView.findViewById(R.id.tv_goods_detail_date_dom_desc)
        val goodsDom: TextView = itemView.findViewById(R.id.tv_goods_detail_date_dom)
        val goodsDateBarCodeDesc: TextView =
            itemView.findViewById(R.id.tv_goods_detail_date_validity_barcode_desc)
        val goodsDateBarCode: TextView =
            itemView.findViewById(R.id.tv_goods_detail_date_validity_barcode)

    }

}
