/*
 * Wraps a required, non-null list of Result items with no default.
 */
package com.quarinex.pos.model

import model.PosModel

data class Content(
    val result: List<Result>
):PosModel
