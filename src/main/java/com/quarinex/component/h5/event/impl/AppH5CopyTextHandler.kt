/*
 * Copies text sent from the H5 page to the system clipboard and reports the outcome through the
 * optional callback. The event's JSON is parsed into Param. A missing or blank text gets code
 * "104" with a message; otherwise the page gets code "0" with isSuccess "1". The handler always
 * returns null, so results reach the page only through the callback.
 */
package com.quarinex.component.h5.event.impl

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import model.PosModel
import naming.NameResolver
import org.json.JSONObject

class AppH5CopyTextHandler : H52NativeHandler {

    override fun handleEvent(
        activity: AppCompatActivity,
        jsEvent: H52NativeEvent,
        callback: H5Callbacks.NativeCallback?
    ): String? {
        val param = jsEvent.parseObject(Param::class.java)
        if (param == null || param.text.isNullOrBlank()) {
            callback?.onResult(Native2H5Event("104", "文本是空"))
        } else {
            val clipService = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The same text serves as both the clip's label and its content.
            clipService.setPrimaryClip(ClipData.newPlainText(param.text, param.text))
            val eventData = JSONObject()
            eventData.put("isSuccess", "1")
            callback?.onResult(Native2H5Event("0", eventData))
        }
        return null
    }

    override fun getName(): String = NameResolver.resolve(this)

    data class Param(var text: String? = "") : PosModel
}
