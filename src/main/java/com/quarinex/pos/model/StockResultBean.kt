/*
 * Immutable stock result for one goods code and SKU, with amounts kept as strings.
 */
package com.quarinex.pos.model

import model.PosModel

data class StockResultBean(
        val goodsCode: String?,
        val skuId: String?,
        val amountVo: String = "",
        val amount: String = "") :
        PosModel {

}
