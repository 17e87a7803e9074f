/*
 * Like Content, but wraps a required, non-null list of MidResult.
 */
package com.quarinex.pos.model

import model.PosModel

data class MidContent(
    val result: List<MidResult>
):PosModel
