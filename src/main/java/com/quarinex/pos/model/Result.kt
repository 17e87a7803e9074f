/*
 * Holds a Long amount, an amountVo string and a goods code.
 */
package com.quarinex.pos.model

import model.PosModel

data class Result(val amount:Long,val amountVo:String,val goodsCode:String): PosModel {
}
