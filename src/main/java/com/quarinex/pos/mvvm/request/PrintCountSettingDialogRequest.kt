/*
 * Ties the print-count setting dialog's view model to a request object whose refresh method has an
 * empty body.
 */
package com.quarinex.pos.mvvm.request

import android.annotation.SuppressLint
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.pos.mvvm.viewmodel.PrintCountSettingDialogViewModel

class PrintCountSettingDialogRequest(private val viewModel: PrintCountSettingDialogViewModel) : JPBaseRequest() {

    @SuppressLint("CheckResult")
    fun refresh() {
    }

}
