/*
 * Holds one after-sale SKU line with an erpCode, a sequence and an integer refundAmount.
 */
package com.quarinex.pos.model

import model.PosModel

data class PosAfterSaleSkuDetailRequest(var erpCode:String,var sequence:String,var refundAmount:Int) : PosModel
