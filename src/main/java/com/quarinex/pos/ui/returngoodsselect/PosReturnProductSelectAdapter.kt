/*
 * Shows after-sale products as selectable return rows, all inflated from one item layout. The
 * holder class is chosen from dealMode alone: "1" gives the withholding holder, "2" the withheld
 * holder, and any other value the plain product holder. Every holder gets the same readOnly flag,
 * notice text, change callback and dealMode, and binds the mList entry at its position.
 */
package com.quarinex.pos.ui.returngoodsselect

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarinex.pos.R
import com.quarinex.pos.model.AfterSaleProductInfo

class PosReturnProductSelectAdapter(
    private val readOnly: Boolean,
    private val noticeText: String?,
    val callback: () -> Unit,
    private val dealMode: String
) :
    RecyclerView.Adapter<PosReturnProductSelectBaseHolder>() {

    /**
     * Holders edit these same model objects when quantities or selections change, so the current
     * choices can be read back from this list.
     */
    val mList = ArrayList<AfterSaleProductInfo>()
    private var inflater: LayoutInflater? = null

    private val typeDefault = 0
    private val typeWithholding = 1
    private val typeWithheld = 2

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PosReturnProductSelectBaseHolder {
        // The inflater is created from the first parent's context and then reused for later rows.
        var mInflater = inflater
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.context)
            inflater = mInflater
        }
        val itemView = mInflater!!.inflate(R.layout.pos_return_goods_select_item, parent, false)

        return when (viewType) {
            typeWithholding -> PosReturnWithholdingSelectHolder(
                itemView,
                readOnly,
                noticeText,
                callback,
                dealMode
            )
            typeWithheld -> PosReturnWithheldSelectHolder(
                itemView,
                readOnly,
                noticeText,
                callback,
                dealMode
            )
            else -> PosReturnProductSelectHolder(itemView, readOnly, noticeText, callback, dealMode)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Position is ignored, so every row in one adapter has the same view type.
        return when (dealMode) {
            "1" -> typeWithholding
            "2" -> typeWithheld
            else -> typeDefault
        }
    }

    override fun onBindViewHolder(
        holder: PosReturnProductSelectBaseHolder,
        position: Int
    ) {
        holder.setData(mList[position])
    }

    /**
     * Appends to the existing entries instead of replacing them, then redraws the whole list.
     */
    fun setData(list: List<AfterSaleProductInfo>) {
        mList.addAll(list)
        notifyDataSetChanged()
    }
}
