/*
 * Keeps business parameter values in a shared cache and fetches them from the server. A parameter
 * that cannot be found counts as "0", both when reading the cache and when searching a response
 * list.
 */
package com.quarinex.pos.util

import android.text.TextUtils
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseDataEntity
import com.quarinex.component.function.net.RetrofitManager
import com.quarinex.pos.model.PosBusinessParamRequestListItem
import com.quarinex.pos.model.PosBusinessParamRequestModel
import com.quarinex.pos.model.PosBusinessParamResponseModel
import io.reactivex.Observable
import pos.PosUrls
import pos.sale.api.PosApiService

object PosBusinessParamHelper {

    /**
     * Shared by all callers. A value stays until cacheParam overwrites it or the map is replaced.
     */
    var cache = HashMap<PosBusinessParam, String>()

    fun cacheParam(param: PosBusinessParam, paramValue: String) {
        cache[param] = paramValue
    }

    private fun getCachedParam(param: PosBusinessParam): String {
        return cache.getOrDefault(param, "0")
    }

    fun findParamValue(
        list: List<PosBusinessParamResponseModel>?,
        businessCode: String,
        paramCode: String
    ): String? {
        // The trailing ?: covers the whole chain. A null list, an unmatched business or parameter
        // code, or a null value each yield "0", so the result is never null.
        return list?.find {
            TextUtils.equals(it.businessCode, businessCode)
        }?.paramList?.find {
            TextUtils.equals(it.paramCode, paramCode)
        }?.paramValue ?: "0"
    }

    /**
     * Also true when param was never cached.
     */
    fun isParamZero(param: PosBusinessParam): Boolean {
        return TextUtils.equals("0", getCachedParam(param))
    }


    fun fetchBusinessParams(
        deptCode: String,
        businessCode: String,
        paramCodes: List<String>? = null
    ): Observable<BaseDataEntity<List<PosBusinessParamResponseModel>>> {
        // Builds a request for a single business with the given parameter codes, which may be
        // null. The Observable is returned unsubscribed, with no schedulers set.
        val paramModel = PosBusinessParamRequestModel()
        paramModel.tenantId = LoginManager.getInstance().platformNum
        paramModel.deptCode = deptCode

        val listItem = PosBusinessParamRequestListItem()
        listItem.businessCode = businessCode
        listItem.paramList = paramCodes

        val list = arrayListOf(listItem)
        paramModel.businessList = list

        return RetrofitManager.createService(PosApiService::class.java)
            .queryBusinessParams(PosUrls.businessParamUrl, paramModel)
    }
}
