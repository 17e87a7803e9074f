/*
 * Turns a JSON list of base64 label images sent from a web page into printed labels. handleEvent
 * parses the list, repeats each image by its count, picks a path by the configured printer brand
 * and replies success to the page right away. Decoding and printing then run on an RxJava io
 * thread. The Zijiang path decodes every image first and sends them as one batch, while the other
 * path decodes and prints each image as its own item after a connection check. Decode errors are
 * shown as a toast and logged.
 */
package com.quarinex.shell.network.h5handler

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.component.util.LogUtil
import com.quarinex.printer.base.model.PrintBrand
import com.quarinex.printer.luanch.PrinterConfig
import com.solrito.printer.label.LabelPrinter
import id.ConnectionCallback
import id.Printer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import model.PosModel
import naming.NameResolver

class AppH5PrintLabelHandler : H52NativeHandler {
    @SuppressLint("CheckResult")
    @Throws(JSONException::class)
    override fun handleEvent(activity: AppCompatActivity, jsEvent: H52NativeEvent, callback: H5Callbacks.NativeCallback?): String? {
        val params = JSON.parseArray(jsEvent.parseData(), Param::class.java)
        // A null or empty array answers with code 104 and nothing is printed.
        if (params == null || params.isEmpty()) {
            callback?.onResult(Native2H5Event("104", "打印标签图片张数是0"))
            return null
        }

        val base64Pics = ArrayList<String>()
        for (param in params) {
            // Each entry adds its pic count times, so [{pic A, count 2}, {pic B}] gives A, A, B; a
            // count of zero or less adds nothing, and entries with a null pic are skipped.
            for (i in 0 until param.count) {
                param.pic?.let { base64Pics.add(it) }
            }
        }

        // Only the brand decides the path; every brand other than Zijiang falls through to
        // one-by-one printing.
        when(PrinterConfig.getPrintBrand()) {
            PrintBrand.ZIJIANG -> {
                printZijiangBase64Labels(base64Pics)
            }
            else -> {
                printBase64LabelsOneByOne(base64Pics)
            }
        }

        // The reply is sent before any image is decoded, so it reports that the job was scheduled,
        // not that it printed; an empty image list still gets code 0.
        val resultData = JSONObject()
        resultData.put("isSuccess", "1")
        callback?.onResult(Native2H5Event("0", resultData))
        return null
    }

    @SuppressLint("CheckResult")
    private fun printZijiangBase64Labels(base64Pics: ArrayList<String>) {
        // The whole list travels as one item, so a decode error in any image stops the entire
        // batch and nothing is printed.
        Observable.just(base64Pics)
            .map { base64List ->
                val bitmapList = ArrayList<Bitmap>()
                for (base64Images in base64List) {
                    //防止不同类型的base64图片转换异常
                    var decode: ByteArray? = Base64.decode(base64Images, Base64.DEFAULT)
                    var bitmap = BitmapFactory.decodeByteArray(decode, 0, decode!!.size)
                    // DEFAULT and NO_WRAP decoding are tried in turn; a bitmap that is still null
                    // after both is added to the list as it is.
                    if (bitmap == null) {
                        decode = Base64.decode(
                            base64Images,
                            Base64.NO_WRAP
                        ) //以不换行方式重新解码
                        bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                    }
                    bitmapList.add(bitmap)
                }
                bitmapList
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { this.printBitmapList(it) },
                {
                    // Base64 errors thrown by decode arrive here, after subscribeOn moved the work
                    // to an io thread.
                    t: Throwable ->
                ToastUtils.showShort("图片转换异常：" + t.message)
                LogUtil.log("[print label] transform base64 to bitmap fail")
            })

    }

    private fun printBitmapList(bitmapList: List<Bitmap>) {
            // Sends the whole bitmap list in one call, with the fixed values 50 and 30 and no
            // callback.
            LabelPrinter().printBitmaps(
                bitmapList,
                50, 30,
                null
            )
    }

    @SuppressLint("CheckResult")
    private fun printBase64LabelsOneByOne(base64Pics: ArrayList<String>) {
        // Each image is its own item, so labels before a failing image have already gone to print.
        // A bitmap that stays null after both decodes ends the stream through the error handler,
        // since RxJava 2 rejects null from map, and the later images are dropped.
        Observable.fromIterable(base64Pics)
            .map { base64Images: String? ->
                //防止不同类型的base64图片转换异常
                var decode: ByteArray? = Base64.decode(base64Images, Base64.DEFAULT)
                var bitmap = BitmapFactory.decodeByteArray(decode, 0, decode!!.size)
                if (bitmap == null) {
                    decode = Base64.decode(
                        base64Images,
                        Base64.NO_WRAP
                    ) //以不换行方式重新解码
                    bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                }
                bitmap
            }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { b1: Bitmap -> this.printBitmapLabel(b1) },
                { t: Throwable ->
                    ToastUtils.showShort("图片转换异常：" + t.message)
                    LogUtil.log("[print label] transform base64 to bitmap fail")
                })
    }

    private fun printBitmapLabel(b1: Bitmap) {
        // The connection is checked again for every label; printing uses the configured printer,
        // not the one passed to the callback.
        PrinterConfig.getPrinter().checkPrinter(object: ConnectionCallback {
            override fun onConnectionSuccess(printer: Printer?) {
                PrinterConfig.getPrinter().printLabel(b1)
            }

            override fun onConnectionFailure(errorType: Int, message: String?) {
                ToastUtils.showShort("打印机连接失败：" + message)
                LogUtil.log("[print label] printer connection fail: $errorType $message")
            }
        })
    }

    override fun getName(): String {
        return NameResolver.resolve(this)
    }

    /**
     * Default values give fastjson a no-arg constructor; a missing count means one copy.
     */
    data class Param(var pic: String? = null, var count: Int = 1): PosModel
}
