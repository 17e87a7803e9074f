/*
 * Pairs two PrintText values, name and num, both null by default.
 */
package com.dralezo.logic.print

data class SubBody(
    var name: PrintText? = null,

    var num: PrintText? = null
)
