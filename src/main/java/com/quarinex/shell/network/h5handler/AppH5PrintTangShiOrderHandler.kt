/*
 * Prints an order's receipt when the H5 page asks for it by order number. handleEvent reads
 * `orderNo` from the event JSON and replies with code 104 when it is missing. Otherwise it shows
 * the loading indicator and hands off to launchPrint. launchPrint fetches the print template on
 * the IO dispatcher and sends its print beans to the configured printer. It then switches to Main,
 * where the lambdas from handleEvent hide the indicator and reply with code 0 or 106. The H5
 * result always arrives later through the callback.
 */
package com.quarinex.shell.network.h5handler

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.quarinex.common.function.LoginManager
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.printer.luanch.PrinterConfig
import com.daldenia.printer.utils.PrintManagerUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import model.PosModel

class AppH5PrintTangShiOrderHandler : H52NativeHandler {

    data class Param(
        var orderNo: String? = null
    ) : PosModel

    /**
     * The indicator is only touched for KidBaseActivity, so other activities show none, but the
     * callbacks still fire.
     */
    private fun hideProgress(activity: AppCompatActivity) {
        if (activity is KidBaseActivity) {
            activity.hideLoadingProgress()
        }
    }

    private fun showProgress(activity: AppCompatActivity) {
        if (activity is KidBaseActivity) {
            activity.showLoadingProgress()
        }
    }

    @SuppressLint("CheckResult")
    private fun launchPrint(
        orderNo: String,
        onSuccess: () -> Unit,
        onFailure: (msg: String) -> Unit
    ) {
        // The request and the printing both run on the IO dispatcher, and each result callback is
        // moved to Main with withContext.
        MainScope().launch(Dispatchers.IO) {
            try {
                // A missing login gives an empty `_platform_num`. `width` is the printer text
                // width as a string, and `printOrderType` is always "1".
                val params = LoginManager.getInstance().lsLoginInfoModel
                    .let { login ->
                        mutableMapOf(
                            "_platform_num" to (login?.platformNum ?: ""),
                            "printOrderType" to "1",
                            "width" to PrinterConfig.getTextWidth().toString(),
                            "stallNumber" to PrintManagerUtil.getPrintStallNumber(),
                            "orderNum" to orderNo,
                        )
                    }
                val res = OrderPrintApi.apiService.queryOrderPrintFixedTemp(params = params)
                val list = res.content.result
                // The receipt prints only when the success flag is set and the result is non-null.
                // Any other response reports the server message as a failure.
                if (res.isSuccess && list != null) {
                    // The order number is stamped onto the result before its print beans are
                    // printed.
                    list.setCOrderNum(orderNo)
                    // Printing finishes on the IO thread before onSuccess runs. Anything printText
                    // throws reaches the catch and reports as a failure.
                    PrinterConfig.getPrinter().printText(null, list.printBeans)
                    withContext(Main) {
                        onSuccess()
                    }
                } else {
                    withContext(Main) {
                        onFailure("票据请求失败: ${res.message}")
                    }
                }
            } catch (e: Exception) {
                withContext(Main) {
                    onFailure("票据请求异常: ${e.message}")
                }
            }
        }
    }

    /**
     * 打印唐食订单
     */
    @SuppressLint("CheckResult")
    override fun handleEvent(
        activity: AppCompatActivity,
        jsEvent: H52NativeEvent,
        callback: H5Callbacks.NativeCallback?
    ): String? {
        val param = jsEvent.parseData().let {
            JSON.parseObject(it, Param::class.java)
        }
        val orderNo = param?.orderNo
        // A parse that yields null and an empty order number both take this 104 path.
        if (orderNo.isNullOrEmpty()) {
            callback?.onResult(Native2H5Event("104", "订单号是空"))
        } else {
            showProgress(activity)
            // The first lambda is the success path. The trailing lambda is the failure path and
            // receives the message text.
            launchPrint(orderNo, {
                hideProgress(activity)
                callback?.onResult(Native2H5Event("0", JSONObject().apply {
                    put("isSuccess", "1")
                }))
            }) {
                hideProgress(activity)
                callback?.onResult(
                    Native2H5Event(
                        "106",
                        it
                    )
                )
            }
        }
        // The return value stays null because the H5 reply is delivered through the callback.
        return null
    }
}
