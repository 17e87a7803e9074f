/*
 * Carries a petty-cash check result as a status string and an optional description.
 */
package com.quarinex.pos.model

import model.PosModel

data class CheckPettyCash(
    val status: String = "",
    val description: String? = null
) : PosModel
