/*
 * Data class with a trade id and a count, where itemType defaults to 0 but may be null.
 */
package com.quarinex.pos.model

import model.PosModel

data class PosGiftParamMain(var mainTradeId:Long,
                       var asNum :Int,
                       var itemType :Int? =0): PosModel{

}
