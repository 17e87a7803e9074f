/*
 * Lists the batches of one goods, and bindBatchRow binds each row; the combination picker reuses
 * it for its nested rows. Every count control writes into the row's DetailListBean and then
 * redraws. A tap on the count goes to the listener for typed entry.
 */
package com.quarinex.pos.ui.salebatch.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.adapter.adapters.AbsAdapter
import com.quarinex.pos.R
import com.quarinex.pos.model.SingleValidityPeriodResponse2.ResultBean.DetailListBean
import com.quarinex.pos.presenter.PosSingleValidityPeriodContract
import com.quarinex.pos.view.LineView
import toast.ToastUtil

/**
 * The validity batches of one goods: barcode, batch number, dates, state and stock, with the count
 * to sell from each batch (check mark, minus, plus, or typed through the listener), kept within 0
 * and the batch stock.
 */
class PosSingleValidityPeriodAdapter(private val listener: PosSingleValidityPeriodContract.Listener) :
    AbsAdapter<DetailListBean>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.pos_item_single_validity_period, parent, false)
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The whole list is redrawn after a change so the check mark and count text follow the
        // bean's new count.
        bindBatchRow(holder.itemView, getItem(position), { notifyDataSetChanged() }) {
            listener.setValueOnClickListener(it)
        }
    }

    companion object {
        /** State "1" is near expiry, "2" expired, anything else normal. */
        @JvmStatic
        fun validityStateText(state: String?): String = when (state) {
            "1" -> "临期"
            "2" -> "过期"
            else -> "正常"
        }

        /**
         * Shows one batch in a pos_item_single_validity_period row and wires its count controls;
         * onChanged runs after every count change, onValueClick (if any) when the count is tapped.
         */
        @JvmStatic
        fun bindBatchRow(row: View, bean: DetailListBean, onChanged: () -> Unit, onValueClick: ((DetailListBean) -> Unit)?) {
            (row.findViewById<View>(R.id.val_barcode) as LineView).setDate(Html.fromHtml("效期条码："), bean.validityBarCode, 0)
            (row.findViewById<View>(R.id.tv_ph) as LineView).setDate(Html.fromHtml("批&#12288;&#12288;号："), bean.valiBatchNum, 0)
            (row.findViewById<View>(R.id.tv_scrq) as LineView).setDate(Html.fromHtml("生产日期："), bean.productDate, 0)
            (row.findViewById<View>(R.id.tv_dqri) as LineView).setDate(Html.fromHtml("到期日期："), bean.expirateDate, 0)
            (row.findViewById<View>(R.id.tv_val_state) as LineView).setDate(Html.fromHtml("效期状态："), validityStateText(bean.validityState), 0)
            (row.findViewById<View>(R.id.tv_kc) as LineView).setDate(Html.fromHtml("库&#12288;&#12288;存："), bean.amount.toString(), 0, 0, R.color.line_color_DE302E)
            val value = row.findViewById<TextView>(R.id.tv_value)
            value.text = bean.count.toString()
            // The check mark is selected exactly when the count is above 0; the listeners are set
            // anew on each bind because they capture this row's bean.
            val choice = row.findViewById<View>(R.id.iv_choice)
            choice.isSelected = bean.count > 0
            // A selected mark clears the count to 0 whatever it was. An unselected mark sets 1,
            // unless stock is 0 or less; then it toasts and returns before onChanged. With count 3
            // a tap gives 0; with count 0 and stock 5 it gives 1.
            choice.setOnClickListener {
                if (bean.count > 0) {
                    bean.count = 0
                } else if (bean.amount <= 0) {
                    ToastUtil.showToast(row.context, "库存不足")
                    return@setOnClickListener
                } else {
                    bean.count = 1
                }
                onChanged()
            }
            row.findViewById<View>(R.id.iv_subtract).setOnClickListener {
                // Minus stops at 0: from 1 it gives 0, and from 0 it only toasts.
                if (bean.count > 0) {
                    bean.count--
                    onChanged()
                } else {
                    ToastUtil.showToast(row.context, "销售数量不能小于0")
                }
            }
            row.findViewById<View>(R.id.iv_add).setOnClickListener {
                // Plus stops at the batch stock: with stock 2, count 1 becomes 2 and a further tap
                // only toasts.
                if (bean.count < bean.amount) {
                    bean.count++
                    onChanged()
                } else {
                    ToastUtil.showToast(row.context, "销售数量不能大于库存数量")
                }
            }
            // With no handler, as in the combination picker, a tap on the count does nothing.
            value.setOnClickListener { onValueClick?.invoke(bean) }
        }
    }
}
