/*
 * Request holder for the main view model; handleResult has an empty body, so calling it has no
 * effect.
 */
package com.daldenia.app.choice_tools.mvvm.request

import android.annotation.SuppressLint
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorMainViewModel

class VelriNorMainRequest(private val viewModel: VelriNorMainViewModel) : JPBaseRequest() {

    @SuppressLint("CheckResult")
    fun handleResult(result: String?) {

    }

}
