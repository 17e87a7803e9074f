/*
 * Records a video for an H5 page and reports the result through the NativeCallback. handleEvent
 * parses Param, creates an .mp4 target, starts recording and returns null at once; the recording
 * result arrives later in a lambda that picks a reply path by outputType. Each success path reads
 * size, rotation and duration with MediaMetadataRetriever, adds the file size and a cover, and
 * sends status "0" with a JSON object. Code 101 means no uri or a canceled upload, and 106 means a
 * failed upload.
 */
package com.quarinex.common.h5.h5handler

import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.upload2.FileUploadInfo
import app.upload3.UploadListener
import com.quarinex.component.file.CaptureFileFactory
import com.quarinex.component.file.FileSaver
import com.quarinex.component.h5.H5Callbacks.NativeCallback
import com.quarinex.component.h5.event.H52NativeEvent
import com.quarinex.component.h5.event.H52NativeHandler
import com.quarinex.component.h5.event.Native2H5Event
import com.quarinex.component.util.AppActivityResultUtil
import com.quarinex.component.util.LogUtil
import com.quarinex.fileupdownload.FileUploadManager
import com.quarinex.fileupdownload.file.KWFileType
import fileurl.FileUrls
import model.PosModel
import java.io.File
import org.json.JSONObject

class AppH5TakeVideoHandler : H52NativeHandler {

    /**
     * Request fields read from the H5 event; videoLength is handed unchanged to takeVideo, and
     * outputType chooses the reply path in handleEvent.
     */
    data class Param(
        var videoLength: Int = 1,
        var outputType: Int = 1, // 1，表示输出本地视频链接，2，表示上传后输出链接，其他表示输出本地uri

    ) : PosModel

    override fun handleEvent(
        activity: AppCompatActivity,
        jsEvent: H52NativeEvent,
        callback: NativeCallback?
    ): String? {

        val param = jsEvent.parseObject(Param::class.java)
        // The target file is made before recording so the same path can later give the file size,
        // the upload source and, for outputType 1, the returned url.
        val filePath = CaptureFileFactory.createFile(activity, null, ".mp4")
        // The lambda runs after capture ends, so every reply, success or not, comes through
        // callback rather than through the return value.
        AppActivityResultUtil.takeVideo(activity, filePath, param.videoLength) { finalUri: Uri? ->
            LogUtil.log("h5 takeVideo uri: $finalUri")
            // With a null uri the page gets code 101 and an empty message, the same code a
            // canceled upload sends.
            if (finalUri != null) {
                when (param.outputType) {
                    1 -> {
                        // 本地生成链接
                        sendLocalVideoInfo(activity, callback!!, finalUri, filePath)
                    }

                    2 -> {
                        // 上传视频，输出链接
                        uploadVideo(activity, callback!!, filePath)
                    }

                    else -> {
                        // 本地uri
                        sendUriVideoInfo(activity, callback!!, finalUri, filePath)
                    }
                }
            } else {
                val event = Native2H5Event("101", "")
                callback?.onResult(event)
            }

        }
        return null
    }

    /**
     * Uploads the recorded file as VIDEO; only the three terminal listener methods reply, each
     * hiding the progress indicator first: success sends metadata with the server path, failure
     * sends 106 and cancel sends 101.
     */
    private fun uploadVideo(
        activity: AppCompatActivity,
        callback: NativeCallback,
        filePath: String
    ) {
        setProgressVisible(activity, true)
        FileUploadManager.getInstance().uploadManager.uploadFileWithCallback(
            KWFileType.VIDEO, filePath, object : UploadListener {
                // Progress and task creation produce no reply to the page.
                override fun onUploadProgress(
                    info: FileUploadInfo?,
                    uploadedBytes: Long,
                    totalBytes: Long,
                    percent: Int
                ) {
                }

                override fun onUploadFailed(
                    info: FileUploadInfo?,
                    code: Int,
                    msg: String?
                ) {

                    setProgressVisible(activity, false)
                    sendEvent(callback, "106", "视频上传失败")
                }

                override fun onUploadSucceed(info: FileUploadInfo?) {
                    setProgressVisible(activity, false)
                    sendUploadedVideoInfo(
                        activity,
                        callback,
                        filePath,
                        info?.path,
                        info?.videoCoverUrl
                    )
                }

                override fun onUploadCanceled(fileUploadInfo: FileUploadInfo?) {
                    setProgressVisible(activity, false)
                    sendEvent(callback, "101", "")
                }

                override fun onUploadTaskCreated(info: FileUploadInfo?, taskId: String?) {
                }

            })
    }


