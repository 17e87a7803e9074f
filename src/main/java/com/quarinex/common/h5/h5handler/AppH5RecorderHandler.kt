/*
 * Connects web page requests to native audio recording. "startRecordAudio" asks for the microphone
 * permission, starts a recorder that writes to a new timestamped file and sets a timeout.
 * "stopRecordAudio" stops the recorder, reads the file's length and uploads the file, and
 * "onRecordAudioEnd" stores the callback that the timeout uses. The recorder and that stored
 * callback live in the companion object, so every handler instance shares them, and a non-null
 * recorder blocks a second start. Destroying the calling activity stops any recording and drops
 * the stored callback.
 */
package com.quarinex.common.h5.h5handler

import android.media.MediaMetadataRetriever
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.PermissionUtils
import com.quarinex.component.file.CaptureFileFactory
import com.quarinex.component.function.kwim.audio.AudioRecorder
import com.quarinex.component.h5.H5Callbacks
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.component.util.helper.PermissionHelper
import com.quarinex.fileupdownload.FileUploadManager
import com.quarinex.fileupdownload.file.KWFileType
import toast.ToastUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.upload2.FileUploadInfo
import org.json.JSONObject
import app.upload3.UploadListener
import model.PosModel

class AppH5RecorderHandler : H52NativeHandler, DefaultLifecycleObserver {
    companion object {
        /**
         * Set once permission is granted and cleared by stopRecording, onDestroy or a failed
         * start.
         */
        var audioRecorder: AudioRecorder? = null
        /**
         * Stays null until the page sends "onRecordAudioEnd"; a timed stop still uploads then, but
         * reports to no one.
         */
        var endNative2H5Callback: H5Callbacks.NativeCallback? = null
    }

    data class Param(var maxDuration: String? = "") : PosModel

    override fun handleEvent(
        activity: AppCompatActivity,
        jsEvent: H52NativeEvent,
        callback: H5Callbacks.NativeCallback?
    ): String? {
        activity.lifecycle.addObserver(this)
        val param = jsEvent.parseObject(Param::class.java)
        // Missing or non-numeric values fall back to 60 seconds, so "30" gives 30 while "" or
        // "abc" gives 60.
        val maxRecordDuration = param.maxDuration?.toLongOrNull() ?: 60L
        // Unknown codes do nothing, and results for known codes arrive later through callback.
        when (jsEvent.code) {
            // 开始录音
            "startRecordAudio" -> startRecording(activity, maxRecordDuration, callback)
            // 停止录音
            "stopRecordAudio" -> stopRecording(callback)
            // 开始录音超时
            "onRecordAudioEnd" -> storeEndCallback(callback)
        }
        return null
    }

    /**
     *  保存结束回调
     */
    private fun storeEndCallback(callback: H5Callbacks.NativeCallback?) {
        endNative2H5Callback = callback
    }

