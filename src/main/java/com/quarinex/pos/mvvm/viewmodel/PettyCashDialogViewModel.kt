package com.quarinex.pos.mvvm.viewmodel

import androidx.databinding.ObservableField
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.quarinex.pos.mvvm.request.PettyCashDialogRequest

/**
 * State of the petty-cash (deposit) dialog: its title and the request that posts the deposit.
 */
class PettyCashDialogViewModel : JPBaseViewModel() {
    val title = ObservableField<String>()
    val request = PettyCashDialogRequest(this)

    override fun getRequests(): List<JPBaseRequest> {
        return listOf(request)
    }
}
