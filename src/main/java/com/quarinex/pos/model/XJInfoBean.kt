package com.quarinex.pos.model

import model.PosModel

/**
 * 现金信息
 */
data class XJInfoBean(val xjActualMoney: Double,
                      val xjChangeMoney: Double) : PosModel
