/*
 * A process-wide singleton that plays one sound at a time. speak releases any previous player and
 * asks LSMediaPlayerUtils for a MediaPlayer for the model's sound, then starts it. It reports
 * success on completion, and failure on an error or when no player is returned. speak, stopSpeak
 * and both listeners share the player field.
 */
package com.quarinex.pushspeak.speaker

import android.media.MediaPlayer
import com.quarinex.basic.app.UVBaseApplication
import com.quarinex.common.utils.LSMediaPlayerUtils
import com.quarinex.pushspeak.base.ISpeakResultCallBack
import com.quarinex.pushspeak.model.PushSpeakModel

/** Plays a broadcast's sound (a raw resource of the app or a file) with MediaPlayer. */
class MediaSpeaker private constructor() : ISpeaker {

    private var player: MediaPlayer? = null

    override fun speak(speakModel: PushSpeakModel, back: ISpeakResultCallBack?) {
        val context = UVBaseApplication.instance.applicationContext
        // A new broadcast cuts off the one still playing.
        stopSpeak()
        val mp = LSMediaPlayerUtils.create(context, speakModel.sound)
        // With no player returned, speak fails at once and leaves player unset.
        if (mp == null) {
            back?.fail("语音播报失败")
            return
        }
        player = mp
        mp.setOnCompletionListener {
            it.release()
            // The identity check stops an old player's callback from clearing a newer player.
            if (player === it) player = null
            back?.success()
        }
        mp.setOnErrorListener { p, _, _ ->
            p.release()
            if (player === p) player = null
            back?.fail("语音播报失败")
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        mp.start()
    }

    override fun stopSpeak() {
        player?.release()
        player = null
    }

    companion object {
        /**
         * by lazy builds the instance on the first getInstance call, synchronized by default.
         */
        private val INSTANCE by lazy { MediaSpeaker() }

        @JvmStatic
        fun getInstance(): MediaSpeaker = INSTANCE
    }
}
