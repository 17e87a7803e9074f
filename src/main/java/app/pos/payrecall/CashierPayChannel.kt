/*
 * Payment channel that adds nothing to GatewayPayChannel and passes its pay type, ERP order id,
 * order id and paid-back callback straight through.
 */
package app.pos.payrecall

import com.quarinex.pos.model.CashierPaidInfo
import com.quarinex.pos.model.PayTypeInfo
import com.quarinex.pos.paychannel.GatewayPayChannel

class CashierPayChannel(
    payTypeInfo: PayTypeInfo,
    erpOrderId: String,
    orderId: String,
    paidBackWriteCallBack: (CashierPaidInfo) -> Unit
) : GatewayPayChannel(payTypeInfo, erpOrderId, orderId, paidBackWriteCallBack) {
}
