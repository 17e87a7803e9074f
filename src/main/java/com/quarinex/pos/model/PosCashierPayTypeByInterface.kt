/*
 * Wraps a PayTypeInfo in a subtype that tells the cashier screen which kind of payment it stands
 * for. The constructor is private, so outside code gets instances only from create. create maps
 * the number PayTypeCodes gives for interface_code to a subtype.
 */
package com.quarinex.pos.model

import android.text.TextUtils
import com.quarinex.pos.util.PayType
import com.quarinex.pos.util.PayTypeCodes
import model.PosModel

/**
 * 收银页面中的支付方式
 */
abstract class PosCashierPayTypeByInterface private constructor(var model: PayTypeInfo) : PosModel {

    /**
     * 现金支付
     */
    class CashPay(model: PayTypeInfo) : PosCashierPayTypeByInterface(model)

    /**
     * 网联支付
     */
    class NetPay(model: PayTypeInfo) : PosCashierPayTypeByInterface(model)

    /**
     * 钱包支付
     */
    class WalletPay(model: PayTypeInfo) : PosCashierPayTypeByInterface(model)

    /**
     * 充值卡支付
     */
    class RechargeCardPay(model: PayTypeInfo) : PosCashierPayTypeByInterface(model) {
        /**
         * Starts at 0; the only extra state any payment subtype holds.
         */
        var cardNum = 0
    }

    /**
     * 挂账/超额支付
     */
    class CreditPay(model: PayTypeInfo) : PosCashierPayTypeByInterface(model)

    //提交下单
    class CommitBill(model: PayTypeInfo) : PosCashierPayTypeByInterface(model)

    //农业银行支付
    class AgriculturalBankPayType(model: PayTypeInfo) : PosCashierPayTypeByInterface(model)

    //银盛支付
    class YinShengPayType(model: PayTypeInfo) : PosCashierPayTypeByInterface(model)

    //智能支付
    class IntelligentPayType(model: PayTypeInfo) : PosCashierPayTypeByInterface(model)

    companion object {
        /**
         * Number 2 is split further by interface code, while 3, 8 and any other unmatched number
         * fall back to NetPay; CommitBill is never returned here.
         */
        fun create(model: PayTypeInfo): PosCashierPayTypeByInterface {
            return when (PayTypeCodes.getPayTypeNumber(model.interface_code)) {
                1 -> CashPay(model)
                2 -> {
                    // qb 走钱包支付
                    if (TextUtils.equals(model.interface_code, PayType.QB.INTERFACE_TYPE)) {
                        WalletPay(model)
                    } else {
                        NetPay(model)
                    }
                }

                4 -> CreditPay(model)
                5 -> RechargeCardPay(model)
                6 -> AgriculturalBankPayType(model)
                7 -> YinShengPayType(model)
                9 -> IntelligentPayType(model)
                else -> NetPay(model)
            }
        }
    }
}
