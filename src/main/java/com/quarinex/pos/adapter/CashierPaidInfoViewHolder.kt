/*
 * Binds the paid-amount row: the paid total, its title, and a collapsible list with one inflated
 * child view per payment. Tapping the title shows or hides that list, and the title's selected
 * flag mirrors the list's visibility. setData rebuilds the list from the model on every bind.
 */
package com.quarinex.pos.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.pos.R
import com.quarinex.pos.model.PaidListBean
import com.quarinex.pos.model.PosVSCashierPayTypeModel
import money.MoneyFormatter

class CashierPaidInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val paidText: TextView
    private val paidTitleText: TextView
    private val payListLayout: LinearLayout
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(itemView.context)
        paidText = itemView.findViewById(R.id.tv_paid)
        paidTitleText = itemView.findViewById(R.id.tv_paid_title)
        payListLayout = itemView.findViewById(R.id.ll_pay_list)
        // Tapping the title toggles the list of paid items
        paidTitleText.setOnClickListener { v ->
            if (payListLayout.visibility == View.VISIBLE) {
                payListLayout.visibility = View.GONE
                paidTitleText.isSelected = false
            } else {
                payListLayout.visibility = View.VISIBLE
                paidTitleText.isSelected = true
            }
        }
    }

    /**
     * Inflates one payment line, fills in the payment name and formatted amount, and appends it.
     * Callers must clear the list first, or lines pile up across binds.
     */
    private fun addPaidItem(bean: PaidListBean) {
        val itemView = inflater.inflate(R.layout.pos_paid_item, null)
        (itemView.findViewById<View>(R.id.type) as TextView).text = bean.paymentName
        (itemView.findViewById<View>(R.id.price) as TextView).text = MoneyFormatter.formatMoney(bean.payMoney.toString())
        payListLayout.addView(itemView)
    }

    fun setData(cashierModel: PosVSCashierPayTypeModel.PaidInfo) {
        paidText.text = "￥" + MoneyFormatter.formatMoney(cashierModel.paidMoney)

        paidTitleText.text = cashierModel.paidTitle

        // A recycled holder still carries the previous row's children, so both branches clear the
        // list. A non-empty list is always shown expanded, even if the user collapsed it before. A
        // null or empty list is hidden.
        if (cashierModel.payList != null && cashierModel.payList!!.isNotEmpty()) {
            payListLayout.visibility = View.VISIBLE
            payListLayout.removeAllViews()
            for (bean in cashierModel.payList!!) {
                addPaidItem(bean)
            }
        } else {
            payListLayout.removeAllViews()
            payListLayout.visibility = View.GONE
        }
    }

}
