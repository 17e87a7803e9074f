/*
 * Balance figures held as nullable strings, each defaulting to an empty string.
 */
package com.quarinex.pos.model

import model.PosModel

data class QueryDetailBalanceBean(
        val balance: String? = "",//	保存余额
        val bonus_balance: String? = "",//	赠送金额
        val recharge_balance: String? = "" //充值金额


) : PosModel
