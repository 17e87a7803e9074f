/*
 * Backs the POS settings screen. loadDepts publishes the user's stores to storeList. loadTemplates
 * fetches print templates for one department and clears saved selections in the shared
 * PosPrintHelper setting model that no longer exist, then publishes the list to
 * ticketTemplateList. Both calls go through one API service created per instance. Failures only
 * show a toast and leave the view model's values as they were.
 */
package com.quarinex.pos.ui.possetting.mvvm.request

import android.annotation.SuppressLint
import android.text.TextUtils
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.component.function.net.KidException
import com.quarinex.pos.model.EmployeeResponse
import com.quarinex.pos.model.PosTicketTemplateModel
import com.quarinex.pos.model.StoreInfo
import com.quarinex.pos.ui.possetting.mvvm.viewmodel.PosSetting1ViewModel
import com.quarinex.pos.util.PosPrintHelper
import net.ServiceFactory
import pos.PosUrls
import pos.sale.api.PosApiService

class PosSetting1Request(private val viewModel: PosSetting1ViewModel): JPBaseRequest() {

    private val posApi: PosApiService = ServiceFactory.createService(PosApiService::class.java)


    @SuppressLint("CheckResult")
    fun loadDepts() {
        // Uses the same login-derived parameters as the store picker, so an absent login model
        // sends empty strings.
        val map = mutableMapOf("_platform_num" to if (LoginManager.getInstance()
                .getLsLoginInfoModel() == null
        ) "" else LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum(), "mobile" to if (
                LoginManager.getInstance()
                    .getLsLoginInfoModel() == null
            ) "" else LoginManager.getInstance().getLsLoginInfoModel().getMobile()
        )
        posApi.queryEmployee(PosUrls.myStoresUrl, map)
                .compose(handleEverythingResult())
                .subscribe(this::onDeptsLoaded,
                        this::onDeptsError)
    }

    private fun onDeptsLoaded(response: BaseAppEntity<*>) {
        val employResponse= (response.getContent() as EmployeeResponse)
        var dataList = employResponse.getResult().getDeptList()

        var senData: ArrayList<StoreInfo>? = null
        if (dataList != null) {
            senData = ArrayList();
            senData.addAll(dataList.filter { TextUtils.equals(it.getTypeFlag(), "门店") })
        }
        // A missing dept list is passed on as null; only an empty store list is an error
        if (senData != null && senData.isEmpty()) {
            // The subscriber routes this throw to onDeptsError, which only toasts, so storeList
            // keeps its previous value.
            throw KidException("未获取到门店信息")
        } else {
            viewModel.storeList.value=senData
        }
    }

    @SuppressLint("CheckResult")
    fun loadTemplates(deptCode:String){
        // nodeCode scopes the template query to the given department code.
        val map = mutableMapOf("_platform_num" to LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum(),"nodeCode" to deptCode)
        // clearInvalidTemplates is mapped after handleEverythingResult, so saved selections are
        // pruned only from a response whose result has been checked.
        posApi.queryTicketTemplate(PosUrls.billPrintTempsUrl, map)
            .compose(handleEverythingResult())
            .map(this::clearInvalidTemplates)
            .subscribe(this::onTemplatesLoaded,this::onTemplatesError)
    }

    private fun onTemplatesError(e: Throwable?) {
        showToast(e?.message)
    }
    private fun  onTemplatesLoaded(response: BaseAppEntity<*>){
        // Posts the result as-is, which may be null; clearInvalidTemplates has already run on this
        // same response.
        viewModel.ticketTemplateList.value=(response.getContent() as PosTicketTemplateModel).getResult()
    }
    private fun onDeptsError(e: Throwable?) {
        showToast(e?.message)
    }

    // Drops saved template selections whose code is no longer among the returned templates
    private fun  clearInvalidTemplates(response: BaseAppEntity<*>):BaseAppEntity<*> {
        // There are five saved slots: product, service, cashier payment, package charge and
        // withhold pick. A slot is cleared, code and name together, when no returned template has
        // its code. A null list clears nothing, while an empty list clears all five, since none is
        // true on an empty collection. For example, templates A and B with saved product code C
        // null the product slot, but a saved service code A stays.
        var list = (response.getContent() as PosTicketTemplateModel).getResult()
        // TextUtils.equals treats two nulls as equal. An unset slot therefore matches only a
        // template whose code is also null. Otherwise the slot is set to null again, which changes
        // nothing.
        if (list != null && list.none { TextUtils.equals(it.temp_code,PosPrintHelper.getPosSettingModel().getProductTemplateCode()) }){
            PosPrintHelper.getPosSettingModel().setProductTemplateCode(null)
            PosPrintHelper.getPosSettingModel().setProductTemplateName(null)
        }
        if (list != null && list.none { TextUtils.equals(it.temp_code,PosPrintHelper.getPosSettingModel().getServiceTemplateCode()) }){
            PosPrintHelper.getPosSettingModel().setServiceTemplateCode(null)
            PosPrintHelper.getPosSettingModel().setServiceTemplateName(null)
        }
        if (list != null && list.none { TextUtils.equals(it.temp_code,PosPrintHelper.getPosSettingModel().getCashierPaymentTemplateCode()) }){
            PosPrintHelper.getPosSettingModel().setCashierPaymentTemplateCode(null)
            PosPrintHelper.getPosSettingModel().setCashierPaymentTemplateName(null)
        }
        if (list != null && list.none { TextUtils.equals(it.temp_code,PosPrintHelper.getPosSettingModel().getPackageChargeTemplateCode()) }){
            PosPrintHelper.getPosSettingModel().setPackageChargeTemplateCode(null)
            PosPrintHelper.getPosSettingModel().setPackageChargeTemplateName(null)
        }
        if (list != null && list.none { TextUtils.equals(it.temp_code,PosPrintHelper.getPosSettingModel().getWithholdPickTemplateCode()) }){
            PosPrintHelper.getPosSettingModel().setWithholdPickTemplateCode(null)
            PosPrintHelper.getPosSettingModel().setWithholdPickTemplateName(null)
        }

        // The response is returned unchanged so that onTemplatesLoaded still receives it.
        return response
    }

}
