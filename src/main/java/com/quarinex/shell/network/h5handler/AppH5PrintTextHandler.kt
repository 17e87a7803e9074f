/*
 * Prints free text sent by the H5 page. The text is rendered into a layout, converted to a bitmap
 * on an RxJava IO thread, and sent to the configured printer. handleEvent replies with code 104
 * for empty content. Otherwise it replies with success as soon as the work is scheduled, without
 * waiting for the print. Errors while rendering only appear as a toast, and they never reach the
 * H5 callback.
 */
package com.quarinex.shell.network.h5handler

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.dralezo.logic.print.TicketTransformUtil
import com.blankj.utilcode.util.ToastUtils
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.printer.base.model.PrintBrand
import com.quarinex.printer.luanch.PrinterConfig
import com.quarinex.shell.R
import com.solrito.printer.label.LabelPrinter
import id.ConnectionCallback
import id.Printer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import model.PosModel

class AppH5PrintTextHandler : H52NativeHandler {

    data class Param(
       var content: String? = null
    ) : PosModel


    @SuppressLint("CheckResult")
    private fun printText(context: Context, text: String) {
        Observable
            .just(text)
            .map {
                // Any width other than 80 selects the 50 layout; for example, a width of 58 uses
                // the 50 layout.
                val is50 = PrinterConfig.getTextWidth() != 80
                val layout: View = TicketTransformUtil.inflate(context, if (is50) R.layout.squirrels_print_text_50 else R.layout.squirrels_print_text)
                // A missing view or a null bitmap throws here, so the subscribe error handler
                // shows it as a toast.
                layout.findViewById<TextView>(R.id.tv_content)!!.text = it
                TicketTransformUtil.createBitmap(layout)!!
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ bitmap: Bitmap ->
                sendBitmap(context, bitmap)
            }) { throwable ->
                showPrintError(throwable)
            }
    }

    private fun sendBitmap(context: Context, bitmap: Bitmap) {
        val brand: PrintBrand = PrinterConfig.getPrintBrand()
        // The ZIJIANG brand prints straight through LabelPrinter at the text width. Every other
        // brand checks the connection first and prints only in onConnectionSuccess.
        if (brand == PrintBrand.ZIJIANG) {
            LabelPrinter().printBitmap(bitmap, PrinterConfig.getTextWidth(), null)
        } else {
            PrinterConfig.getPrinter().checkPrinter(object : ConnectionCallback {
                override fun onConnectionSuccess(printer: Printer?) {
                    PrinterConfig.getPrinter().printBitmap(context, bitmap)
                }

                // A connection failure takes no action here, so nothing is printed and no error is
                // shown.
                override fun onConnectionFailure(code: Int, message: String?) {
                }
            })

        }
    }

    private fun showPrintError(throwable: Throwable) {
        ToastUtils.showShort("文本打印异常：" + throwable.message)
    }

    @SuppressLint("CheckResult")
    override fun handleEvent(
        activity: AppCompatActivity,
        jsEvent: H52NativeEvent,
        callback: H5Callbacks.NativeCallback?
    ): String? {
        val param = jsEvent.parseData().let {
            JSON.parseObject(it, Param::class.java)
        }
        val content = param?.content
        if (content.isNullOrEmpty()) {
            callback?.onResult(Native2H5Event("104", "打印内容是空"))
        } else {
            // printText returns once the work is subscribed, so the success reply below is sent
            // before the bitmap is built or printed.
            printText(activity, content)
            callback?.onResult(Native2H5Event("0", JSONObject().apply {
                put("isSuccess", "1")
            }))
        }
        return null
    }

}
