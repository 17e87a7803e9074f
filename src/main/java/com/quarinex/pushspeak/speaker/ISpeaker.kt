package com.quarinex.pushspeak.speaker

import com.quarinex.pushspeak.base.ISpeakResultCallBack
import com.quarinex.pushspeak.model.PushSpeakModel

/** A voice engine: speaks (or plays) a broadcast and reports its outcome. */
interface ISpeaker {

    fun speak(speakModel: PushSpeakModel, back: ISpeakResultCallBack?)

    fun stopSpeak()
}
