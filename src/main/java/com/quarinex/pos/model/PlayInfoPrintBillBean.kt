/*
 * Holds one payment's trade and refund numbers, pay type identifiers and name, a Double item fee,
 * and Int money amounts that default to zero.
 */
package com.quarinex.pos.model

import model.PosModel

data class PlayInfoPrintBillBean(
	val discountmode: Int,
	val itemFee: Double,
	val merdiscountamount: Int = 0,
	val oms_paytype_id: String,
	val otherMoney: Int = 0,
	val out_refund_no: String,
	val out_trade_no: String,
	val pay_name: String,
	val paytype_identify: String,
	val providerMoney: Int = 0,
	val userMoney: Int = 0
) : PosModel
