/*
 * Cashier card-pay line holding package identifiers, a real price string and a quantity that
 * defaults to 0.
 */
package com.quarinex.pos.model

import model.PosModel

data class PosVSCashierCardPay(
    var stkId : String ?= null,
    var pkgCode : String ?= null,
    var pkgType : String ?= null,
    var realPrice : String ?= null,
    var num : Int ?= 0
) : PosModel
