/*
 * Binds the row the adapter uses for dealMode "2". The upper lines show the picked amount and
 * picked quantity instead of the original order values. The bottom line shows the returnable
 * amount from getReturnTotal. Read-only binding works like the plain holder: it selects the row
 * and writes the maximum return count onto the model and its sub items.
 */
package com.quarinex.pos.ui.returngoodsselect

import android.view.View

import com.quarinex.pos.R
import com.quarinex.pos.model.AfterSaleProductInfo

import money.MoneyFormatter

import java.math.BigDecimal

class PosReturnWithheldSelectHolder(
    view: View,
    private val readOnly: Boolean,
    private val noticeText: String?,
    private val callback: () -> Unit,
    private val dealMode: String
) : PosReturnProductSelectBaseHolder(view, readOnly, noticeText, callback, dealMode) {

    override fun setData(info: AfterSaleProductInfo) {
        this.info = info

        val canReturnCount = info.getMaxCanReturnCount(dealMode)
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
        // Picked amount = pickedNum * tradeTotalPayment / tradeNum, rounded half up to 0 decimal
        // places. A null pickedNum counts as 0 and a null tradeNum as 1. For example, 2 picked of
        // 3 with tradeTotalPayment 900 gives 600.
        val returnTotal = BigDecimal(info.pickedNum ?: 0)
            .multiply(BigDecimal(info.tradeTotalPayment))
            .divide(BigDecimal(info.tradeNum ?: 1), 0, BigDecimal.ROUND_HALF_UP)
            .toString()
        price.setDate("已提金额:", "¥${MoneyFormatter.format(returnTotal)}")
        number.setDate("已提数量:", "${info.pickedNum}")
        returnNumber.setDate("可退数量:", "${canReturnCount}")

        choice.isSelected = info.select
        refreshReturnPrice()
    }

    /**
     * Uses the same getReturnTotal formula as the plain holder; only the label differs.
     */
    override fun refreshReturnPrice() {
        returnPrice.setDate(
            "可退金额:",
            "¥${MoneyFormatter.format(getReturnTotal())}",
            0, R.color._de302e
        )
    }

}
