/*
 * saveSettings ignores its type argument and sends no request. It only sets a fixed string on the
 * view model's name value, so observers of name see that string after each call.
 */
package com.quarinex.pos.ui.possetting.mvvm.request

import android.annotation.SuppressLint
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosTicketTemplateSettingViewModel
import net.ServiceFactory
import pos.sale.api.PosApiService

class PosTicketTemplateSettingRequest(private val viewModel: PosTicketTemplateSettingViewModel): JPBaseRequest() {

    private val posApi: PosApiService = ServiceFactory.createService(PosApiService::class.java)

    @SuppressLint("CheckResult")
    fun saveSettings(type:String?) {
        viewModel.name.value="返回数据成功"
    }

}
