/*
 * Pairs a goods detail record with an optional stock batch, both nullable, as a PosModel.
 */
package com.telvivio.model_offline_check.model

import com.telvivio.model_offline_check.daomodel.GoodsDetailsModel
import com.telvivio.model_offline_check.daomodel.StocksBatchModel
import model.PosModel

class PeriodBarCodeGoodsDetails(
    var myGoodsDetails: GoodsDetailsModel?,
    var goodsPeriod: StocksBatchModel? = null
) : PosModel
