package com.dralezo.logic.print

import printing.PrintModel

/**
 * 页眉打印样式
 */
data class Header(
    var orderNo: String? = null,
    var storeName: String? = null,
    var dataRow: List<String>? = null
) : PrintModel
