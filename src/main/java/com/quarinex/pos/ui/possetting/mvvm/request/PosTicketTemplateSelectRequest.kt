/*
 * Loads print templates for the department code saved in the shared POS setting model. It then
 * publishes to the view model's listData only those matching a requested type. loadTemplatesByType
 * passes the type into the success callback through a lambda, and errors only show a toast.
 */
package com.quarinex.pos.ui.possetting.mvvm.request

import jetpack.ListData
import android.annotation.SuppressLint
import android.text.TextUtils
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.pos.model.PosTicketTemplateModel
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosTicketTemplateSelectViewModel
import com.quarinex.pos.util.PosPrintHelper
import net.ServiceFactory
import pos.PosUrls
import pos.sale.api.PosApiService

class PosTicketTemplateSelectRequest(private val viewModel: PosTicketTemplateSelectViewModel): JPBaseRequest() {

    private val posApi: PosApiService = ServiceFactory.createService(PosApiService::class.java)



    @SuppressLint("CheckResult")
    fun loadTemplatesByType(type:String) {
        val map = mutableMapOf("_platform_num" to LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum(), "nodeCode" to PosPrintHelper.getPosSettingModel().getDeptCode())
        posApi.queryTicketTemplate(PosUrls.billPrintTempsUrl, map)
            .compose(handleEverythingResult())
            .subscribe({ response-> onTemplatesFiltered(type,response) },this::onFilterError)
    }


    private fun onTemplatesFiltered(type:String, response: BaseAppEntity<*>) {
        var list = (response.getContent() as PosTicketTemplateModel).getResult()
        // An empty type keeps every template; otherwise only templates whose temp_code equals type
        // survive. For example, type X over codes X, Y, X keeps two. A null result stays null.
        var senData=list?.filter {tpl-> TextUtils.isEmpty(type)||TextUtils.equals(tpl.temp_code,type) }
        viewModel.listData.value=ListData(senData,true,false)
    }

    private fun onFilterError(e: Throwable?) {
        showToast(e?.message)
    }
}
