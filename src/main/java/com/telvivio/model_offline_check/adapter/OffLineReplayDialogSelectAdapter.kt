/*
 * Feeds one RecyclerView in a selection dialog that shows one of three lists at a time: storage
 * spaces, batches or shelves. A caller passes a list and a mode number to setModelList, which
 * stores both. The item count, view type, holder creation and binding all branch on that same
 * mode, so every row shares one layout and one holder class. Binding reads the replay plan from
 * the local document table and a shelf flag from the app config, and uses them to mask stock or
 * hide shelf views. A tap on a row hands the bound item to the nullable selectBack listener.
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
import com.telvivio.model_offline_check.daomodel.DocumentDataModel
import com.telvivio.model_offline_check.daomodel.ShelfModel
import com.telvivio.model_offline_check.model.BatchGoodsDTO
import com.telvivio.model_offline_check.model.DataModel
import com.telvivio.model_offline_check.model.LocationArchivesListDTO

import offlinedata.AppConfigStore
import database.DatabaseManager

class OffLineReplayDialogSelectAdapter(mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mContext: Context
    // 0: storage spaces, 1: batches, 2: shelves
    private var viewType = 0
    /**
     * Only the list for the current mode is read; the other two keep whatever was last passed in
     * and are not cleared on a mode switch.
     */
    private var spacesList: ArrayList<LocationArchivesListDTO> = ArrayList()
    private var batchList: ArrayList<BatchGoodsDTO> = ArrayList()
    private var shelfList: ArrayList<ShelfModel> = ArrayList()
    /**
     * Taps are dropped while this is null; the click lambdas read it at click time, so setting it
     * after binding still takes effect.
     */
    var selectBack: OffLineSelectListener? = null


    init {
        this.mContext = mContext
    }

    /**
     * Reads the config value under the shelf key, with "0" passed as the default; onBindViewHolder
     * compares the result with "1" and "2".
     */
    private fun getShelfUsageFlag(): String {
        return AppConfigStore.getInstance().getString("COUNTISUSESHELF", "0")
    }

    /**
     * Runs an unfiltered query on the document table and takes the first row, cast to
     * DocumentDataModel. It returns null when the DAO is missing, the query yields null, or there
     * are no rows. It is called on every bind of a storage-space row.
     */
    private fun getReplayPlan(): DataModel? {
        val queryBuilder = DatabaseManager.getInstance().documentDao?.queryBuilder()
        val dataObjects = queryBuilder?.build()?.list()
        if (dataObjects != null && dataObjects.size > 0) {
            return (dataObjects[0] as DocumentDataModel).replayPlanDetail
        }
        return null
    }

    /**
     * Counts only the list for the current mode, so a mode outside 0–2 gives an empty view.
     */
    override fun getItemCount(): Int {
        when (viewType) {
            0 -> {
                return spacesList.size
            }

            1 -> {
                return batchList.size;
            }

            2 -> {
                return shelfList.size;
            }

            else -> {
                return 0;
            }
        }
    }

    /**
     * Every position reports the adapter-wide mode, and RecyclerView pools holders by this value,
     * so holders built for a previous mode are not reused after a switch.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    /**
     * The cast is unchecked because generics are erased, so the elements must match viewType; a
     * mismatch only fails when a row is bound. The list is kept by reference, not copied. For a
     * mode outside 0–2 only the mode is stored.
     */
    fun setModelList(modelList: ArrayList<*>, viewType: Int) {
        this.viewType = viewType
        when (viewType) {
            0 -> {
                spacesList = modelList as ArrayList<LocationArchivesListDTO>
            }

            1 -> {
                batchList = modelList as ArrayList<BatchGoodsDTO>;
            }

            2 -> {
                shelfList = modelList as ArrayList<ShelfModel>;
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> run {
                val spacesItemHolder = holder as SpacesItemHolder
                spacesItemHolder.goodsSpacesName.text = spacesList[position].locationName
                // With no plan, or with a null showStock, the default 1 shows the real amount; any
                // other value, such as 0, replaces it with "**".
                val showStorage = getReplayPlan()?.showStock ?: 1
                spacesItemHolder.goodsInventoryQuantity.text =
                    if (1 == showStorage) spacesList[position].amount else "**"
                // The lambda keeps the bind-time position and looks the item up in spacesList only
                // when the row is tapped.
                holder.itemView.setOnClickListener {
                    selectBack?.onSpacesSelected(spacesList[position])
                }
            }

            1 -> {
                val dateItemHolder = holder as DateItemHolder
                val batchGoodsDTO = batchList[position]
                dateItemHolder.goodsDetailDateBatch.text = batchGoodsDTO.batchNum
                dateItemHolder.goodsDetailDateCheck.text = batchGoodsDTO.amount
                // A non-empty productDate is shown with its label. Otherwise a non-empty
                // expirateDate is shown under the other label. If both are empty, the date is
                // blanked and the productDate label is kept.
                if (!TextUtils.isEmpty(batchGoodsDTO.productDate)) {
                    dateItemHolder.goodsDetailDateDom.text = batchGoodsDTO.productDate
                    dateItemHolder.goodsDetailDateDomDesc.text = "生产日期"
                } else {
                    if (!TextUtils.isEmpty(batchGoodsDTO.expirateDate)) {
                        dateItemHolder.goodsDetailDateDom.text = batchGoodsDTO.expirateDate
                        dateItemHolder.goodsDetailDateDomDesc.text = "到期日期"
                    } else {
                        dateItemHolder.goodsDetailDateDom.text = ""
                        dateItemHolder.goodsDetailDateDomDesc.text = "生产日期"
                    }
                }
                dateItemHolder.goodsDetailDataBar.text = batchGoodsDTO.validityBarCode

                // The shelf views stay visible only when the flag is "1" or "2" and goodsShelf is
                // non-empty. For example, flag "0" hides them whatever the batch holds, and flag
                // "1" with an empty goodsShelf also hides them.
                if (!(TextUtils.equals("1",getShelfUsageFlag()) || TextUtils.equals("2",getShelfUsageFlag()))||TextUtils.isEmpty(
                        batchGoodsDTO.goodsShelf
                    )){
                    dateItemHolder.goodsDetailShelf.visibility = View.GONE
                    dateItemHolder.goodsDetailShelfStr.visibility = View.GONE
                } else {
                    dateItemHolder.goodsDetailShelf.visibility = View.VISIBLE
                    dateItemHolder.goodsDetailShelfStr.visibility = View.VISIBLE
                }
                // The text is set whether or not the views are visible.
                dateItemHolder.goodsDetailShelf.text = batchGoodsDTO.shelfStr
                holder.itemView.setOnClickListener {
                    selectBack?.onBatchSelected(batchGoodsDTO)
                }
            }

            2 -> {
                val shlefItemHolder = holder as ShlefItemHolder
                // Code and description are joined with no separator; for example, "A01" and
                // "Front" give "A01Front".
                shlefItemHolder.shelfName.text = shelfList[position].shelf_code + shelfList[position].shelf_desc
                holder.itemView.setOnClickListener {
                    selectBack?.onShelfSelected(shelfList[position])
                }
            }
        }
    }

    /**
     * Branches on the stored mode rather than the viewType argument; the two agree because
     * getItemViewType returns the stored mode.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> {
                SpacesItemHolder(
                    LayoutInflater.from(mContext)
                        .inflate(
                            R.layout.offline_add_goods_select_spaces_item,
                            viewGroup,
                            false
                        )
                )
            }

            1 -> {
                DateItemHolder(
                    LayoutInflater.from(mContext).inflate(
                        R.layout.replay_add_goods_select_date_item,
                        viewGroup,
                        false
                    )
                )
            }

            2 -> {
                ShlefItemHolder(
                    LayoutInflater.from(mContext).inflate(
                        R.layout.offline_add_goods_select_shelf_item,
                        viewGroup,
                        false
                    )
                )
            }

            else -> {
                // getItemCount returns 0 for a mode outside 0–2, so rows are not normally built
                // through this fallback branch.
                SpacesItemHolder(
                    LayoutInflater.from(mContext)
                        .inflate(
                            R.layout.offline_add_goods_select_spaces_item,
                            viewGroup,
                            false
                        )
                )
            }
        }
    }

    class SpacesItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val goodsSpacesName: TextView
        val goodsInventoryQuantity: TextView

        init {
            goodsSpacesName = itemView.findViewById(R.id.goods_spaces_name)
            goodsInventoryQuantity = itemView.findViewById(R.id.goods_inventory_quantity)
        }
    }

    /**
     * goodsDetailShelfStr is shown or hidden together with goodsDetailShelf in onBindViewHolder.
     */
    class DateItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val goodsDetailDateDom: TextView
        val goodsDetailDateCheck: TextView
        val goodsDetailDateBatch: TextView
        val goodsDetailDateDomDesc: TextView
        val goodsDetailDataBar: TextView
        val goodsDetailShelf: TextView
        val goodsDetailShelfStr: TextView
        init {
            goodsDetailDateDom = itemView.findViewById(R.id.tv_goods_detail_date_dom)
            goodsDetailDateCheck = itemView.findViewById(R.id.tv_goods_detail_date_check)
            goodsDetailDateBatch = itemView.findViewById(R.id.tv_goods_detail_date_batch)
            goodsDetailDateDomDesc = itemView.findViewById(R.id.tv_goods_detail_date_dom_desc)
            goodsDetailDataBar = itemView.findViewById(R.id.tv_goods_detail_date_validity_barcode)
            goodsDetailShelf = itemView.findViewById(R.id.tv_goods_detail_shelf)
            goodsDetailShelfStr = itemView.findViewById(R.id.tv_goods_detail_shelf_desc)
        }
    }

    class ShlefItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shelfName: TextView
        val shelfLine: TextView
        init {
            shelfName = itemView.findViewById(R.id.tv_goods_detail_shelf)
            shelfLine = itemView.findViewById(R.id.tv_goods_detail_shelf_line)
        }
    }

    /**
     * One method fires per tap, and the current mode decides which one.
     */
    interface OffLineSelectListener {
        fun onBatchSelected(batchGoodsDTO: BatchGoodsDTO)
        fun onSpacesSelected(locationArchivesListDTO: LocationArchivesListDTO)
        fun onShelfSelected(shelfModel: ShelfModel)

    }
}
