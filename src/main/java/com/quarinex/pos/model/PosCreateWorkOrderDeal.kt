/*
 * Builds one work-order deal for a request payload. It fills the cashier and department fields
 * from the current login and the POS settings when the object is created, and collects the deal's
 * orders in orderList.
 */
package com.quarinex.pos.model

import com.quarinex.common.function.LoginManager
import com.quarinex.pos.util.PosPrintHelper
import model.PosModel

class PosCreateWorkOrderDeal : PosModel {
    /**
     * dealCode : string
     * cashierCode : string
     * cashierName : string
     * deptCode : string
     * deptName : string
     * orderList : [{"orderCode":"string","workOrderNum":"string","customerName":"string","mobile":"string","mainSource":"string","productLine":"string","isCensor":"string","remark":"string","workOrderType":"string","skuList":[{"goodsCode":"string","goodsName":"string","quantity":"string"}],"batch":[{"tradeId":0,"goodsCode":"string","barCode":"string","otherAmount":"string","productDate":"string","expirateDate":"string","batchNum":"string","valiBatchNum":"string"}]}]
     */
    var dealCode: String? = ""
    /**
     * These defaults are read once, at construction, from the current login. An object built
     * before a login change keeps the old cashier.
     */
    var cashierCode: String = LoginManager.getInstance().lsLoginInfoModel.code
    var cashierName: String = LoginManager.getInstance().lsLoginInfoModel.name
    /**
     * The department comes from the stored POS settings at construction time, not when the request
     * is sent.
     */
    var deptCode: String = PosPrintHelper.getPosSettingModel().deptCode
    var deptName: String = PosPrintHelper.getPosSettingModel().deptName
    var orderList: MutableList<PosCreateWorkOrderProduct> = mutableListOf()
}
