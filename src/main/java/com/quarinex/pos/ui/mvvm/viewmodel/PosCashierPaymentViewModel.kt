package com.quarinex.pos.ui.mvvm.viewmodel

import jetpack.ListData
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.component.view.titlebar.ActionList
import com.quarinex.pos.model.PosCashierPaymentModel
import com.quarinex.pos.ui.mvvm.request.PosCashierPaymentNewRequest
import com.quarinex.pos.util.PosPrintHelper
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 收银缴款: the chosen cashier day, the payment rows of that day and the system parameters that
 * decide how the payment-in works (payment mode, compulsory payment, shift-close mode).
 */
class PosCashierPaymentViewModel : JPBaseViewModel() {

    val actions = ObservableField<ActionList>()

    val storeName = MutableLiveData<String>()

    val storeTag = MutableLiveData<Int>()

    val deptCode = MutableLiveData<String>()

    val posid = MutableLiveData<String>()

    val companyid = MutableLiveData<String>()

    /** Opened to pay a past day (the compulsory-payment reminders): the day starts at yesterday. */
    val gotoPayment = MutableLiveData<Boolean>()

    /** Whether the page stays open after paying (false: it closes once printed or declined). */
    val canFix = MutableLiveData<Boolean>()

    /** The chosen cashier day as the requests send it, "yyyy-MM-dd". */
    val choseDateStr = MutableLiveData<String>()

    /** The chosen cashier day; setting it also sets choseDateStr. */
    val choseDate = object : MutableLiveData<Date>() {
        override fun setValue(value: Date?) {
            super.setValue(value)
            choseDateStr.value = value?.let { SimpleDateFormat("yyyy-MM-dd").format(it) }
        }
    }

    val listData = MutableLiveData<ListData<PosCashierPaymentModel>>()

    val cashierTimeTip = MutableLiveData<String>()

    /** The day is already closed: the page shows the reminder that it cannot be paid again. */
    val 缴款提醒 = MutableLiveData<Boolean>()

    /** The number of the saved payment slip. */
    val 缴款单号 = MutableLiveData<String>()

    val 是否查询系统参数 = MutableLiveData<Boolean>()

    val 收银缴款模式 = MutableLiveData<String>()

    val POS收银控制强制缴款 = MutableLiveData<String>()

    /** The payment-in closes the cashier's shift (CASHIERFINISHMODE "1"). */
    val 收银缴款结班 = MutableLiveData<Boolean>()

    val titleSuffix = MutableLiveData<String>()

    val title = titleSuffix.map { "收银缴款$it" }

    /** CASHIERFINISHMODE; setting it also sets 收银缴款结班 and the title suffix. */
    val 收银结班模式 = object : MutableLiveData<String>() {
        override fun setValue(value: String?) {
            super.setValue(value)
            收银缴款结班.value = value == "1"
            titleSuffix.value = if (value == "1") "(结班)" else ""
        }
    }

    private var cashierStartTime: String? = null

    private var cashierEndTime: String? = null

    fun getCashierStartTime(): String? = cashierStartTime

    fun setCashierStartTime(time: String?) {
        cashierStartTime = time
    }

    fun getCashierEndTime(): String? = cashierEndTime

    fun setCashierEndTime(time: String?) {
        cashierEndTime = time
    }

    val request = PosCashierPaymentNewRequest(this)

    init {
        titleSuffix.value = ""
        storeName.value = PosPrintHelper.getPosSettingModel().deptName
        deptCode.value = PosPrintHelper.getPosSettingModel().deptCode
        storeTag.value = PosPrintHelper.getPosSettingModel().is_outside
    }

    override fun getRequests(): List<JPBaseRequest> {
        return listOf(request)
    }
}
