/*
 * Pairs a skuid with an actualMoney amount that defaults to zero.
 */
package com.quarinex.pos.model

import model.PosModel

data class PosBillProductModel(var skuid: String? = null, var actualMoney: Int? = 0) : PosModel
