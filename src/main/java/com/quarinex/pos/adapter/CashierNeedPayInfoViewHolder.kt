/*
 * Binds the row showing the amount still to pay and the change, each formatted by MoneyFormatter
 * and prefixed with "￥", plus the title text.
 */
package com.quarinex.pos.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.pos.R
import com.quarinex.pos.model.PosVSCashierPayTypeModel
import money.MoneyFormatter

class CashierNeedPayInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val needPayText: TextView = itemView.findViewById(R.id.tv_need_pay)
    private val needPayTitleText: TextView = itemView.findViewById(R.id.vt_need_pay_title)
    private val changeText: TextView = itemView.findViewById(R.id.tv_change)

    /**
     * The adapter calls this on every bind. All three fields are overwritten each time, so a
     * recycled holder keeps nothing from its previous row.
     */
    fun setData(cashierModel: PosVSCashierPayTypeModel.NeedPayInfo) {
        needPayText.text = "￥" + MoneyFormatter.formatMoney(cashierModel.needPay)
        changeText.text = "￥" + MoneyFormatter.formatMoney(cashierModel.change)

        needPayTitleText.text = cashierModel.needPayTitle
    }
}
