/*
 * Payment channel identical to CashierPayChannel: it passes pay type, ERP order id, order id and
 * paid-back callback to GatewayPayChannel unchanged.
 */
package app.pos.payrecall

import com.quarinex.pos.model.CashierPaidInfo
import com.quarinex.pos.model.PayTypeInfo
import com.quarinex.pos.paychannel.GatewayPayChannel

class CashierPayChannelAlt(
    payTypeInfo: PayTypeInfo,
    erpOrderId: String,
    orderId: String,
    paidBackWriteCallBack: (CashierPaidInfo) -> Unit
) : GatewayPayChannel(payTypeInfo, erpOrderId, orderId, paidBackWriteCallBack) {
}
