/*
 * Holds nullable print values as a PrintModel, with b defaulting to 0 and s to 20.
 */
package com.dralezo.logic.print

import printing.PrintModel

data class PrintText(
    var b: Int? = 0,
    var c: String? = null,
    var s: Int? = 20,
    var t: String? = null,
) : PrintModel
