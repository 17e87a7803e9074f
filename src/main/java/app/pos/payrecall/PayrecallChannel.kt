/*
 * Prepares refund (recall) requests for a paid order on top of PayRecallHandler. recallPay keeps
 * the coupon list in the payVouchersDetails field, fills a PaidListBean with the amount and the
 * pay type's codes, and hands it to submitRecall. buildRequest signs the platform number, ERP
 * order id, serialized detail and timestamp, and attaches whatever coupon list recallPay last
 * stored. A request built before any recallPay call carries null vouchers.
 */
package app.pos.payrecall

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.quarinex.common.base.BSBaseView
import com.quarinex.common.function.LoginManager
import com.quarinex.pos.model.CashierPaidInfo
import com.quarinex.pos.model.PaidListBean
import com.quarinex.pos.model.PayResponseModel
import com.quarinex.pos.model.PayTypeInfo
import com.quarinex.pos.model.PayrecallRequest
import com.quarinex.pos.paychannel.PayRecallHandler
import app.keyboard.SignUtil
import java.util.ArrayList
import java.util.HashMap

class PayrecallChannel(
    payTypeInfo: PayTypeInfo,
    erpOrderId: String,
    orderId: String,
    paidBackWriteCallBack: (CashierPaidInfo) -> Unit
) : PayRecallHandler(payTypeInfo, erpOrderId, orderId, paidBackWriteCallBack) {
    private var payVouchersDetails: ArrayList<PayrecallRequest.PayVouchersDetail>? = null

    override fun buildRequest(detail: PaidListBean, remark: String?): PayrecallRequest {
        val time = System.currentTimeMillis()

        // 生成签名
        val parameters: MutableMap<String, String> = HashMap()
        // Missing login info or a missing platform number becomes an empty string, the same way in
        // the signed map and in the request.
        parameters["_platform_num"] = LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
        parameters["paynumber"] = erpOrderId
        parameters["payDetail"] = JSON.toJSONString(detail)
        parameters["timestamp"] = time.toString() + ""
        return PayrecallRequest().apply {
            _platform_num = LoginManager.getInstance().lsLoginInfoModel?.platformNum ?: ""
            paynumber = erpOrderId
            payDetail = JSON.toJSONString(detail)
            // The request reuses the single time value that was signed, so the sent timestamp
            // matches the one in the signature.
            timestamp = "$time"
            // Only the four map entries are signed, so remark and the voucher list travel
            // unsigned.
            sign = SignUtil.getSign(parameters)
            this.remark = remark
            payVouchersDetail = payVouchersDetails
        }
    }

    /**
     * 退款
     */
    fun <V : BSBaseView> recallPay(
        payMoney: Int,
        couponList: ArrayList<PayrecallRequest.PayVouchersDetail>,
        view: V
    ) {
        // 电子券回传参数
        payVouchersDetails = couponList
        val detail = PaidListBean()
        detail.payMoney = payMoney
        detail.interfaceCode = payTypeInfo.interface_code
        detail.paymentCode = payTypeInfo.payment_code
        detail.paymentName = payTypeInfo.payment_name
        val payResponseModel = PayResponseModel()
        // The trading serial is the current milliseconds followed by a random integer from 0 to
        // 1000. For example, 123456 and 78 give 12345678.
        detail.tradingWaterNo = System.currentTimeMillis()
            .toString() + (Math.random() * 1001).toInt()
        detail.centerWaterNo = ""
        detail.cardCode = ""
        detail.oldcenterWaterNo = ""
        if (!TextUtils.isEmpty(payResponseModel.sub_mch_id) && !TextUtils.isEmpty(payResponseModel.sub_pay_type)) {
            detail.payFlag = payResponseModel.sub_pay_type
        } else {
            detail.payFlag = payResponseModel.pay_type
        }
        // Submits with an empty remark.
        submitRecall(detail, "", view)
    }
}
