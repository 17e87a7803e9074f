package com.quarinex.pos.model

import base.PosModel

data class PosGiftParamMain(var mainTradeId:Long,
                       var asNum :Int,
                       var itemType :Int? =0): PosModel{

}
