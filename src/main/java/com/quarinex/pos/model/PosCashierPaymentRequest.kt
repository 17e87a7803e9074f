/*
 * Bundles the fields of a request for one cashier's payment rows on a sale date and terminal, with
 * a signature. Here storeTag is an Int.
 */
package com.quarinex.pos.model

import model.PosModel

class PosCashierPaymentRequest : PosModel {
    var storeTag: Int = 0
    var _platform_num: String = ""           // 多部门账套号
    var deptcode: String = ""                // 部门代码
    var cashiercode: String = ""             // 收银员代码
    var saledate: String = ""                // 营业日期（收银缴款）
    var cashierTerminal: String = ""         // 收银机号
    var sign: String = ""                    // 签名
}
