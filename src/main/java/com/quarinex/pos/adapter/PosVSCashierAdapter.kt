/*
 * Feeds the cashier list from AbsAdapter's items. Each model's getType code becomes the view type,
 * onCreateViewHolder builds the holder for that code, and onBindViewHolder casts the item to the
 * model subclass that holder expects. The listener is passed only to payment-method holders, so
 * every payment row reports to the same callback.
 */
package com.quarinex.pos.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.adapter.adapters.AbsAdapter
import com.quarinex.pos.R
import com.quarinex.pos.model.PosVSCashierPayTypeModel

class PosVSCashierAdapter(
    var listener: (PosVSCashierPayTypeModel.PayTypeMode, ((Boolean) -> Unit)) -> Unit
) : AbsAdapter<PosVSCashierPayTypeModel>() {

    /**
     * Because the view type is the model's own code, RecyclerView reuses a holder only for items
     * reporting the same code.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).getType()
    }

    /**
     * Holders are matched by class. The top-line holder built for code 12 and for unknown codes
     * matches none of these checks, so no data is bound to it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CashierTotalMoneyViewHolder) {
            holder.setData(
                getItem(position) as PosVSCashierPayTypeModel.TotalMoney
            )
            return
        }
        if (holder is CashierPaidInfoViewHolder) {
            holder.setData(
                getItem(position) as PosVSCashierPayTypeModel.PaidInfo
            )
            return
        }
        if (holder is CashierNeedPayInfoViewHolder) {
            holder.setData(
                getItem(position) as PosVSCashierPayTypeModel.NeedPayInfo
            )
            return
        }
        // If an item reports code 13 but is not a PayTypeMode, this cast throws a
        // ClassCastException. getType and these casts must stay in step.
        if (holder is CashierPayTypeViewHolder) {
            holder.setData(
                getItem(position) as PosVSCashierPayTypeModel.PayTypeMode
            )
            return
        }

    }

    /**
     * Every code yields a holder; any code not listed falls back to the top-line layout. For
     * example, code 13 inflates the pay-type layout and wires it to listener, while code 5 gets
     * the same layout as 12.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return  when (viewType) {
            0 -> {
                CashierTotalMoneyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pos_vs_cashier_item1_total_money, parent, false))
            }
            10 -> {
                CashierPaidInfoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pos_vs_cashier_item2_paid_info, parent, false))
            }
            11 -> {
                CashierNeedPayInfoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pos_vs_cashier_item3_need_pay_info, parent, false))
            }
            13 -> {
                CashierPayTypeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pos_vs_cashier_item_pay_type, parent, false),listener)
            }
            12 -> {
                CashierPayTypeTopLineViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pos_vs_cashier_item12_top_line, parent, false))
            }
            else -> {
                CashierPayTypeTopLineViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pos_vs_cashier_item12_top_line, parent, false))
            }

        }
    }
}
