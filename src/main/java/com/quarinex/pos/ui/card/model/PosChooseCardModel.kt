/*
 * Holds a mutable virtual order number as a PosModel value.
 */
package com.quarinex.pos.ui.card.model

import model.PosModel

data class PosChooseCardModel(var virtualOrderNo: String) : PosModel