    /**
     * 开始录音逻辑
     * @param activity Activity
     * @param maxRecordDuration Long
     * @param callback NativeCallback?
     */
    private fun startRecording(
        activity: AppCompatActivity,
        maxRecordDuration: Long,
        callback: H5Callbacks.NativeCallback?
    ) {
        // The file name is the current time in milliseconds plus ".mp3", and the path is chosen
        // before the permission check.
        val audioFilePath =
            CaptureFileFactory.createFile(activity, "record", "${System.currentTimeMillis()}.mp3")
        // While a recording runs, a toast is shown instead of starting another one.
        if (null == audioRecorder) {
            PermissionHelper.request(
                activity, object :
                    PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        audioRecorder = AudioRecorder(audioFilePath)
                        try {
                            audioRecorder?.start()
                        } catch (e: IllegalStateException) {
                            // Clearing the recorder after a failed start lets a later start try
                            // again; the page gets code "106".
                            audioRecorder = null
                            callback?.onResult(Native2H5Event("106", "录音失败"))
                            return
                        }
                        callback?.onResult(Native2H5Event("0", "开始录音"))
                        // 同时出入开始录音回调,如果超过规定时间执行停止录音回调
                        val timedRecorder = audioRecorder
                        // delay takes milliseconds, so the seconds value is multiplied by 1000,
                        // for example 60 becomes 60000.
                        activity.lifecycleScope.launch {
                            // This timer is not cancelled by a manual stop. When it fires after
                            // its recorder is cleared or replaced, it does nothing. lifecycleScope
                            // cancels it when the activity is destroyed.
                            delay(maxRecordDuration * 1000)
                            // This is an identity check: after a manual stop and a new start, the
                            // newer recorder is a different object, so this old timer leaves it
                            // running.
                            if (audioRecorder === timedRecorder) {
                                // An automatic stop reports through the stored end callback, not
                                // the start callback.
                                stopRecording(endNative2H5Callback)
                            }
                        }
                    }

                    override fun onDenied() {
                        callback?.onResult(Native2H5Event("105", "权限获取失败"))
                    }
                }, android.Manifest.permission.RECORD_AUDIO
            )
        } else {
            ToastUtil.show(activity, "正在录制")
        }
    }

    /**
     * 停止录音逻辑
     * @param callback NativeCallback?
     */
    private fun stopRecording(callback: H5Callbacks.NativeCallback?) {
        // This does nothing when no recording runs, so a repeated stop or a stop after the timeout
        // has no effect.
        audioRecorder?.let {
            // The recorder is stopped before the metadata is read so the file is complete.
            it.stop()
            var duration = 0L
            // Any failure while reading the metadata leaves the duration at 0, and the upload
            // still goes ahead.
            try {
                val mmr = MediaMetadataRetriever()
                try {
                    mmr.setDataSource(it.audioFilePath)
                    // The retriever gives the duration in milliseconds as text, and a missing
                    // value becomes 0.
                    duration =
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                } finally {
                    // Releasing in finally frees the retriever even when setDataSource throws.
                    mmr.release()
                }
            } catch (ex: Exception) {
            }
            uploadRecording(callback, duration, it.audioFilePath)
            // The recorder is cleared once the upload starts, not when it ends, so a new recording
            // can begin during the upload.
            audioRecorder = null
        }
    }

    /**
     * 上传文件
     * @param callback NativeCallback?
     * @param duration Long 录音时长
     * @param filePath String 文件路径
     */
    private fun uploadRecording(
        callback: H5Callbacks.NativeCallback?,
        duration: Long,
        filePath: String
    ) {
        // Only the final upload events answer the page; created and progress events are ignored.
        FileUploadManager.getInstance()
            .getUploadManager()
            .uploadFileWithCallback(KWFileType.AUDIO, filePath, object : UploadListener {
                override fun onUploadTaskCreated(info: FileUploadInfo?, taskId: String?) {}

                override fun onUploadProgress(
                    info: FileUploadInfo?, uploadedSize: Long, totalSize: Long, percentage: Int
                ) {
                }

                override fun onUploadSucceed(info: FileUploadInfo?) {
                    callback?.onResult(Native2H5Event("0", JSONObject()?.apply {
                        // Integer division turns milliseconds into whole seconds, for example
                        // 59800 becomes 59.
                        put("duration", duration / 1000)
                        put("msg", "上传成功")
                        put("url", info?.url ?: "")
                    }
                    ))
                }

                override fun onUploadFailed(info: FileUploadInfo?, code: Int, reason: String?) {
                    // The failure code and reason are dropped, and the page always gets "106".
                    callback?.onResult(Native2H5Event("106", "上传失败"))

                }

                override fun onUploadCanceled(info: FileUploadInfo?) {
                    callback?.onResult(Native2H5Event("101", "取消上传"))
                }
            })
    }

    /**
     * 销毁相关资源
     * @param owner LifecycleOwner
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // Stopping here uploads nothing, so a recording cut off by destruction is never sent.
        audioRecorder?.let {
            it.stop()
            audioRecorder = null
        }
        endNative2H5Callback = null
    }
}
