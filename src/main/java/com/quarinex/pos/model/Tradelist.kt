package com.quarinex.pos.model

import model.PosModel

/**
 * 交易订单模型
 */
data class Tradelist(
        /*可退数量*/
        val availableProductAmount: Int? = 0,
        /*商品条码*/
        val barCode: String? = null,
        /*商品Code*/
        val goodsCode: String? = null,
        /*市场价*/
        val marketPrice: Int? = 0,
        /*小票行号*/
        val number: String? = null,
        /*已退数量*/
        val refundedProductAmount: Int? = 0,
        /*积分抵扣金额*/
        val scoreFee: Int? = 0,
        /*商品id*/
        val skuid: Int? = 0,
        /*售卖价*/
        val soldPrice: Int? = 0,
        /*商品名称*/
        val title: String? = null,
        val totalFee: Int? = 0,
        val totalPay: Int? = 0,
        /*商品小票号*/
        val tradeid: String? = null,
        /*交易状态*/
        val tradetype: Int? = 0) : PosModel