    /**
     * Builds the reply for an uploaded video; metadata comes from the local file at filePath, not
     * from the server path, so that file must still exist. A null path or cover drops that key,
     * since JSONObject.put with null removes the mapping.
     */
    private fun sendUploadedVideoInfo(
        activity: AppCompatActivity?,
        callback: NativeCallback,
        filePath: String,
        finalUri: String?,
        coverUrl: String?
    ) {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(filePath)
        val width =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val height =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val rotation =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        val durationStr =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        mediaMetadataRetriever.release()
        // METADATA_KEY_DURATION is in milliseconds; when it is missing the duration is reported as
        // 0.
        val duration = if (durationStr != null) durationStr.toInt() else 0
        val file = File(filePath)
        // File.length gives bytes, or 0 if the file does not exist.
        val length = file.length()
        val data = JSONObject()
        // Metadata values are strings, so width and height go out as strings while duration and
        // length are numbers. Rotation 90 or 270 swaps them: a 1920 by 1080 stream with rotation
        // 90 is reported as width 1080, height 1920.
        data.put("width", if (rotation == "90" || rotation == "270") height else width)
        data.put("height", if (rotation == "90" || rotation == "270") width else height)
        data.put("duration", duration)
        data.put("length", length)
        data.put("url", finalUri)
        data.put("coverUrl", coverUrl)
        val event = Native2H5Event("0", data)
        callback.onResult(event)
    }

    /**
     * Replies with the content uri itself as url; metadata is read from that uri using the
     * activity as context, while the size still comes from filePath.
     */
    private fun sendUriVideoInfo(
        activity: AppCompatActivity, callback: NativeCallback, finalUri: Uri,
        filePath: String
    ) {


        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(activity, finalUri)
        val width =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val height =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val rotation =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        val durationStr =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        val duration = if (durationStr != null) durationStr.toInt() else 0
        // The cover frame must be taken before release, which ends use of the retriever; it is
        // saved with FileSaver.saveFrameToFile.
        val bitmap = mediaMetadataRetriever.frameAtTime
        val coverUrl = FileSaver.saveFrameToFile(activity, bitmap)
        mediaMetadataRetriever.release()

        val file = File(filePath)
        val length = file.length()
        val data = JSONObject()
        data.put("width", if (rotation == "90" || rotation == "270") height else width)
        data.put("height", if (rotation == "90" || rotation == "270") width else height)
        data.put("duration", duration)
        data.put("length", length)
        data.put("url", finalUri.toString())
        data.put("coverUrl", Uri.fromFile(File(coverUrl)).toString())

        val event = Native2H5Event("0", data)
        callback.onResult(event)

    }

    /**
     * Replies with a url built from filePath by FileUrls.toUrl and with the cover value
     * FileSaver.saveFrame returns, passed on unconverted.
     */
    private fun sendLocalVideoInfo(
        activity: AppCompatActivity, callback: NativeCallback,
        finalUri: Uri, filePath: String
    ) {

        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(activity, finalUri)
        val width =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val height =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val rotation =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        val durationStr =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        val duration = if (durationStr != null) durationStr.toInt() else 0
        val bitmap = mediaMetadataRetriever.frameAtTime
        val coverUrl = FileSaver.saveFrame(bitmap)
        mediaMetadataRetriever.release()

        val file = File(filePath)
        val length = file.length()
        val data = JSONObject()
        data.put("width", if (rotation == "90" || rotation == "270") height else width)
        data.put("height", if (rotation == "90" || rotation == "270") width else height)
        data.put("duration", duration)
        data.put("length", length)
        data.put("url", FileUrls.toUrl(filePath))
        data.put("coverUrl", coverUrl)
        val event = Native2H5Event("0", data)
        callback.onResult(event)
    }

    private fun sendEvent(callback: NativeCallback, statusCode: String?, message: String?) {
        val event = Native2H5Event(statusCode, message)
        callback.onResult(event)
    }

    /**
     * Called with true before an upload starts and with false in each terminal upload callback.
     */
    private fun setProgressVisible(activity: AppCompatActivity?, visible: Boolean) {
    }
}
