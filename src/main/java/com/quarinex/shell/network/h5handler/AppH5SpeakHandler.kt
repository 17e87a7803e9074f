/*
 * Takes a speech request from the H5 page, checks that it carries text, and passes it to the
 * shared SpeakHandler with a repeat count and interval read from preferences. handleEvent returns
 * null on both paths, so the page gets its answer only through the native callback.
 * SpeakResultCallback sends that answer: code "106" with the failure message, or "0" with
 * isSuccess "1".
 */
package com.quarinex.shell.network.h5handler

import android.annotation.SuppressLint

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.fastjson.JSON
import com.quarinex.basic.utils.preferences.PreferencesHelper
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.pushspeak.base.ISpeakResultCallBack
import com.quarinex.pushspeak.model.PushSpeakModel
import com.quarinex.pushspeak.speaker.SpeakHandler

import org.json.JSONObject

import naming.NameResolver
import model.PosModel

class AppH5SpeakHandler : H52NativeHandler {

    @SuppressLint("CheckResult")
    override fun handleEvent(
        activity: AppCompatActivity,
        jsEvent: H52NativeEvent,
        nativeCallback: H5Callbacks.NativeCallback?
    ): String? {
        val param = JSON.parseObject(jsEvent.parseData(), Param::class.java)
        val content = param?.content
        // A payload that yields no Param, a null content or an empty string ends here with code
        // "104", and nothing is spoken.
        if (content.isNullOrEmpty()) {
            nativeCallback?.onResult(Native2H5Event("104", "语音播报内容是空"))
            return null
        }
        val pushSpeakModel = PushSpeakModel()
        // If the preferences are unset, the text plays once with a span of 0.
        pushSpeakModel.setPlayCount(PreferencesHelper.getInt("tangshi_voice_count", 1))
        pushSpeakModel.setPlaySpan(PreferencesHelper.getInt("tangshi_voice_span", 0))
        pushSpeakModel.setSpeakContent(content)
        // If nativeCallback is null, the outcome of speaking is reported to nobody.
        SpeakHandler.instance.speak(pushSpeakModel, SpeakResultCallback(nativeCallback))
        return null
    }

    data class Param(var content: String? = null) : PosModel

    override fun getName() = NameResolver.resolve(this)

    class SpeakResultCallback(private val callback: H5Callbacks.NativeCallback?) :
        ISpeakResultCallBack {
        // A null message is sent as an empty string, so the event always carries text.
        override fun fail(message: String?) {
            callback?.onResult(
                Native2H5Event(
                    "106",
                    message ?: ""
                )
            )
        }

        override fun success() {
            callback?.onResult(Native2H5Event("0", JSONObject().apply {
                put("isSuccess", "1")
            }))
        }

    }
}
