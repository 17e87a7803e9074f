/*
 * Renders one of two row kinds at a time: storage locations (type 0) or stock batches (type 1).
 * The kind is chosen by the last `setItems` call. On each bind, the adapter reads the first stored
 * document record's plan to decide whether quantities are shown or masked. Row taps are forwarded
 * to the single `SelectCallback` registered through `setSelectBack`.
 */
package com.telvivio.model_offline_check.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.router.util.TextUtils
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.daomodel.StocksBatchModel
import com.telvivio.model_offline_check.daomodel.StocksLocModel
import com.telvivio.model_offline_check.model.DataModel
import database.DatabaseManager

class OffLineDialogSelectAdapter( var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the list matching `itemType` is counted and bound; the other keeps its last contents.
     */
    private var spacesList = arrayListOf<StocksLocModel>()
    private var itemType = 0
    private var batchList = arrayListOf<StocksBatchModel>()

    private var selectCallback:SelectCallback?=null

    /**
     * Queries the database on every access, which includes every bind; it is null when no document
     * record is stored.
     */
    private val planDetail: DataModel?
        get() {

            var dataModel: DataModel? = null
            val daoSession = DatabaseManager.getInstance().documentDao
            val list = daoSession?.queryBuilder()?.build()?.list()
            if (list != null && list!!.size > 0) {
                val documentDataModel = list!![0]
                dataModel = documentDataModel.planDetail
            }
            return dataModel

        }

    override fun getItemCount(): Int {
        var size = 0
        // Any type other than 0 or 1 yields zero rows.
        when (itemType) {
            0 -> size = spacesList.size
            1 -> size = batchList.size
        }
        return size
    }

    override fun getItemViewType(position: Int): Int {
        // Every row has the current mode as its view type, so after a mode switch, holders of the
        // other kind are not reused for the new rows.
        return itemType
    }

    /**
     * The list is stored by reference through an unchecked cast, so its elements must match
     * `type`; a mismatch throws only when a row is bound.
     */
    fun setItems(list: ArrayList<*>, type: Int) {
        itemType = type
        when (type) {
            0 -> spacesList = list as ArrayList<StocksLocModel>
            1 -> batchList = list as ArrayList<StocksBatchModel>
        }
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val planDetail = planDetail

        // Quantities are shown by default when there is no plan or the plan's showStock is null.
        var show_stock = 1

        if (planDetail != null) {
            show_stock = planDetail!!.showStock ?: 1
        }

        when (itemType) {
            0 -> {
                val spacesHolder = holder as SpacesItemHolder //货位
                var stocksLocModel = spacesList!![position]
                spacesHolder.goodsSpacesName.setText(stocksLocModel.location_name)
                // With showStock 0, or any value other than 1, the quantity column reads "**".
                spacesHolder.goodsInventoryQuantity.setText(if (1 == show_stock) stocksLocModel.amount else "**")
                spacesHolder.itemView.setOnClickListener({
                   selectCallback?.onSpaceClick(spacesList!!.get(position))
                })

            }
            1 -> {
                val dateHolder = holder as DateItemHolder
                var stocksBatchModel = batchList!![position]
                dateHolder.goodsDetailDateBatch.setText(stocksBatchModel.batch_num)
                dateHolder.goodsDetailDateCheck.setText(if (1 == show_stock) stocksBatchModel.amount else "**")
                // A production date takes precedence over an expiry date, and the label is set to
                // match the date shown; with neither date, the date is blank and the
                // production-date label is used.
                if (!TextUtils.isEmpty(stocksBatchModel.product_date)) {
                    val expirate_date = stocksBatchModel.product_date
                    dateHolder.goodsDetailDateDom.setText(expirate_date)
                    dateHolder.goodsDetailDateDomDesc.setText("生产日期：")
                } else if (!TextUtils.isEmpty(stocksBatchModel.expirate_date)) {
                    val expirate_date = stocksBatchModel.expirate_date
                    dateHolder.goodsDetailDateDom.setText(expirate_date)
                    dateHolder.goodsDetailDateDomDesc.setText("到期日期：")
                } else {
                    dateHolder.goodsDetailDateDom.setText("")
                    dateHolder.goodsDetailDateDomDesc.setText("生产日期：")
                }

                dateHolder.goodsDetailDataBar.setText(stocksBatchModel.getValidity_bar_code())

                dateHolder.itemView.setOnClickListener({
                    // Passes the batch bound to this row at bind time.
                    selectCallback?.onBatchClick(stocksBatchModel)
                })

            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Switches on the `itemType` field rather than on `viewType`; the two agree because
        // getItemViewType returns `itemType`.
        when (itemType) {
            0 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.offline_add_goods_select_spaces_item, parent, false)
                holder = SpacesItemHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.offline_add_goods_select_date_item, parent, false)
                holder = DateItemHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.offline_add_goods_select_spaces_item, parent, false)
                holder = SpacesItemHolder(view)
            }
        }
        return holder
    }

    /**
     * Only one callback is held; a later call replaces the earlier one.
     */
    fun setSelectBack(selectBack: SelectCallback) {
        selectCallback = selectBack
    }


    /**
     * Looks up its text views once, in the constructor, so binding only sets their text.
     */
    class SpacesItemHolder : RecyclerView.ViewHolder {
        val goodsSpacesName: TextView
        val goodsInventoryQuantity: TextView

        constructor(itemView: View) : super(itemView) {
            goodsSpacesName = itemView.findViewById<View>(R.id.goods_spaces_name) as TextView
            goodsInventoryQuantity = itemView.findViewById<View>(R.id.goods_inventory_quantity) as TextView
        }
    }

    class DateItemHolder : RecyclerView.ViewHolder {
        val goodsDetailDateBatch: TextView
        val goodsDetailDateDom: TextView
        val goodsDetailDateDomDesc: TextView
        val goodsDetailDateCheck: TextView
        val goodsDetailDataBar: TextView

        constructor(itemView: View) : super(itemView) {
            goodsDetailDateBatch = itemView.findViewById<View>(R.id.tv_goods_detail_date_batch) as TextView
            goodsDetailDateDom = itemView.findViewById<View>(R.id.tv_goods_detail_date_dom) as TextView
            goodsDetailDateDomDesc = itemView.findViewById<View>(R.id.tv_goods_detail_date_dom_desc) as TextView
            goodsDetailDateCheck = itemView.findViewById<View>(R.id.tv_goods_detail_date_check) as TextView
            goodsDetailDataBar = itemView.findViewById<View>(R.id.tv_goods_detail_date_validity_barcode) as TextView
        }
    }

    /**
     * Receives the model of the tapped row, with one method for each row kind.
     */
    interface SelectCallback{
        fun onSpaceClick(stocksLocModel:StocksLocModel)
        fun onBatchClick(stocksBatchModel:StocksBatchModel)
    }
}
