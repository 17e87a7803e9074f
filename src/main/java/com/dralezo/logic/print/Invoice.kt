/*
 * Holds an invoice description and URL as a printable model.
 */
package com.dralezo.logic.print

import printing.PrintModel

/**
 * 发票Invoice打印样式
 */
data class Invoice(
    var desc: String? = null,
    var url: String? = null
) : PrintModel {
    /**
     * True only when both fields contain non-blank text.
     */
    fun valid(): Boolean {
        return !desc.isNullOrBlank() && !url.isNullOrBlank()
    }
}
