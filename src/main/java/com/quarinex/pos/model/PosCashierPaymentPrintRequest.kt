/*
 * Bundles the fields of a print request for a cashier's payment on one sale date. Unlike the other
 * requests here, storeTag is a String, and the template code, show-money flag and bill number are
 * strings as well.
 */
package com.quarinex.pos.model

import model.PosModel

class PosCashierPaymentPrintRequest : PosModel {
    var _platform_num: String = ""         // 多部门账套号
    var deptcode: String = ""              // 部门代码
    var deptname: String = ""              // 部门名称
    var cashiercode: String = ""           // 收银员代码
    var cashiername: String = ""           // 收银员名称
    var saledate: String = ""              // 营业日期（收银缴款）
    var posid: String = ""                 // 收银机号
    var timestamp: String = ""             // 时间戳
    var storeTag: String = ""              // 终端编号
    var tempCode: String = ""              // 模板编号
    var showMoney: String = ""             // 是否显示金额
    var billNumber: String = ""            // 票据号
    var sign: String = ""                  // 签名


}
