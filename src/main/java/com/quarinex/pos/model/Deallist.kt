/*
 * Pairs a nullable deal code with an optional trade list, null by default.
 */
package com.quarinex.pos.model

import model.PosModel

data class Deallist(
    val dealcode: String?,
    val tradelist: List<Tradelist>? = null
):PosModel
