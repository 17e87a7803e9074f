package com.dralezo.logic.print

import printing.PrintModel

/**
 * 其他信息（备注打印样式)
 */
data class Other(
    var remark: String? = null,
    var userinfo: List<String>? = null,
    var footerRemark: String? = null
) : PrintModel
