/*
 * Defines the closed set of rows on the cashier payment-method screen, each case holding one kind
 * of row's data. getType maps each case to a fixed integer code; its when over the sealed class
 * has no else branch, so a new case won't compile until it gets a code there.
 */
package com.quarinex.pos.model

import model.PosModel

/**
 * 描述：收银台页面 / 收银 / 支付方式
 * */
sealed class PosVSCashierPayTypeModel : PosModel {

    // 总金额
    data class TotalMoney(var totalMoney: String, var payCheckShow: Boolean = true) : PosVSCashierPayTypeModel()

    // 支付信息
    data class PaidInfo(
            var paidTitle: String,
            var paidMoney: String,
            var payList: List<PaidListBean>?) : PosVSCashierPayTypeModel()

    // 需要支付信息
    data class NeedPayInfo(
            var needPayTitle: String = "还需付款",
            var needPay: String,
            var change: String) : PosVSCashierPayTypeModel()

    data class PayTypeMode(var cardNum: Int, var model: PayTypeInfo) : PosVSCashierPayTypeModel()

    object PayTypeTopLine : PosVSCashierPayTypeModel()

    /**
     * Codes are not contiguous: 0, then 10 to 13.
     */
    companion object {
        const val codeTotalMoney = 0
        const val codePaidInfo = 10
        const val codeNeedPayInfo = 11
        const val codePayTypeTopLine = 12
        const val codePayType = 13
    }

    fun getType(): Int {
         return when(this) {
            is TotalMoney -> codeTotalMoney
            is PaidInfo -> codePaidInfo
            is NeedPayInfo -> codeNeedPayInfo
            is PayTypeTopLine -> codePayTypeTopLine
            is PayTypeMode -> codePayType
        }
    }
}
