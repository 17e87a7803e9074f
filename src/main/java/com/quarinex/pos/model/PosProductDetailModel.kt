/*
 * Carries one trade line's SKU, title, quantity and total as strings, and converts it into a
 * PosProductDetailModel2 whose unit price comes from the total.
 */
package com.quarinex.pos.model

import android.text.TextUtils
import java.math.BigDecimal
import model.PosModel

class PosProductDetailModel : PosModel {
    var tradeId: String? = null
    var itemSkuId: String? = null
    var itemSkuCode: String? = null
    var itemTitle: String? = null
    var totalAmount = "0"
    var tradeNum: String? = null

    fun transform2PosProductDetailModel2(): PosProductDetailModel2 {
        val model2 = PosProductDetailModel2()
        model2.trade_id = tradeId
        // goods_id takes itemSkuCode, and itemSkuId is not copied.
        model2.goods_id = itemSkuCode
        model2.goods_name = itemTitle
        model2.goods_num = tradeNum
        // A quantity of exactly "0" skips the division and copies the total as the price;
        // otherwise a total of 1000 over a quantity of 3 rounds half up to 333, with no decimals.
        model2.price = if (TextUtils.equals("0", tradeNum)) {
            totalAmount
        } else {
            // A null quantity divides by 1, so the price equals the total while goods_num stays
            // null.
            val num = tradeNum ?: "1"
            BigDecimal(totalAmount).divide(BigDecimal(num), 0, BigDecimal.ROUND_HALF_UP).toString()
        }
        model2.total_amount = totalAmount
        return model2
    }
}
