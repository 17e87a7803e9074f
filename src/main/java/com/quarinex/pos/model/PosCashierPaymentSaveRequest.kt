/*
 * Bundles a cashier's payment for saving, adding names and shift start and end times to the
 * identifying fields of the query requests.
 */
package com.quarinex.pos.model

import model.PosModel

class PosCashierPaymentSaveRequest : PosModel {
    var storeTag: Int = 0
    var _platform_num: String = ""           // 多部门账套号
    var deptcode: String = ""                // 部门代码
    var deptname: String = ""                // 部门名称
    var cashiercode: String = ""             // 收银员代码
    var cashiername: String = ""             // 收银员姓名
    var saledate: String = ""                // 营业日期（收银缴款）
    /**
     * Starts as an empty mutable list, so it is never null and rows can be appended directly.
     */
    var cashierDetail: MutableList<CashierDetail> = mutableListOf() // 明细集合
    var cashierTerminal: String = ""         // 收银机号
    var sign: String = ""                    // 签名
    var cashierStartTime: String = ""    //开始时间
    var cashierEndTime: String = ""    //结束时间

}
