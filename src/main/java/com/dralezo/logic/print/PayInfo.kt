package com.dralezo.logic.print

import printing.PrintModel

/**
 * 支付信息
 */
data class PayInfo(var left: PrintText? = null, var middle: PrintText? = null, var right:PrintText? = null):PrintModel
