/*
 * Loads, edits and hands back the cashier amount for each payment method on the payment adjustment
 * screen, reading and writing the shared view model. query builds a signed request with getParam,
 * fetches the rows, merges them with the amounts already held in the view model's list and
 * publishes the result in listData. updateCashierMoney then changes one row in place as the
 * cashier types. save posts a copy of the current rows on the event bus and closes the screen.
 * Amounts are whole cents held as Long values.
 */
package com.quarinex.pos.ui.mvvm.request

import android.annotation.SuppressLint
import app.keyboard.SignUtil
import jetpack.ListData
import com.quarinex.basic.app.UVBaseApplication
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.common.function.LoginManager
import com.quarinex.component.eventbus.EventBusHelper
import com.quarinex.pos.event.PosCashierPayChangeEvent
import com.quarinex.pos.model.PosCashierPaymentChangeModel
import com.quarinex.pos.model.PosCashierPaymentChangeRequest
import com.quarinex.pos.ui.mvvm.viewmodel.PosCashierPaymentChangeViewModel
import com.quarinex.pos.util.PosPrintHelper
import toast.ToastUtil
import net.ServiceFactory
import pos.PosUrls
import pos.sale.api.PosApiService

class PosCashierPaymentChangeNewRequest(private val viewModel: PosCashierPaymentChangeViewModel) : JPBaseRequest() {

    private val posApi: PosApiService =
            ServiceFactory.createService(PosApiService::class.java)

    // Takes over the cashier amounts already known for the same payment code
    private fun mergeCashierMoney(ret: List<PosCashierPaymentChangeModel>):
            List<PosCashierPaymentChangeModel> {
        // Each fetched row takes its amount from a held entry with the same paymentcode:
        // systemmoney if that entry is unedited (isCheckEdit 0), otherwise its cashiermoney. If
        // several held entries share a code, the last one wins. When the view model's list is
        // null, the continue moves to the next row, so the rows come back unchanged.
        for (m in ret) {
            for (mm in viewModel.list.value ?: continue) {
                if (mm.paymentcode == m.paymentcode) {
                    if (mm.isCheckEdit == 0) {
                        m.cashiermoney = mm.systemmoney
                    } else {
                        m.cashiermoney = mm.cashiermoney
                    }
                    m.isCheckEdit = mm.isCheckEdit
                }
            }
        }
        return ret
    }

    fun save() {
        // The rows are copied into a new list before posting, so the event holds its own list
        // object while the row objects stay shared.
        val list = ArrayList<PosCashierPaymentChangeModel>()
        if (viewModel.listData.value?.list != null && viewModel.listData.value?.list!!.isNotEmpty()) {
            viewModel.listData.value?.list?.let { list.addAll(it) }
            EventBusHelper.post(PosCashierPayChangeEvent(list))
            finishActivity()
        } else {
            // A null or empty listData shows this message and leaves the screen open.
            showToast("当前没有可保存的数据！")
        }
    }

    fun getParam(): PosCashierPaymentChangeRequest {
        // Only these five fields feed the signature, so cashierTerminal and isFilterPayin are sent
        // but not signed. The map carries storeTag as a string, while the request field takes
        // is_outside directly.
        val tmp = HashMap<String, String>()
        tmp["deptcode"] = PosPrintHelper.getPosSettingModel().deptCode
        tmp["_platform_num"] = LoginManager.getInstance().platformNum
        tmp["cashiercode"] = LoginManager.getInstance().lsLoginInfoModel.code ?: ""
        // Dashes are stripped, so a date given as yyyy-MM-dd is sent as yyyyMMdd. A null value
        // becomes the text "null".
        tmp["saledate"] = viewModel.choseDateStr.value.toString().trim().replace("-", "")
        tmp["storeTag"] = PosPrintHelper.getPosSettingModel().is_outside.toString()
        val cashierParam = PosCashierPaymentChangeRequest()
        cashierParam._platform_num = LoginManager.getInstance().platformNum
        cashierParam.deptcode = PosPrintHelper.getPosSettingModel().deptCode
        cashierParam.cashiercode = LoginManager.getInstance().lsLoginInfoModel.code ?: ""
        cashierParam.saledate =
                viewModel.choseDateStr.value.toString().trim().replace("-", "")
        cashierParam.storeTag = PosPrintHelper.getPosSettingModel().is_outside
        cashierParam.cashierTerminal = "1"
        cashierParam.isFilterPayin = "1"
        cashierParam.sign = SignUtil.getSign(tmp)
        return cashierParam
    }

    // The entered amount is stored in cents
    fun updateCashierMoney(position: Int, cashiermoney: String?) {
        // Null or unparseable text counts as 0.0. Rounding absorbs binary fractions: "12.34" times
        // 100 is 1233.9999999999998, which rounds to 1234.
        val currency = cashiermoney?.toDoubleOrNull() ?: 0.0
        val temp = Math.round(currency * 100)
        val listData = viewModel.listData
        // Only the row at position changes, and it is marked as edited so that later merges keep
        // the typed amount. A position out of range changes nothing.
        listData.value?.list?.forEachIndexed { index, posCashierPaymentChangeModel ->
            if (index == position) {
                posCashierPaymentChangeModel.cashiermoney = temp
                posCashierPaymentChangeModel.isCheckEdit = 1
            }
        }
        // Re-posting the same ListData notifies its observers, which also recomputes the totals
        // derived from listData.
        viewModel.listData.postValue(listData.value)
    }

    @SuppressLint("CheckResult")
    fun query(url: String?) {
        posApi.changeCashierPayment(
            PosUrls.paymentDetailAllPayUrl,
            getParam()
        )
            .compose(handleEverythingResult(true))
            .subscribe({
                val newList = java.util.ArrayList<PosCashierPaymentChangeModel>()
                // The first row's start and end times are shown as "start-end" even when the
                // response is not successful.
                it.content?.result?.firstOrNull()?.apply {
                    viewModel.收银时间.value = "${this.cashierStartTime}-${this.cashierEndTime}"
                }
                // Rows are kept only on success with a non-empty result. Otherwise an empty list
                // is merged and published.
                if (it.isSuccess) {
                    val model = it.content
                    if (model?.result != null && model.result!!.isNotEmpty()) {
                        it.content?.let { m ->
                            newList.addAll(
                                m.result!!
                            )
                        }
                    }
                }
                val ret = mergeCashierMoney(newList)
                viewModel.listData.value = ListData(ret, true)
            }, {
                // On failure the error message is shown and listData is reset to an empty list,
                // which clears earlier rows.
                ToastUtil.showToast(
                    UVBaseApplication.getInstance().applicationContext,
                    it.message
                )
                viewModel.listData.value = ListData(
                    mergeCashierMoney(java.util.ArrayList<PosCashierPaymentChangeModel>()),
                    true
                )
            })

    }
}
