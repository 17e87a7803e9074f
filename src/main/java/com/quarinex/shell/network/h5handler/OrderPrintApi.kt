/*
 * Declares a Retrofit form POST that queries print-order info and wraps the reply in
 * BaseDataEntity4 of TangShiOrderResult. The service is built once, on first access, under a lock.
 */
package com.quarinex.shell.network.h5handler

import com.quarinex.common.model.BaseDataEntity4
import com.quarinex.common.net.host.UrlConstants

import net.ServiceFactory

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface OrderPrintApi {
    companion object ApiHolder {
        val apiService: OrderPrintApi by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceFactory.createService(OrderPrintApi::class.java)
        }
    }

    @FormUrlEncoded
    @POST
    suspend fun queryOrderPrintFixedTemp(
        @Url url: String = UrlConstants.HostUrls.appHost + "orderPrinter/api/print/queryPrintOrderInfoSzss.do",
        @FieldMap params: Map<String, String>
    ): BaseDataEntity4<TangShiOrderResult>
}
