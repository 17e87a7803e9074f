/*
 * Binds a plain return row, showing the original amount, original quantity, returnable count and
 * the return amount from getReturnTotal. In read-only mode, binding selects the row itself. It
 * also writes the maximum return count onto the model and each sub item, so the numbers shown are
 * the ones that will be returned.
 */
package com.quarinex.pos.ui.returngoodsselect

import android.view.View

import com.quarinex.pos.R
import com.quarinex.pos.model.AfterSaleProductInfo

import money.MoneyFormatter

class PosReturnProductSelectHolder(
    view: View,
    private val readOnly: Boolean,
    private val noticeText: String?,
    private val callback: () -> Unit,
    private val dealMode: String
) :
    PosReturnProductSelectBaseHolder(view, readOnly, noticeText, callback, dealMode) {

    override fun setData(info: AfterSaleProductInfo) {
        this.info = info

        val canReturnCount = info.getMaxCanReturnCount(dealMode)
        // These writes change the shared model, not only the view, and they happen again on every
        // rebind.
        if (readOnly) {
            info.select = true
            info.returnNum = canReturnCount
            info.subItemList?.forEach {
                it.returnNum = info.combinationSubGoodsCount(it.tradeNum)
            }
        }
        count.text = info.returnNum.toString()
        choice.visibility = View.VISIBLE

        title.text = info.itemTitle
        price.setDate(
            "原单金额:",
            "¥${MoneyFormatter.format(info.tradeTotalPayment)}"
        )
        number.setDate("原单数量:", "${info.tradeNum}")
        returnNumber.setDate("可退数量:", "${canReturnCount}")

        choice.isSelected = info.select
        refreshReturnPrice()
    }

    /**
     * The base class calls this after each accepted quantity change, and setData calls it once at
     * the end.
     */
    override fun refreshReturnPrice() {
        returnPrice.setDate(
            "退货金额:",
            "¥${MoneyFormatter.format(getReturnTotal())}",
            0, R.color._de302e
        )
    }
}
