package com.quarinex.pos.model

import base.PosModel

/**
 * result defaults to null and must be null-checked before use.
 */
data class CheckPettyCashResult(
    var result: CheckPettyCash? = null

) : PosModel
