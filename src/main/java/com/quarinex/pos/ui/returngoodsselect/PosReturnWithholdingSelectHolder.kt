/*
 * Binds one after-sale product row for the withholding return flow, optionally preselecting the
 * largest returnable quantity, then showing the not-yet-picked amount and quantity, the returnable
 * quantity and the returnable amount.
 */
package com.quarinex.pos.ui.returngoodsselect

import android.view.View
import com.quarinex.pos.R
import com.quarinex.pos.model.AfterSaleProductInfo
import money.MoneyFormatter
import java.math.BigDecimal
import java.math.RoundingMode

class PosReturnWithholdingSelectHolder(view: View, autoSelect: Boolean, remark: String?, callback: () -> Unit, dealMode: String): PosReturnProductSelectBaseHolder(view, autoSelect, remark, callback,dealMode) {
    private val onSelectCallback: () -> Unit = callback
    private val autoSelect = autoSelect
    private val remark = remark
    private val dealMode = dealMode
    override fun setData(info: AfterSaleProductInfo) {
        this.info = info
        // Computed once and used both for the auto-selected quantity and for the displayed
        // returnable quantity, so the two always agree.
        val maxCanReturnCount = info.getMaxCanReturnCount(dealMode)
        //设置默认选中信息
        if (autoSelect) {
            info.select = true
            info.returnNum = maxCanReturnCount
            // Each sub item of a combination gets a return count derived from its own trade
            // quantity.
            val subItemList = info.subItemList
            if (subItemList != null) {
                for (item in subItemList) {
                    item.returnNum = info.combinationSubGoodsCount(item.tradeNum)
                }
            }
        }

        count.text=info.returnNum.toString()
        choice.visibility = View.VISIBLE
        title.text=info.itemTitle

        // Trade quantity minus pickedNum, with null treated as 0.
        val pickedNum = (info.tradeNum ?: 0) - (info.pickedNum ?: 0)
        // Splits the total payment pro rata over that quantity and rounds half-up to a whole unit.
        // For example, a quantity of 2 out of a trade of 3 with a payment of 1000 gives 2000/3,
        // which rounds to 667. A null trade quantity divides by 1.
        val springPriceBigDecimal = BigDecimal(pickedNum.toString()).multiply(BigDecimal(info.tradeTotalPayment)).divide(BigDecimal((info.tradeNum ?: 1).toString()), 0, RoundingMode.HALF_UP).setScale(0)
        price.setDate("未提金额:","¥${MoneyFormatter.formatAmount(springPriceBigDecimal.longValueExact())}")
        number.setDate("未提数量:","${pickedNum}")
        returnNumber.setDate("可退数量:","${maxCanReturnCount}")

        choice.isSelected = info.select


        // Runs last so the amount reflects the selection and returnNum set above.
        refreshReturnPrice()
    }

    override fun refreshReturnPrice(){
        val returnPrice = MoneyFormatter.formatTotal(getReturnTotal())
        this.returnPrice.setDate("可退金额:","¥${returnPrice}", 0, R.color._de302e)
    }

}
