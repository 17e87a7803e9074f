/*
 * Wraps a MidContent payload with a code, message and success flag.
 */
package com.quarinex.pos.model

import model.PosModel

data class MidStockResponse(
	val code: String,
	val content: MidContent,
	val msg: String,
	val success: Boolean
) : PosModel
