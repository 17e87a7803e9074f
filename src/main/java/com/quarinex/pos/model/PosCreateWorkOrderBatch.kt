package com.quarinex.pos.model

import model.PosModel

class PosCreateWorkOrderBatch : PosModel {
    /**
     * tradeId : 0
     * goodsCode : string
     * barCode : string
     * otherAmount : string
     * productDate : string
     * expirateDate : string
     * batchNum : string
     * valiBatchNum : string
     */
    var tradeId: Long = 0
    /**
     * Every field defaults to an empty string, and tradeId to 0, so none is null when unset.
     */
    var goodsCode: String = ""
    var barCode: String = ""
    var otherAmount: String = ""
    var productDate: String = ""
    var expirateDate: String = ""
    var batchNum: String = ""
    var valiBatchNum: String = ""
}
