/*
 * Holds a refund deal code and its actually refunded amount as strings.
 */
package com.quarinex.pos.model

import model.PosModel

data class RefundNotice(var refundDealCode:String, var realRefundAmount:String):PosModel {
}
