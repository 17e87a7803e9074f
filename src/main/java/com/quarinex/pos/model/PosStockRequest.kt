/*
 * Stock query request; dept_code defaults to the current POS setting's deptCode whenever it is
 * omitted.
 */
package com.quarinex.pos.model

import com.quarinex.pos.util.PosPrintHelper
import model.PosModel

data class PosStockRequest(
    val dept_code: String = PosPrintHelper.getPosSettingModel().deptCode,
    val sku_ids: String)
    : PosModel
