/*
 * Represents one observable payment-method row of a cashier's shift payment and decides, from
 * isPayin, isCheckEdit and cashierStatus, which amount counts and whether it may be edited. 数据初始化
 * resets the row and hands the non-reduce case to 非收银缴款结班数据初始化, which relies on 首次缴款.
 */
package com.quarinex.pos.model

import android.text.TextUtils
import androidx.databinding.BaseObservable
import model.PosModel
import java.io.Serializable

class PosCashierPaymentModel : BaseObservable(), PosModel, Serializable {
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
    var isCheckEdit: Int = 0          //是否允许修改  金额
    var tempMoney: Long = 0           //临时存储的缴款金额

    var displayMoney: Long = 0        // 展示金额
    var diffMoney: Long = 0           // 差额
    var cashierStatus: String? = null
    var cashierTime: String? = null
    var cashierRemark: String = ""    //缴款备注
    var cashierStartTime: String = ""    //开始时间
    var cashierEndTime: String = ""    //结束时间

    /**
     * When isPayin is 1, the till amount is first copied into systemmoney, but either branch may
     * then zero it again: with isReduce it is always set to 0, and otherwise it is set to 0 only
     * when cashierStatus is "0".
     */
    fun 数据初始化(isReduce: Boolean) {
        if (isPayin == 1) {
            systemmoney = cashiermoney //收银机缴款金额赋值给系统缴款金额
        }
        if (isReduce) {
            if (isPayin == 1) systemmoney = 0L        //系统金额重置为0
            cashierRemark = ""                 //清除当前行备注
        } else {
            非收银缴款结班数据初始化()
        }


    }

    fun 是否可编辑(): Boolean {
        return isPayin != 0 //是收款
    }

    fun 缴款录入(): String {
        return if (isPayin == 0) "否" else "是"
    }

    /**
     * Non-payin rows use systemmoney unless isCheckEdit is nonzero, in which case they use
     * cashiermoney. Payin rows always use systemmoney, so isPayin 0 with isCheckEdit 1 returns
     * cashiermoney.
     */
    fun 缴款金额(): Long {
        if (isPayin == 0) { //不是收款
            return if (isCheckEdit == 0) {
                systemmoney
            } else {
                cashiermoney
            }
        } else {
            return systemmoney  //是收款
        }
    }

    fun 非收银缴款结班数据初始化() {
        if (首次缴款() && (isPayin == 1)) {//首次缴款且是收款，系统金额重置为0
            systemmoney = 0L
        }
    }

    fun 首次缴款(): Boolean {
        // A null cashierStatus does not equal "0", so it counts as not first.
        return TextUtils.equals(cashierStatus, "0")
    }

}
