package payment

import android.text.TextUtils

/**
 * 接口编码 和 已支付的金额
 */
data class PayedDetail(var interfaceCode: String, var payMoney: String) {
    /**
     * Returns "0" when payMoney is empty, otherwise payMoney as stored.
     */
    fun getPaidMoney(): String {
        return if (TextUtils.isEmpty(payMoney)) "0" else payMoney
    }
}
