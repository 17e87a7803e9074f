/*
 * Holds one payment-method line of a cashier's shift payment, pairing the amount entered at the
 * till with the amount the system recorded, and can be serialized whole.
 */
package com.quarinex.pos.model

import model.PosModel
import java.io.Serializable

class PosCashierPaymentChangeModel : PosModel, Serializable {
    var viewType: Int = 0
    var deptcode = ""                 // 部门代码
    var deptname = ""                 // 部门名称
    var platformnum = ""              // 多部门账套号
    var saledate = ""                 // 营业日期(收银缴款日期)
    var paymentcode = ""              // 收款方式代码
    var paymentname = ""              // 收款方式名称
    var cashiermoney: Long = 0        // 收银机缴款金额
    var systemmoney: Long = 0         // 系统缴款金额
    var isPayin: Int = 0              //是否是收款
    var tempMoney: Long = 0           //临时存储的缴款金额
    var cashierStatus: String? = null
    var isCheckEdit: Int = 0
    var cashierTime: String? = null         //结班时间
    var cashierStartTime: String? = null    //上班时间
    var cashierEndTime: String? = null      //下班时间


    /**
     * Computed on each call: cashiermoney 500 with systemmoney 480 gives 20, and a negative result
     * means the till amount is short.
     */
    fun diffMoney(): Long = cashiermoney - systemmoney         // 差额
}
