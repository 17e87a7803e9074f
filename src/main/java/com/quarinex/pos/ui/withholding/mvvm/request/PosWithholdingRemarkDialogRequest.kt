/*
 * Writes a fixed success message into the remark dialog view model's name value each time
 * notifySuccess is called.
 */
package com.quarinex.pos.ui.withholding.mvvm.request

import android.annotation.SuppressLint
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.pos.ui.withholding.mvvm.viewmodel.PosWithholdingRemarkDialogViewModel

class PosWithholdingRemarkDialogRequest(private val viewModel: PosWithholdingRemarkDialogViewModel) : JPBaseRequest() {


    @SuppressLint("CheckResult")
    fun notifySuccess(result: String?) {
        viewModel.name.value = "返回数据成功"
    }
}
