/*
 * Request holder for the department view model; handleResult ignores its argument and always sets
 * the view model's name to a fixed text.
 */
package com.daldenia.app.choice_tools.mvvm.request

import android.annotation.SuppressLint
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.daldenia.app.choice_tools.mvvm.viewmodel.VelriNorDepartmentViewModel

class VelriNorDepartmentRequest(private val viewModel: VelriNorDepartmentViewModel) : JPBaseRequest() {

    @SuppressLint("CheckResult")
    fun handleResult(result:String?){
        viewModel.name.value = "返回数据成功"
    }

}
