/*
 * Lists inventory-count plans as cards and lets the user pick one or open its details.
 * setModelList swaps in the caller's list and redraws. onBindViewHolder turns each DataModel into
 * labelled text, mapping the numeric count-type and scope codes to names. A tap on the card hands
 * the plan to the listener set with setItemBack. A tap on the plan number routes to
 * "offlinestartcheckdetail", passing the plan as the serializable extra "detailModel".
 */
package com.telvivio.model_offline_check.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.router.Router
import com.telvivio.model_offline_check.R
import com.telvivio.model_offline_check.model.DataModel

class OffLinePlanSelectAdapter(var mContext: Context) : RecyclerView.Adapter<OffLinePlanSelectAdapter.CheckByOderHolder>() {
    private var itemBackListener: OffLinePlanSelectAdapter.OnPlanSelectListener? = null
    private var modelList = ArrayList<DataModel>()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CheckByOderHolder, position: Int) {
        holder.planNumber.text = "计划单号：" + (modelList[position].planBillNum ?:"")
        // Department code and name are joined by a space, and a null part becomes empty text.
        holder.offlineItemDep.text = "${modelList[position].deptCode ?:""} ${modelList[position].deptName ?:""}"
        holder.offlineItemDate.text = "日期：" + (modelList[position].countDate ?:"")
        // Codes 0 to 3 map to daily, monthly, quarterly and yearly counts; any other value is
        // labelled as a third-party count.
        holder.offlineItemType.text = "类型：" + when (modelList[position].countType) {
            0 -> "日盘"
            1 -> "月盘"
            2 -> "季盘"
            3 -> "年盘"
            else -> "三方"
        }
        // Codes 0 to 2 map to whole-store, category and brand scope; any other value shows
        // single-item scope.
        holder.offlineItemRange.text = "范围：" + when (modelList[position].countLimit) {
            0 -> "全场盘点"
            1 -> "品类盘点"
            2 -> "品牌盘点"
            else -> "单品盘点"
        }
        holder.offlineItemRemarks.text = modelList[position].remark ?: ""//备注
        // The creator and creation time are joined by a space, and a missing part becomes empty
        // text.
        holder.offlineItemCreateDate.text = "制单：" + (modelList[position].createUserName?:"") + " " + (modelList[position].createTime ?: "")
        holder.itemView.setOnClickListener { itemBackListener?.onPlanSelected(modelList[position]) }
        // The plan number's own click listener takes this tap, so the card's select listener does
        // not run for it.
        holder.planNumber.setOnClickListener {
            Router.getInstance().build("offlinestartcheckdetail")
                    .withSerializable("detailModel",modelList[position])
                    .navigation(mContext)
        }
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    interface OnPlanSelectListener {
        fun onPlanSelected(model: DataModel)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CheckByOderHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.offline_plan_list_item, viewGroup, false)
        return CheckByOderHolder(itemView)
    }

    fun setItemBack(itemBack: OffLinePlanSelectAdapter.OnPlanSelectListener) {
        this.itemBackListener = itemBack
    }


    fun setModelList(modelList: ArrayList<DataModel>) {
        // Keeps the given list itself rather than a copy, so any later change the caller makes to
        // it is shown only after another notify.
        this.modelList = modelList
        notifyDataSetChanged()
    }


    class CheckByOderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemLayout: ConstraintLayout = itemView.findViewById(R.id.offline_plan_item_layout)
        val planNumber: TextView = itemView.findViewById(R.id.offline_item_plan_num)
        val offlineItemDep: TextView = itemView.findViewById(R.id.offline_item_dep)
        val offlineItemDate: TextView = itemView.findViewById(R.id.offline_item_date)
        val offlineItemType: TextView = itemView.findViewById(R.id.offline_item_type)
        val offlineItemRange: TextView = itemView.findViewById(R.id.offline_item_range)
        val offlineItemRemarks: TextView = itemView.findViewById(R.id.offline_item_remarks)
        val offlineItemCreateDate: TextView = itemView.findViewById(R.id.offline_item_create_date)
        val conCode: ConstraintLayout
            get() = itemLayout

    }


}
