/*
 * Groups a user id and an order id with a mutable list of after-sale SKU lines.
 */
package com.quarinex.pos.model

import model.PosModel

data class PosAfterSaleSkuRequest(var userId: String, var orderId: String, var skuList: MutableList<PosAfterSaleSkuDetailRequest>) : PosModel
