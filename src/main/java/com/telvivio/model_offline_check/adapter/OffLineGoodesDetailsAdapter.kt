/*
 * Lists the goods rows of an offline check in a RecyclerView and reports their totals to a host
 * through AdapterCallback. Rows come from the AbsAdapter data list. onCreateViewHolder inflates
 * one item layout into a GoodesDatailHolder, and onBindViewHolder fills it in, hiding the location
 * pair when it is empty and masking stock as "**" when the stored plan turns stock display off.
 * Row taps, delete taps and reportTotals reach the host only after setAdapterBack has been called;
 * before that they do nothing. Nothing in this adapter calls reportTotals, so totals refresh only
 * when the host calls it.
 */
package com.telvivio.model_offline_check.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.adapter.adapters.AbsAdapter
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.dao.CheckSaveGoodsModelDao
import com.telvivio.model_offline_check.daomodel.CheckSaveGoodsModel
import com.telvivio.model_offline_check.daomodel.DocumentDataModel
import com.telvivio.model_offline_check.model.DataModel
import database.DatabaseManager
import java.math.BigDecimal

class OffLineGoodesDetailsAdapter(var mContext: Context) :
    AbsAdapter<CheckSaveGoodsModel>() {

    /**
     * Host listener. It stays null until setAdapterBack is called, so every ?. callback is skipped
     * until then.
     */
    private var adapterBack:AdapterCallback?= null

    companion object {
        private fun getGoodsDao(): CheckSaveGoodsModelDao =
            DatabaseManager.getInstance().checkSaveGoodsDao

        /**
         * Returns the planDetail of the first stored document, or null when the query yields
         * nothing. It queries the database on every call, and onBindViewHolder calls it once per
         * bound row.
         */
        private fun loadPlanDetail(): DataModel? {
            val planDetailList = DatabaseManager.getInstance().documentDao?.queryBuilder()?.build()?.list()
            if (planDetailList != null && planDetailList.size > 0) {
                return (planDetailList[0] as DocumentDataModel).planDetail
            }
            return null
        }

    }
    private var goodsList: ArrayList<CheckSaveGoodsModel> = ArrayList()

    /**
     * Row taps pass the model, reportTotals passes the distinct-goods count and the summed amount
     * as strings, and delete taps pass the whole data list plus the row's position.
     */
    interface AdapterCallback{
        fun onItemClick(checkSaveGoodsModel: CheckSaveGoodsModel)
        fun onSummaryChanged(goodsTypeNum:String,amount:String)
        fun onDeleteItem(data: ArrayList<CheckSaveGoodsModel>,index: Int)
    }

    // Counts distinct goods (by name and barcode) and sums all amounts
    fun reportTotals() {
        // The running total is a decimal string added with BigDecimal, so "0.1" plus "0.2" gives
        // exactly "0.3".
        var amount = "0"
        val arrayList: ArrayList<CheckSaveGoodsModel> = ArrayList()
        for (checkSaveGoodsModel in getDataList()) {
            var isExist = false
            for (temp in arrayList) {
                // A row counts as a duplicate only when both goodsName and barCode match a row
                // already kept. TextUtils.equals treats two nulls as equal.
                if (TextUtils.equals(checkSaveGoodsModel.goodsName, temp.goodsName) && TextUtils.equals(
                        checkSaveGoodsModel.barCode,
                        temp.barCode
                    )
                ) {
                    isExist = true
                    break
                }
            }

            // Blank or unparsable amounts are overwritten with "0" on the model itself, so later
            // binds also show "0". For example, amounts "2", "x" and "1.5" total "3.5".
            if (!TextUtils.isEmpty(checkSaveGoodsModel.amount)) {
                if (checkSaveGoodsModel.amount.toDoubleOrNull() == null) {
                    checkSaveGoodsModel.amount = "0"
                }
            } else {
                checkSaveGoodsModel.amount = "0"
            }
            // Every row's amount is added, duplicates included; only the goods count skips
            // duplicates.
            amount = BigDecimal(amount).add(
                BigDecimal(
                    checkSaveGoodsModel.amount
                )
            ).toString()
            if (!isExist) {
                arrayList.add(checkSaveGoodsModel)
            }
        }
        // For example, two rows with the same name and barcode (amounts 1 and 2) plus one other
        // row (amount 3) report "2" and "6".
        adapterBack?.onSummaryChanged(arrayList.size.toString(),amount)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds GoodesDatailHolder.
        val mHolder = holder as GoodesDatailHolder
        val checkSaveGoodsModel = getItem(position)
        mHolder.goodsName.text = checkSaveGoodsModel.goodsName
        mHolder.goodsFormat.text =
            checkSaveGoodsModel.goodsSpec + "/" + checkSaveGoodsModel.basicUnit + "|" + checkSaveGoodsModel.barCode

        // Both branches set visibility because holders are reused; otherwise a hidden pair would
        // stay hidden in a row that has a location.
        if (TextUtils.isEmpty(checkSaveGoodsModel.locationName)) {
            mHolder.goodsAreaDesc.visibility = View.GONE
            mHolder.goodsArea.visibility = View.GONE
        } else {
            mHolder.goodsAreaDesc.visibility = View.VISIBLE
            mHolder.goodsArea.visibility = View.VISIBLE
            mHolder.goodsArea.text = checkSaveGoodsModel.locationName
        }

        // Elvis binds tighter than ==, so a missing plan or showStock counts as 1 and stock is
        // shown. Only another value shows "**".
        mHolder.goodsInventory.text = if (loadPlanDetail()?.showStock ?: 1 == 1) {
            checkSaveGoodsModel.commodityStocks
        }else{
            "**"
        }
        mHolder.goodsAmount.text = checkSaveGoodsModel.amount

        // Each bind replaces the listener, which captures the position from this bind.
        mHolder.goodsDelete.setOnClickListener {
            adapterBack?.onDeleteItem(getDataList() as ArrayList<CheckSaveGoodsModel>,position)
        }
        mHolder.itemView.setOnClickListener {
            adapterBack?.onItemClick(checkSaveGoodsModel)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodesDatailHolder {
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.offline_goods_details_item,
            parent,
            false
        )
        return GoodesDatailHolder(view)
    }


    /**
     * Looks up the item's views once so binds can reuse them.
     */
    class GoodesDatailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val goodsName: TextView = itemView.findViewById(R.id.tv_goods_detail_goods_name)
        val goodsFormat: TextView = itemView.findViewById(R.id.tv_goods_detail_format)

        val goodsAreaDesc: TextView = itemView.findViewById(R.id.tv_goods_detail_sales_area_desc)
        val goodsArea: TextView = itemView.findViewById(R.id.tv_goods_detail_sales_area)

        val goodsInventory: TextView = itemView.findViewById(R.id.tv_goods_detail_inventory)
        val goodsAmount: TextView = itemView.findViewById(R.id.tv_goods_detail_check)

        val goodsDelete: ImageView = itemView.findViewById(R.id.tv_goods_detail_delete)
    }

    fun setAdapterBack(adapterBack: AdapterCallback){
        this.adapterBack = adapterBack
    }

}
