/*
 * Holds the state of the cashier payment adjustment screen as LiveData and owns the request that
 * fills it. The three totals are recomputed from listData on every change by summing all rows, and
 * each total is 0 for a null list.
 */
package com.quarinex.pos.ui.mvvm.viewmodel

import jetpack.ListData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.pos.model.PosCashierPaymentChangeModel
import com.quarinex.pos.model.PosCashierPaymentModel
import com.quarinex.pos.ui.mvvm.request.PosCashierPaymentChangeNewRequest
import com.quarinex.pos.util.PosPrintHelper

class PosCashierPaymentChangeViewModel : JPBaseViewModel() {

    val storeName = MutableLiveData<String>()

    val titleSuffix = MutableLiveData<String>()

    val choseDateStr = MutableLiveData<String>()

    /**
     * Entries already held for the cashier, matched by paymentcode when fetched rows are merged.
     */
    val list = MutableLiveData<ArrayList<PosCashierPaymentModel>>()
    val 收银时间 = MutableLiveData<String>()

    /**
     * Puts the fixed heading text in front of each suffix value.
     */
    val title = titleSuffix.map {
        "缴款调整$it"
    }

    val notifyCurrentListChanged = MutableLiveData<Boolean>()

    val listData = MutableLiveData<ListData<PosCashierPaymentChangeModel>>()

    val cashiermoney = listData.map {
        var total = 0L
        it.list?.forEach {
            total += it.cashiermoney
        }
        total
    }

    val systemmoney = listData.map {
        var total = 0L
        it.list?.forEach {
            total += it.systemmoney
        }
        total
    }

    val diffMoney = listData.map {
        var total = 0L
        it.list?.forEach {
            total += it.diffMoney()
        }
        total
    }
    val 收银缴款结班 = MutableLiveData<Boolean>()

    init {
        storeName.value = PosPrintHelper.getPosSettingModel().deptName
    }

    override fun getRequests(): List<JPBaseRequest> {
        return listOf(request)
    }

    /**
     * The request is built with this view model, so it reads and writes these same fields.
     * getRequests returns it as the only request.
     */
    val request = PosCashierPaymentChangeNewRequest(this)

}
