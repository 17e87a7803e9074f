package payment

/**
 * 充值模式
 */
abstract class RechargeType private constructor() {
    /**
     * Plain Int constants; the private constructor keeps the class from being instantiated.
     */
    companion object {
        /**无模式*/
        val RECHARGE_NONE = 0

        /**活动模式*/
        val RECHARGE_ACTIVITY = 1

        /**普通模式*/
        val RECHARGE_COMMON = 2
    }
}
