/*
 * Mutable holder wrapping one CheckPettyCash result, which stays null until assigned.
 */
package com.quarinex.pos.model

import model.PosModel

data class CheckPettyCashResult(
    var result: CheckPettyCash? = null

) : PosModel
