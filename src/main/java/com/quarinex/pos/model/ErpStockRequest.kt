/*
 * Request naming the goods codes to query, with the remaining fields defaulted when omitted.
 */
package com.quarinex.pos.model

import com.quarinex.common.function.LoginManager
import com.quarinex.pos.util.PosPrintHelper
import model.PosModel

data class ErpStockRequest(
    val _platform_num: String = LoginManager.getInstance().platformNum,
    val deptCode: String = PosPrintHelper.getPosSettingModel().deptCode,
    val goodsCodeList: List<String>,
    val type: String = "0",
    val spuIdList: List<String> = listOf()
):PosModel
