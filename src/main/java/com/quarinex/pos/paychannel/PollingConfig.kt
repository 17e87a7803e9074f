/*
 * Holds polling settings read from preferences and picks which PayRecallHandler subclass reports a
 * payment back. createPayChannel matches the payment's interface_code against groups of PayType
 * codes and builds the matching channel with the given order ids and callback. Codes outside these
 * groups yield null, so callers must handle a missing channel. The settings are lazy, so
 * preferences are read once on first use and later changes are not seen while the process lives.
 */
package com.quarinex.pos.paychannel

import app.pos.payrecall.CashierPayChannel
import app.pos.payrecall.CashierPayChannelAlt
import app.pos.payrecall.PayrecallChannel
import com.quarinex.pos.model.CashierPaidInfo
import com.quarinex.pos.model.PayTypeInfo
import com.quarinex.pos.util.PayType
import pos.RetryWithDelay
import prefs.SpUtil

/**
 * 轮询配置及生成相应的支付通道
 */
class PollingConfig {
    companion object {
        val POLLING_COUNT_MAX: Int by lazy { SpUtil.getInt("numbers", 12) }
        /**
         * The stored value is multiplied by 1000, so the default of 5 gives 5000.
         */
        val POLLING_INTERVAL_IN_SECOND: Int by lazy { SpUtil.getInt("times", 5) * 1000 }
        /**
         * A single shared instance, built from the two values above on first access.
         */
        val retryDelay: RetryWithDelay by lazy { RetryWithDelay(POLLING_COUNT_MAX, POLLING_INTERVAL_IN_SECOND) }

        /**
         * 创建相应的支付支付对象
         */
        @JvmStatic
        fun createPayChannel(payTypeInfo: PayTypeInfo, erpOrderId: String,
                             orderId: String, callback: (CashierPaidInfo) -> Unit): PayRecallHandler? {
            // Branches are checked in order and the first match wins; for example, MARKET_COUPON's
            // code yields a PayrecallChannel, and an unlisted code falls through to null.
            val payType = when {
                payTypeInfo.interface_code == PayType.NH_JH.INTERFACE_TYPE
                        || payTypeInfo.interface_code == PayType.NH_ALIPAY.INTERFACE_TYPE
                        || payTypeInfo.interface_code == PayType.NH_WXPAY.INTERFACE_TYPE
                        || payTypeInfo.interface_code == PayType.NH.INTERFACE_TYPE -> {
                    PosAgriculturalChannel(payTypeInfo, erpOrderId, orderId, callback)
                }
                payTypeInfo.interface_code == PayType.YS_JH.INTERFACE_TYPE
                        || payTypeInfo.interface_code == PayType.YS_ALIPAY.INTERFACE_TYPE
                        || payTypeInfo.interface_code == PayType.YS_WXPAY.INTERFACE_TYPE -> {
                    CashierPayChannelAlt(payTypeInfo, erpOrderId, orderId, callback)
                }
                payTypeInfo.interface_code == PayType.INTELLIGENT_JH.INTERFACE_TYPE
                        || payTypeInfo.interface_code == PayType.INTELLIGENT_ALI.INTERFACE_TYPE
                        || payTypeInfo.interface_code == PayType.INTELLIGENT_WX.INTERFACE_TYPE
                        || payTypeInfo.interface_code == PayType.INTELLIGENT_CCB.INTERFACE_TYPE
                        || payTypeInfo.interface_code == PayType.INTELLIGENT_CMB.INTERFACE_TYPE
                        || payTypeInfo.interface_code == PayType.INTELLIGENT_YSF.INTERFACE_TYPE
                        || payTypeInfo.interface_code == PayType.INTELLIGENT_SZRMB.INTERFACE_TYPE
                        || payTypeInfo.interface_code == PayType.INTELLIGENT_JHBC.INTERFACE_TYPE-> {
                    CashierPayChannel(payTypeInfo, erpOrderId, orderId, callback)
                }
                payTypeInfo.interface_code == PayType.MARKET_COUPON.INTERFACE_TYPE -> {
                    PayrecallChannel(payTypeInfo, erpOrderId, orderId, callback)
                }
                else -> {
                    null
                }
            }
            return payType
        }
    }
}
