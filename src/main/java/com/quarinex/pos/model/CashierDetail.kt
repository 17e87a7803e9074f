/*
 * Holds one payment method's cashier amount, name and remark, plus an editability flag.
 */
package com.quarinex.pos.model

import model.PosModel

class CashierDetail : PosModel {
    var paymentcode = ""
    var cashiermoney = 0L
    var isCheckEdit = 0  // 是否可修改
    var paymentname = ""
    var cashierRemark: String? = ""
}
