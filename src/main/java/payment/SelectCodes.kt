/*
 * Holds two Int codes for choosing a return-sale type or recharge type; never instantiated.
 */
package payment

abstract class SelectCodes private constructor() {
    companion object {
        /**
         * 退换货 选择退换货类型
         */
        val VS_RETURN_SALE_SELECT = 100

        /**
         * 充值 选择充值类型
         */
        val VS_RECHARGE_SELECT = 101
    }
}
