/*
 * Data class pairing a non-null batch string with an integer count.
 */
package com.quarinex.pos.model

import model.PosModel

data class PosGiftValidityPeriodModel(
   var batchNo:String,
    var number :Int
):PosModel
