/*
 * Top-level work-order request. It takes the platform number from the current login when created
 * and holds the list of PosCreateWorkOrderDeal entries to submit.
 */
package com.quarinex.pos.model

import com.quarinex.common.function.LoginManager
import model.PosModel

class PosCreateWorkOrderModel : PosModel {
    /**
     * _platform_num : <platform-num>
     * workOrder : [{"dealCode":"string","cashierCode":"string","cashierName":"string","deptCode":"string","deptName":"string","orderList":[{"orderCode":"string","workOrderNum":"string","customerName":"string","mobile":"string","mainSource":"string","productLine":"string","isCensor":"string","remark":"string","workOrderType":"string","skuList":[{"goodsCode":"string","goodsName":"string","quantity":"string"}],"batch":[{"tradeId":0,"goodsCode":"string","barCode":"string","otherAmount":"string","productDate":"string","expirateDate":"string","batchNum":"string","valiBatchNum":"string"}]}]}]
     */
    val _platform_num: String = LoginManager.getInstance().lsLoginInfoModel.platformNum
    /**
     * The list starts empty and is read-only as a reference. Callers add deals to it and cannot
     * replace it.
     */
    val workOrder: MutableList<PosCreateWorkOrderDeal> = mutableListOf()
}
