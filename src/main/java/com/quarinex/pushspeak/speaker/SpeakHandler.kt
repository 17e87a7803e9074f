/*
 * Sends each push-speech request to one of two speakers through one shared instance. If the
 * model's sound can be played as media, the media speaker takes it; otherwise the text speaker
 * does. The text speaker is chosen on first use, from whether the configured app key is empty.
 */
package com.quarinex.pushspeak.speaker

import android.text.TextUtils
import com.quarinex.basic.app.UVBaseApplication
import com.quarinex.common.utils.LSMediaPlayerUtils
import com.quarinex.pushspeak.base.ISpeakResultCallBack
import com.quarinex.pushspeak.model.PushSpeakModel
import app.config3.AppConfig

class SpeakHandler private constructor() {

    private val mMediaSpeaker: ISpeaker by lazy {
        MediaSpeaker.getInstance()
    }

    /**
     * This is built lazily, so the config value is read only once; a key set later does not change
     * the engine for this instance.
     */
    private val mTextSpeaker: ISpeaker by lazy {
        val source = AppConfig.getString("third_keDaXunFeiAppKey")
        if (!TextUtils.isEmpty(source)) {
            // 创建讯飞播报对象
            (XunFeiSpeaker(source))
        } else {
            // 创建系统播报对象
            SystemSpeaker(UVBaseApplication.instance.applicationContext)
        }
    }

    fun speak(speakModel: PushSpeakModel, callback: ISpeakResultCallBack) {
        if (LSMediaPlayerUtils.isPlayable(UVBaseApplication.instance.applicationContext, speakModel.sound)) {
            mMediaSpeaker.speak(speakModel, callback)
        } else {
            mTextSpeaker.speak(speakModel, callback)
        }
    }

    companion object {
        @JvmField
        val instance = SingletonHolder.holder
    }

    object SingletonHolder {
        /**
         * The holder object creates the instance once, and instance and every caller share it.
         */
        val holder = SpeakHandler()
    }
}
