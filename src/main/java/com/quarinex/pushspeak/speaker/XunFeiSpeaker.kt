/*
 * Repeats a broadcast by chaining. Each play that finishes without error schedules the next on the
 * main-thread handler after playSpan seconds. Only the final play reports success, and any error
 * reports fail and ends the chain. stopSpeak cancels pending repeats and stops the current speech.
 */
package com.quarinex.pushspeak.speaker

import com.iflytek.cloud.SpeechSynthesizer
import com.quarinex.basic.app.UVBaseApplication
import com.quarinex.pushspeak.base.ISpeakResultCallBack
import com.quarinex.pushspeak.model.PushSpeakModel

/**
 * Speaks through the XunFei synthesizer created with the app key from meta-data; each broadcast
 * is spoken playCount times.
 */
class XunFeiSpeaker(appKey: String) : ISpeaker {

    private val synthesizer = SpeechSynthesizer.createSynthesizer(UVBaseApplication.instance.applicationContext, appKey)

    /**
     * The main looper makes repeats start on the main thread, whatever thread onCompleted runs on.
     */
    private val handler = android.os.Handler(android.os.Looper.getMainLooper())

    override fun speak(speakModel: PushSpeakModel, back: ISpeakResultCallBack?) {
        val text = speakModel.speakContent
        // Null or empty text fails at once and nothing is spoken.
        if (text.isNullOrEmpty()) {
            back?.fail("语音播报内容是空")
            return
        }
        // A playCount below 1 still speaks once. Example: playCount 3 and playSpan 2 speak, wait
        // 2000 ms, speak, wait 2000 ms, speak, then report success.
        speakTimes(text, maxOf(1, speakModel.playCount), speakModel.playSpan * 1000L, back)
    }

    private fun speakTimes(text: String, times: Int, spanMillis: Long, back: ISpeakResultCallBack?) {
        synthesizer.startSpeaking(text, object : SpeechSynthesizer.Listener {
            override fun onCompleted(error: String?) {
                when {
                    // An error drops the remaining repeats.
                    error != null -> back?.fail(error)
                    times > 1 -> handler
                        .postDelayed({ speakTimes(text, times - 1, spanMillis, back) }, spanMillis)
                    else -> back?.success()
                }
            }
        })
    }

    override fun stopSpeak() {
        // Cancels a repeat that is still waiting out its span.
        handler.removeCallbacksAndMessages(null)
        synthesizer.stopSpeaking()
    }
}
