package com.dralezo.logic.print

import printing.PrintModel

/**
 * 订单项内容
 */
data class Body(
    var actualPay: PrintText? = null,
    var name: PrintText? = null,
    var num: PrintText? = null,
    var payable: PrintText? = null,
    var remark: PrintText? = null,
    var retailPrice: PrintText? = null,
    var subBody: List<SubBody>? = null
) : PrintModel
