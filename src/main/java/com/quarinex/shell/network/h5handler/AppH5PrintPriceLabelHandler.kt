/*
 * Prints price labels from product data sent by a web page, and only when the configured brand is
 * Zijiang. handleEvent rejects an empty list with 104 or another brand with 106, then schedules
 * printing and replies success at once. On an io thread the entries are expanded into one product
 * list by count and sent to the label printer as a single batch. Print failures come back through
 * a callback and are shown as a toast on the main thread.
 */
package com.quarinex.shell.network.h5handler

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.quarinex.common.utils.runOnMainThread
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.component.util.LogUtil
import com.quarinex.printer.luanch.PrinterConfig
import com.solrito.printer.label.LabelPrinter
import com.solrito.printer.b3s.model.PriceLabelProduct
import id.PrintStatusCallback
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import model.PosModel
import naming.NameResolver

class AppH5PrintPriceLabelHandler : H52NativeHandler {
    @SuppressLint("CheckResult")
    @Throws(JSONException::class)
    override fun handleEvent(activity: AppCompatActivity, jsEvent: H52NativeEvent, callback: H5Callbacks.NativeCallback?): String? {
        val params = JSON.parseArray(jsEvent.parseData(), Param::class.java)
        if (params == null || params.isEmpty()) {
            callback?.onResult(Native2H5Event("104", "打印标签图片张数是0"))
            return null
        }
        // The brand check comes before any work, so a wrong setting prints nothing and returns
        // 106.
        if (PrinterConfig.getPrintBrand() != com.quarinex.printer.base.model.PrintBrand.ZIJIANG) {
            callback?.onResult(Native2H5Event("106", "打印机设置错误"))
            return null
        }

        // Runs asynchronously; the code 0 reply below does not wait for the printer.
        printPriceLabels(params)

        val resultData = JSONObject()
        resultData.put("isSuccess", "1")
        callback?.onResult(Native2H5Event("0", resultData))
        return null
    }

    @SuppressLint("CheckResult")
    private fun printPriceLabels(params: MutableList<Param>) {
        Observable.just(params)
            .map { params1 ->
                val labelProducts = ArrayList<PriceLabelProduct>()
                for (param in params1) {
                    // Each repeat adds the result of copy(), so count 3 yields three list entries;
                    // null products and counts of zero or less add nothing.
                    for (i in 0 until param.count) {
                        param.product?.let { labelProducts.add(it.copy()) }
                    }
                }
                labelProducts
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { this.printPriceLabelBatch(it) },
                {
                    // Errors thrown while building the product list are toasted and logged here.
                    t: Throwable ->
                    ToastUtils.showShort("图片转换异常：" + t.message)
                    LogUtil.log("[print label] transform base64 to bitmap fail")
                })

    }
    private fun printPriceLabelBatch(labelProducts: List<PriceLabelProduct>) {
        LabelPrinter().printProducts(labelProducts, object : PrintStatusCallback {
            // Success and in-progress reports are ignored; only failures reach the user.
            override fun onSuccess() {}

            override fun onFailure(errorCode: Int, msg: String?) {
                // The toast is posted to the main thread; a null msg falls back to the default
                // text.
                runOnMainThread {
                    ToastUtils.showShort(msg?:"打印出现异常")
                }
            }

            override fun onPrinting() {}

        })
    }

    override fun getName(): String {
        return NameResolver.resolve(this)
    }

    /**
     * Default values give fastjson a no-arg constructor; a missing count prints one label.
     */
    data class Param(var product: PriceLabelProduct? = null, var count: Int = 1): PosModel
}
