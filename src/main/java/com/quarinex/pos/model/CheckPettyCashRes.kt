/*
 * Mutable response holder whose message and content both start null when absent.
 */
package com.quarinex.pos.model

import model.PosModel

data class CheckPettyCashRes(
    var msg: String? = null,
    var content: CheckPettyCashResult? = null

) : PosModel
