/*
 * Wraps a mutable list of PosGiftParamMain entries, which starts out empty.
 */
package com.quarinex.pos.model

import model.PosModel

class PosGiftParamItem:PosModel {
    var mainInfo:MutableList<PosGiftParamMain> = mutableListOf()
}
