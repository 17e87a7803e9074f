/*
 * Holds one product line in snake_case string fields and fills itself from either an after-sales
 * item or a Tradelist entry. Each from overload overwrites the trade, goods and amount fields in
 * place and returns this, leaving goods_category and body untouched.
 */
package com.quarinex.pos.model

import android.text.TextUtils
import java.math.BigDecimal
import model.PosModel

class PosProductDetailModel2 : PosModel {

    var trade_id: String? = null // 订单ID
    var goods_id: String? = null // 商品编码
    var goods_name: String? = null // 商品名称
    var goods_num: String? = "0" // 商品数量
    var price: String = "0" // 商品价格
    var total_amount: String? = "" // 总价
    var goods_category: String? = null // 商品分类
    var body: String? = null // 商品摘要

    fun from(item: QueryAfterSalesResultModel.ItemListBean): PosProductDetailModel2 {
        // A null refund quantity counts as one item, so the price equals the payment total.
        val goodsNum = item.refundNum ?: "1"
        trade_id = item.tradeId
        goods_id = item.itemProductCode
        goods_name = item.itemTitle
        goods_num = goodsNum
        val totalAmount = item.totalPayment ?: "0"
        price = if (TextUtils.equals("0", goodsNum)) {
            totalAmount
        } else {
            // Rounds half up to whole units: 250 over 2 gives 125, and 251 over 2 gives 126. A
            // non-numeric total or quantity makes BigDecimal throw NumberFormatException.
            BigDecimal(totalAmount).divide(BigDecimal(goodsNum), 0, BigDecimal.ROUND_HALF_UP).toString()
        }
        total_amount = totalAmount
        return this
    }

    fun from(trade: Tradelist): PosProductDetailModel2 {
        val goodsNum = trade.number
        trade_id = trade.tradeid
        goods_id = trade.barCode
        goods_name = trade.title
        goods_num = goodsNum
        // A null totalPay becomes "0" through the string template, and any other value becomes its
        // string form.
        val totalAmount = "${trade.totalPay ?: 0}"
        price = if (TextUtils.equals("0", goodsNum)) {
            totalAmount
        } else {
            // Here goods_num keeps a null number, while the divisor falls back to 1.
            BigDecimal(totalAmount).divide(BigDecimal(goodsNum ?: "1"), 0, BigDecimal.ROUND_HALF_UP).toString()
        }
        total_amount = totalAmount
        return this
    }
}
