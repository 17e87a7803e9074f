/*
 * Binds the total-amount row, showing the formatted total, and routes the repay button's clicks to
 * onRepayClick.
 */
package com.quarinex.pos.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.pos.R
import com.quarinex.pos.model.PosVSCashierPayTypeModel
import money.MoneyFormatter

class CashierTotalMoneyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val totalMoneyText: TextView = itemView.findViewById(R.id.tv_total_money)
    private val repayButton: TextView = itemView.findViewById(R.id.tv_repay_btn)


    init {
        repayButton.setOnClickListener { v -> onRepayClick() }
    }

    // The repay button currently does nothing
    private fun onRepayClick() {

    }


    /**
     * Unlike the paid and need-pay rows, this amount gets no "￥" prefix.
     */
    fun setData(cashierModel: PosVSCashierPayTypeModel.TotalMoney) {
        totalMoneyText.text = MoneyFormatter.formatMoney(cashierModel.totalMoney)
    }

}
