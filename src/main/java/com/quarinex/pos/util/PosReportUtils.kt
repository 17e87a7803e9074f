/*
 * Sends one operation log record to the POS log endpoint. reportOperation collects tenant,
 * department and operator details from login and POS settings, stamps the current time, and adds
 * the operation type and amount. It then posts the map through ReportApi as a JSON body. The call
 * is fire-and-forget: the result is not passed back to the caller.
 */
package com.quarinex.pos.util

import android.annotation.SuppressLint
import com.blankj.utilcode.util.TimeUtils
import com.quarinex.common.function.LoginManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.ServiceFactory
import pos.PosUrls
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

object PosReportUtils {

    const val OPERATE_TYPE_0 = 0
    const val OPERATE_TYPE_1 = 1//取消交易
    const val OPERATE_TYPE_2 = 2
    const val OPERATE_TYPE_3 = 3
    const val OPERATE_TYPE_4 = 4

    /**
     * @param serviceType 上报数据-操作类型
     * @param operateAmt 上报数据-操作金额
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun reportOperation(serviceType: Int, operateAmt: String = "0") {
        // Insertion-ordered, so the keys stay in the order they are added below.
        val param: MutableMap<String, String> = LinkedHashMap()
        //租户id
        param["tenant_id"] = LoginManager.getInstance().platformNum
        //部门编号
        param["dept_code"] = PosPrintHelper.getPosSettingModel().deptCode
        //部门名称
        param["dept_name"] = PosPrintHelper.getPosSettingModel().deptName
        //操作人code
        param["operator_code"] = LoginManager.getInstance().getLsLoginInfoModel().code
        //操作人名称
        param["operator_name"] = LoginManager.getInstance().getLsLoginInfoModel().name
        // 操作时间
        val operateTime = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
        // Formatted to the second using the device's default time zone.
        param["operate_time"] = operateTime
        //上报数据-操作类型
        param["operate_type"] = serviceType.toString()
        //上报数据-操作金额
        param["operate_amt"] = operateAmt

        // A new service instance is created for each report.
        val api = ServiceFactory.createService(ReportApi::class.java)
        // The named map argument lets url take its default, posLogUrl. Success and error are both
        // ignored, and the call is not bound to any lifecycle.
        api.postReport(map = param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
    }

    interface ReportApi {
        /**
         * Marks the request body as JSON.
         */
        @Headers("Content-Type: application/json")
        @POST
        fun postReport(
            @Url url: String = PosUrls.posLogUrl,
            @Body map: Map<String, String>
        ): Observable<Any>
    }
}
