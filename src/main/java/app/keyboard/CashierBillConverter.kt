/*
 * Turns a cashier payment result into print-ready beans: a cash summary and one bill line per
 * payment entry.
 */
package app.keyboard

import android.text.TextUtils

import com.quarinex.pos.model.CashierPaidInfo
import com.quarinex.pos.model.PaidListBean
import com.quarinex.pos.model.PlayInfoPrintBillBean
import com.quarinex.pos.model.XJInfoBean

import java.util.ArrayList

internal object CashierBillConverter {
    /*
     * 现金shuaju
     * */
    fun getXJInfoBean(cashierPaidInfo: CashierPaidInfo.ResultBean): XJInfoBean? {
        var xJMoney = cashierPaidInfo.changMoney
        if (cashierPaidInfo.paidList != null) {
            for (paidInfoBean: PaidListBean in cashierPaidInfo.paidList) {
                if (TextUtils.equals(paidInfoBean.interfaceCode, "0018")) {
                    xJMoney += paidInfoBean.payMoney
                    // only the first cash payment counts
                    break
                }
            }
        }
        // Returns null only when both the total and the change are non-positive, e.g. change 0
        // with no matching entry.
        if (xJMoney <= 0 && cashierPaidInfo.changMoney <= 0) {
            return null
        }

        return XJInfoBean(
            xJMoney.toDouble(),
            cashierPaidInfo.changMoney.toDouble()
        )
    }

    /*
    打印小票
    * */
    fun toPrintBills(paidList: CashierPaidInfo.ResultBean): List<PlayInfoPrintBillBean> {
        val result: MutableList<PlayInfoPrintBillBean> =
            ArrayList<PlayInfoPrintBillBean>()
        for (paidInfoBean in paidList.paidList ?: emptyList()) {
            val bean = PlayInfoPrintBillBean(
                0,
                paidInfoBean.payMoney.toDouble(),
                0,
                paidInfoBean.paymentCode ?: "",
                0,
                "",
                "",
                paidInfoBean.paymentName ?: "",
                paidInfoBean.interfaceCode ?: "",
                0,
                0
            )
            result.add(bean)
        }
        return result
    }
}
