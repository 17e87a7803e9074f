/*
 * Response envelope holding a code, a message, a success flag and a required Content payload.
 */
package com.quarinex.pos.model

import model.PosModel

data class ErpStockResponse(
    val code: String,
    val content: Content,
    val msg: String,
    val success: Boolean
):PosModel
