/*
 * Searches the current store's returnable sales by member uid, by order code, or by both. It then
 * either shows the result or uses a toast to say why nothing came back.
 */
package com.quarinex.pos.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import pos.sale.api.PosApiService
import com.quarinex.pos.util.PosPrintHelper
import net.ServiceFactory
import pos.PosUrls

class PosVSReturnSalePresenter : PosReturnCommonPresenter<PosVSReturnSaleView>() {

    @SuppressLint("CheckResult")
    fun searchReturnable(uid: String?, orderCode: String?) {
        // The store code comes from the saved POS settings. A call with neither uid nor orderCode
        // searches by store and group type alone.
        val params = mutableMapOf(
            "groupType" to "1",
            "saleStore" to PosPrintHelper.getPosSettingModel().deptCode
        )
        if (uid.isNullOrEmpty().not())
            params["uid"] = uid!!
        if (orderCode.isNullOrEmpty().not())
            params["orderCode"] = orderCode!!
        ServiceFactory.createService(PosApiService::class.java)
            .queryReturnSelectSaleList(PosUrls.returnableListUrl, params)
            .compose(handleEverythingResult())
            .subscribe({
                // A null or empty returnableList leads to a toast. When both keys were given, the
                // member message wins. With neither key, an empty string is shown.
                if (it.data.returnableList?.isNullOrEmpty() == false)
                    view.showReturnSale(it.data)
                else
                    view.showToast(
                        if (!TextUtils.isEmpty(uid))
                            "该会员无可退订单"
                        else if (!TextUtils.isEmpty(orderCode))
                            "该单号不存在"
                        else
                            ""
                    )
            }, {
                view.showToast(it?.message)
            })
    }
}
