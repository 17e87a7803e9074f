/*
 * Mutable goods record with nullable fields, plus helpers that read ValidType as a flag or as a
 * number.
 */
package com.quarinex.pos.model

import model.PosModel

class PosGoodsSale : PosModel {
    var SpuId: String? = null
    var SkuId: String? = null
    var GoodsName: String? = null
    var BaseBarCode: String? = null
    var GoodsCode: String? = null
    var SalePrice: Int? = null
    var GoodsUrl: String? = null
    var Amount: Int? = 0
    var ValidType: String? = null
    var PackRate: Int? = -1

    fun isBatchGoods(): Boolean {
        // Only the exact string "1" counts, so null or any other value gives false.
        return ValidType == "1"
    }

    fun validTypeInt(): Int {
        // A null value gives 0, "2" gives 2, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        return if (ValidType == null) 0 else Integer.parseInt(ValidType)
    }
}
