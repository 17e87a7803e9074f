/*
 * Speaks push text with the platform TextToSpeech engine and repeats each message playCount times,
 * waiting playSpan seconds between repeats. Requests that arrive before the engine is ready wait
 * in pendingRequests. They are replayed when initialization succeeds, and all are failed together
 * if it does not. Each request gets one utterance id mapped to a SpeechTask. The progress listener
 * uses that id to count repeats, schedule the next one on the main-thread handler, and report the
 * result to the callback.
 */
package com.quarinex.pushspeak.speaker

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.quarinex.pushspeak.base.ISpeakResultCallBack
import com.quarinex.pushspeak.model.PushSpeakModel
import java.util.Collections
import java.util.Locale
import java.util.UUID

class SystemSpeaker(private val context: Context) : ISpeaker {

    private var tts: TextToSpeech? = null
    private var isInitialized = false
    private val pendingRequests = mutableListOf<Pair<PushSpeakModel, ISpeakResultCallBack?>>()
    /**
     * The map is keyed by utterance id and synchronized, because listener callbacks and speak may
     * run on different threads.
     */
    private val utteranceTasks = Collections.synchronizedMap(mutableMapOf<String?, SpeechTask>())
    private val handler = Handler(Looper.getMainLooper())

    // 数据类用于存储任务信息
    data class SpeechTask(
        val speakModel: PushSpeakModel,
        val callback: ISpeakResultCallBack?,
        val utteranceId: String,
        var currentCount: Int = 0
    )

    init {
        initializeTts()
    }

    private fun initializeTts() {
        tts = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                // The engine uses the device default locale; missing or unsupported language data
                // counts as a failed initialization.
                val result = tts?.setLanguage(Locale.getDefault())
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    handleInitializationFailure()
                } else {
                    isInitialized = true
                    processPendingRequests()
                }
            } else {
                handleInitializationFailure()
            }
        }

        tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {
                // 播报开始
            }

            override fun onDone(utteranceId: String?) {
                utteranceId?.let {
                    val task = utteranceTasks[it]
                    if (task == null) return
                    // Example with playCount 3 and playSpan 2: the first two onDone calls each
                    // raise currentCount and queue another pass 2000 ms later, and the third call
                    // finishes the task. A playCount of 1 or less finishes after the first pass.
                    if (task.currentCount < task.speakModel.playCount - 1) {
                        task.currentCount++
                        val delayMillis = task.speakModel.playSpan * 1000L
                        handler.postDelayed({
                            // The repeat reuses the task's id, so the next onDone finds the same
                            // SpeechTask.
                            speakInternal(task.speakModel, task.utteranceId)
                        }, delayMillis)
                    } else {
                        // 所有播报完成
                        utteranceTasks.remove(it)
                        // If more than 50 entries remain after this removal, the whole map is
                        // emptied, including entries for other tasks.
                        if (utteranceTasks.size > 50) {
                            utteranceTasks.clear()
                        }
                        task.callback?.success()
                    }
                }
            }

            override fun onError(utteranceId: String?) {
                utteranceId?.let {
                    val task = utteranceTasks[it] ?: return
                    utteranceTasks.remove(it)
                    task.callback?.fail("语音播报失败")
                }
            }
        })
    }

    private fun handleInitializationFailure() {
        isInitialized = false
        // Drop the failed engine so the next request builds a new one.
        tts?.shutdown()
        tts = null
        // Every queued request fails here, because no engine is left to replay it.
        pendingRequests.forEach { it.second?.fail("语音播报sdk初始化失败") }
        pendingRequests.clear()
    }

    private fun processPendingRequests() {
        // This runs after isInitialized is set, so each speak call goes straight to the engine and
        // does not re-queue into the list being iterated.
        pendingRequests.forEach { (model, callback) ->
            speak(model, callback)
        }
        pendingRequests.clear()
    }

    override fun speak(speakModel: PushSpeakModel, back: ISpeakResultCallBack?) {
        if (isInitialized) {
            val utteranceId = UUID.randomUUID().toString()
            speakInternal(speakModel, back, utteranceId)
        } else {
            pendingRequests.add(speakModel to back)
            // The engine is rebuilt only after a failure or release has cleared tts; while
            // initialization is still running, the request just waits in the queue.
            if (tts == null) {
                initializeTts()
            }
        }
    }

    override fun stopSpeak() {
        handler.removeCallbacksAndMessages(null)
        tts?.stop()
    }

    private fun speakInternal(
        speakModel: PushSpeakModel,
        back: ISpeakResultCallBack?,
        utteranceId: String
    ) {
        val task = SpeechTask(
            speakModel = speakModel,
            callback = back,
            utteranceId = utteranceId
        )
        utteranceTasks[utteranceId] = task
        speakInternal(speakModel, utteranceId)
    }

    private fun speakInternal(speakModel: PushSpeakModel, utteranceId: String) {
        // QUEUE_ADD puts this behind any utterance already playing, so requests and repeats play
        // in order and do not interrupt each other.
        tts?.speak(speakModel.speakContent, TextToSpeech.QUEUE_ADD, null, utteranceId)
    }

    /**
     * Afterwards a later speak call queues its request and builds a new engine.
     */
    fun release() {
        tts?.stop()
        tts?.shutdown()
        tts = null
        isInitialized = false
        pendingRequests.clear()
        utteranceTasks.clear()
        handler.removeCallbacksAndMessages(null)
    }
}
