/*
 * Shows a list of replay-check tasks, one row per RePlayTaskModel, with goods name, spec, status,
 * original, counted and stock amounts, location, and nested lists of batch goods and de-duplicated
 * shelves. Display settings are read from AppConfigStore and from the first DocumentDataModel row
 * in the local database, and they are read again on every bind. Selection and task state are
 * stored on the items themselves. Each selection change redraws the whole list and reports the
 * all-selected state through AdapterCallback. Tapping a row that is not abandoned opens the
 * "offlinereplayeditgoods" route, passing the item as a parcelable.
 */
package com.telvivio.model_offline_check.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.router.Router
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.daomodel.DocumentDataModel
import com.telvivio.model_offline_check.daomodel.RePlayTaskModel
import com.telvivio.model_offline_check.model.BatchGoodsDTO
import com.telvivio.model_offline_check.model.DataModel
import offlinedata.AppConfigStore
import database.DatabaseManager

class OffLineReplayDetailsAdapter(var mContext: Context) :
    RecyclerView.Adapter<OffLineReplayDetailsAdapter.GoodesDatailHolder>() {

    /**
     * Null until setAdapterBack is called; while it is null, callback calls are skipped.
     */
    private var adapterBack: AdapterCallback? = null
    /**
     * setModelList stores the caller's list reference, so changes to the items here also show in
     * the caller's list.
     */
    private var modelList: ArrayList<RePlayTaskModel> = arrayListOf()
    /**
     * 是否启用货位
     */
    private fun getShelfUsageFlag(): String {
        // Returns an empty string when the key is unset; onBindViewHolder enables shelves only for
        // the value "1".
        return AppConfigStore.getInstance().getString("COUNTISUSESHELF", "")
    }

    /**
     * Reads only the first document row and returns null when the DAO is null or the table is
     * empty.
     */
    private fun queryPlanDetail(): DataModel? {
        val documentDao = DatabaseManager.getInstance().getDocumentDao()
        val list = documentDao?.queryBuilder()?.build()?.list()
        if (list != null && list.size > 0) {
            return (list[0] as DocumentDataModel).getReplayPlanDetail()
        }
        return null
    }

    /**
     * Returns the store type text when no document row exists, and an empty string when typeFlag
     * is null.
     */
    private fun getDeptTypeFlag(): String {
        val documentDao = DatabaseManager.getInstance().getDocumentDao()
        val list = documentDao?.queryBuilder()?.build()?.list()
        if (list != null && list.size > 0) {
            return (list[0] as DocumentDataModel).getReplayDeptDetail().typeFlag ?: ""
        }
        return "门店"
    }

    override fun getItemCount(): Int = modelList.size

    fun setAdapterBack(adapterBack: AdapterCallback) {
        this.adapterBack = adapterBack
    }

    fun setModelList(modelList: ArrayList<RePlayTaskModel>) {
        this.modelList = modelList
        notifyDataSetChanged()
    }

    /**
     * 同步全选状态并回调
     */
    fun notifySelectAllState() {
        // all() is true for an empty list, so an empty adapter reports itself as fully selected.
        val isAllSelected = modelList.all { it.getIsSelect() == true }
        adapterBack?.onSelectAllChanged(isAllSelected)
    }

    fun clearSelection() {
        for (item in modelList) {
            item.setIsSelect(false)
        }
        notifyDataSetChanged()
        notifySelectAllState()
    }

    /**
     * On a non-empty list the reported state equals the selected argument.
     */
    fun setAllSelected(selected: Boolean) {
        for (item in modelList) {
            item.setIsSelect(selected)
        }
        notifyDataSetChanged()
        notifySelectAllState()
    }

    /**
     * 批量放弃/恢复选中的商品
     */
    fun toggleAbandonSelected() {
        // Each selected item flips between abandoned ("4") and its earlier state. Selection flags
        // stay unchanged, so a second call reverses the first.
        for (item in modelList) {
            if (item.getIsSelect() == true) {
                if (TextUtils.equals("4", item.getTaskState())) {
                    // Old states "0" to "2" become the new-task text and "3" becomes the reviewed
                    // text.
                    item.setTaskState(item.getOldTaskState()) // 取消放弃，恢复原来的状态
                    //重新赋值状态描述
                    item.setStateDescribe(
                        when (item.getOldTaskState()){
                            ("0")->  "新任务"
                            ("1")-> "新任务"
                            ("2")->  "新任务"
                            ("3")->  "已复盘"
                            else -> {
                                ""
                            }
                        }
                    )
                    // A non-empty counted amount overrides the restored state. For example, old
                    // state "1" with amount "5" ends as "3", marked as reviewed.
                    if (!TextUtils.isEmpty(item.getAmount())) {
                        item.setTaskState("3")
                        item.setStateDescribe("已复盘")
                    }
                } else {
                    item.setTaskState("4")  // 放弃
                    item.setStateDescribe("已放弃")
                }
            }
        }
        notifyDataSetChanged()
        // Only onItemsUpdated is called, because the selection itself did not change.
        adapterBack?.onItemsUpdated() // 通知回调刷新
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): GoodesDatailHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.offline_replay_details_item, viewGroup, false)
        return GoodesDatailHolder(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: GoodesDatailHolder, position: Int) {
        val item = modelList[position]
        /**
         *  启用货位且非配送时按货位去重商品
         */
        if (TextUtils.equals("1", getShelfUsageFlag()) && !TextUtils.equals("配送", getDeptTypeFlag())) {
            val shelfSet = HashSet<String?>()
            val distinctShelfList = ArrayList<BatchGoodsDTO>()
            for (batchGoods in item.getBatchGoods() ?: arrayListOf()) {
                // HashSet.add returns false for a shelf that was already seen, so only the first
                // batch per shelf is kept. For example, shelves A, B, A give A, B, and a null
                // shelf is kept once.
                if (shelfSet.add(batchGoods.getGoodsShelf())) {
                    distinctShelfList.add(batchGoods)
                }
            }
            holder.shelfRecycler.adapter = OffLineReplayDetailItemShelfAdapter(mContext).apply { setModelList(distinctShelfList) }
        }
        // The date list receives every batch, without de-duplication.
        holder.dateRecycler.adapter = OffLineReplayDetailItemAdapter(mContext).apply { setModelList(item.getBatchGoods() ?: arrayListOf()) }
        //没有值需要设置默认值
        if (item.getIsSelect() == null) {
            item.setIsSelect(false)
        }

        if (item.getIsSelect() == true) {
            holder.goodsCheck.setImageResource(R.drawable.img_radio_select)
        } else {
            holder.goodsCheck.setImageResource(R.drawable.img_radio_unselect)
        }
        when (item.getTaskState()) {
            ("0")->  holder.goodsStatas.text ="新任务"
            ("1")->  holder.goodsStatas.text ="新任务"
            ("2")->  holder.goodsStatas.text ="新任务"
            ("3")->  {
                // Counted and stock amounts are compared as doubles, and unparseable text counts
                // as 0.0. So "1.0" equals "1", and an empty count equals stock "0", which gives
                // the no-difference label.
                if (item.getAmount().toDoubleOrNull() ?: 0.0 == item.getStoreAmount().toDoubleOrNull() ?: 0.0) {
                    holder.goodsStatas.text = "已复盘"
                } else {
                    //库存有差异
                    holder.goodsStatas.text = "已复盘(有差异)"
                }

            }
            ("4")->  holder.goodsStatas.text ="已放弃"
            else -> {

            }

        }
        // When no plan row exists, both values default to 1, which shows the real numbers. Any
        // other value shows "**" instead.
        val showOriginal: Int = queryPlanDetail()?.getShowOriginal() ?: 1
        val showStock: Int = queryPlanDetail()?.getShowStock() ?: 1
        holder.goodsName.text = item.getGoodsName()
        holder.goodsFormat.text = "${item.getGoodsSpec()}/${item.getBasicUnit()}|${item.getBarCode()}"

        holder.goodsOldNum.text = if (showOriginal == 1) item.getOriginalAmount() else "**"
        holder.goodsCheckNum.text = item.getAmount()

        //区域
        if (TextUtils.isEmpty(item.getLocationName())) {
            // The location label and its value are hidden together when the location name is
            // empty.
            holder.goodsSpace.visibility = View.GONE
            holder.goodsSpaceDesc.visibility = View.GONE
        } else {
            holder.goodsSpace.visibility = View.VISIBLE
            holder.goodsSpaceDesc.visibility = View.VISIBLE
            holder.goodsSpace.text = item.getLocationName()
        }

        holder.goodsStock.text = if (showStock == 1) item.getStoreAmount() else "**"

        /**
         * 放弃状态不能编辑
         */
        if (!TextUtils.equals("4", item.getTaskState())) {
            holder.itemView.setOnClickListener {
                Router.getInstance()
                    .build("offlinereplayeditgoods")
                    .withParcelable("itemModel", item).navigation(mContext)
            }
        } else {
            holder.itemView.setOnClickListener(null)
        }

        // Toggles the item's flag, redraws the whole list and reports the new all-selected state.
        holder.goodsCheck.setOnClickListener { v ->
            item.setIsSelect(!item.getIsSelect())
            notifyDataSetChanged() // 刷新 UI
            notifySelectAllState()
        }
    }



    /**
     * Looks up each row view once per holder.
     */
    class GoodesDatailHolder(item: View) : RecyclerView.ViewHolder(item) {
        val dateRecycler: RecyclerView = item.findViewById(R.id.tv_goods_detail_date_item)
        val shelfRecycler: RecyclerView = item.findViewById(R.id.tv_goods_detail_shelf_item)
        val goodsName: TextView = item.findViewById(R.id.tv_goods_detail_goods_name)
        val goodsCheck: ImageView = item.findViewById(R.id.img_replay_check_statas)
        val goodsStatas: TextView = item.findViewById(R.id.tv_goods_detail_statas)
        val goodsFormat: TextView = item.findViewById(R.id.tv_goods_detail_format)
        val goodsOldNum: TextView = item.findViewById(R.id.goods_detail_former_num)
        val goodsCheckNum: TextView = item.findViewById(R.id.tv_replay_goods_check_num)
        val goodsStock: TextView = item.findViewById(R.id.tv_goods_detail_sales_area)
        val goodsSpace: TextView = item.findViewById(R.id.goods_detail_space)
        val goodsSpaceDesc: TextView = item.findViewById(R.id.tv_goods_detail_space_desc)

        init {
            // The nested lists get their layout managers once here, while their adapters are
            // replaced on each bind.
            dateRecycler.layoutManager = LinearLayoutManager(item.context)
            shelfRecycler.layoutManager = LinearLayoutManager(item.context)
        }

    }
    /**
     * onSelectAllChanged follows selection changes, and onItemsUpdated follows
     * toggleAbandonSelected.
     */
    interface AdapterCallback {
        fun onSelectAllChanged(allSelected: Boolean)

        fun onItemsUpdated()
    }

}
