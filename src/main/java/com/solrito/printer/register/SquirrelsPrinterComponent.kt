/*
 * Exposes a "printBitmap" action on the CC component bus. The action takes the "bitmap" parameter
 * and prints it through LabelPrinter with 58 and null. A missing or non-Bitmap value only shows a
 * toast instead. Every call, whatever its action name, gets a success result right away, and the
 * action runs on the main thread.
 */
package com.solrito.printer.register

import android.graphics.Bitmap

import com.billy.cc.core.component.IComponent
import com.billy.cc.core.component.IMainThread

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.blankj.utilcode.util.ToastUtils
import com.solrito.printer.label.LabelPrinter

import named.INamed

class SquirrelsPrinterComponent : IComponent, IMainThread, INamed {

    override fun onCall(cc: CC): Boolean {
        when (cc.getActionName()) {
            "printBitmap" -> {
                val bitmap = cc.getParams().get("bitmap")
                if (bitmap !is Bitmap) ToastUtils.showShort("测试内容是空") else LabelPrinter().printBitmap(
                    bitmap,
                    58,
                    null
                )
            }
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success(null))
        // The result has already been sent above, so false reports that no asynchronous result is
        // still pending.
        return false
    }

    override fun shouldActionRunOnMainThread(
        componentName: String?,
        cc: CC?
    ): Boolean {
        return true
    }

    override fun getName(): String {
        return "SquirrelsPrinterComponent"
    }
}
