package com.quarinex.pos.mvvm.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.pos.model.PrintCountModel
import com.quarinex.pos.mvvm.request.PrintCountSettingDialogRequest

/**
 * State of the print-copies dialog: its title and the copies a ticket can be printed in (1 to 5).
 */
class PrintCountSettingDialogViewModel : JPBaseViewModel() {
    val title = ObservableField<String>()
    val printCountList = MutableLiveData<List<PrintCountModel>>((1..5).map { PrintCountModel(it) })
    val request = PrintCountSettingDialogRequest(this)

    override fun getRequests(): List<JPBaseRequest> {
        return listOf(request)
    }
}
